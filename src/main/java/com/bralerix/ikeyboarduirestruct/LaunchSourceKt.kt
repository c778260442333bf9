/*
 * Two launch checks: whether an intent's source is allowed, and whether the launch ad is on.
 */
@file:JvmName("LaunchSourceKt")

package com.bralerix.ikeyboarduirestruct

import android.content.Intent
import config.DebugConfig
import config.RemoteConfig

private val allowedSourceKeys = setOf(
    "keyboard_setting",
    "vip_square",
    "kb_emoji",
    "keyboard_sound",
    "keyboard_my_collections",
)

fun isFromAllowedSource(intent: Intent, keySource: String?): Boolean {
    // An intent without the "key_source" extra always passes; one with the extra but a null or
    // unlisted key fails.
    return !intent.hasExtra("key_source") || keySource in allowedSourceKeys
}

fun isLaunchAdEnabled(): Boolean {
    // When DebugConfig.isDebug is false the result is always true; in debug builds only a remote
    // "launch_ad" value of "1" enables it.
    return (("1" == RemoteConfig.getInstance().getValue("launch_ad") || !DebugConfig.isDebug))
}
