package com.quaberia.diy.talletor.model.create

/** A text art the user made: its text. */
data class DiyTalleTorContent(val content: String?)
