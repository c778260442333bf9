package com.bralerix.zallerio.model

/** A cool font in a list of the store. */
class ZalleRioResourceItem(val resource: ZalleRioResouce?)
