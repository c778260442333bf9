package com.bralerix.app.main.mine.rate

import android.content.Context
import util.system.PrefUtils

/**
 * Counts the times the user closed the keyboard with Back, which the rating guide weighs.
 */
object RateGuide {

    fun onBackPressed(context: Context) {
        PrefUtils.putInt(context, "pref_rate_back_count", PrefUtils.getInt(context, "pref_rate_back_count", 0) + 1)
    }
}
