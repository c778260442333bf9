package com.bralerix.app.ui.limit

import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce

/** The cool fonts the user has added, as read at the last refresh. */
object LimitFontRepository {
    private var addedFonts: List<ZalleRioResouce> = emptyList()

    fun refresh() {
        addedFonts = ZalleRioManager.getInstance().getAddedCoolFonts()
    }

    fun getAddedFonts(): List<ZalleRioResouce> = addedFonts
}
