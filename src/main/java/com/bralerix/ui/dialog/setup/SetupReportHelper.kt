package com.bralerix.ui.dialog.setup

import android.content.Context
import android.os.Bundle
import analytics.AnalyticsEvent

/**
 * The parameters of the setup events: what the caller passed in its report bundle.
 */
object SetupReportHelper {

    @JvmStatic
    fun createBuilder(bundle: Bundle, context: Context): AnalyticsEvent.AnalyticsEventBuilder {
        val builder = AnalyticsEvent.create()
        for (key in bundle.keySet()) {
            builder.put(key, bundle.get(key)?.toString())
        }
        return builder
    }
}
