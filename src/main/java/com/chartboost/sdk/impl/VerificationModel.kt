/*
 * Holds one verification entry as a URL, a vendor string and a parameter string.
 */
package com.chartboost.sdk.impl

internal data class VerificationModel(
    val url: String,
    val vendor: String,
    val params: String
)
