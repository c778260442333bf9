// Stand-in for the Chartboost Mediation SDK's utilities: session environment, log, macro
// replacement and its JSON instance.
package com.chartboost.heliumsdk.utils

import android.os.Build
import android.os.SystemClock
import android.util.Log
import java.net.URLEncoder
import java.util.UUID
import kotlinx.serialization.json.Json

val heliumJson = Json { ignoreUnknownKeys = true }

object Environment {
    private val sessionStart = SystemClock.elapsedRealtime()
    val sessionId: String = UUID.randomUUID().toString()
    val operatingSystem = "Android"
    val operatingSystemVersion: String = Build.VERSION.RELEASE
    val sessionTimeSeconds: Int get() = ((SystemClock.elapsedRealtime() - sessionStart) / 1000).toInt()
}

object LogController {
    private const val TAG = "ChartboostMediation"

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }
}

/** Replaces each macro key in a text with its value, URL-encoded when asked. */
class MacroHelper(private val macros: Map<String, String>) {
    fun replaceMacros(text: String, urlEncode: Boolean): String = macros.entries.fold(text) { acc, (key, value) ->
        acc.replace(key, if (urlEncode) URLEncoder.encode(value, "UTF-8") else value)
    }
}
