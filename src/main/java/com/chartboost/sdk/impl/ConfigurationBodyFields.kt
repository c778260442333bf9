/*
 * Groups a config variant, which may be null, with a web view enabled flag and version string.
 */
package com.chartboost.sdk.impl

internal data class ConfigurationBodyFields(
    val configVariant: String?,
    val webViewEnabled: Boolean,
    val webViewVersion: String
)
