package com.quaberia.diy.talletor.model.create

/** One letter of a text-art alphabet, handed to a TalleTorListener when picked. */
class TalleTorLetter
