/*
 * No-argument callback that WebViewAdUnit passes on to BaseAdUnit to signal a web view timeout.
 */
package com.chartboost.sdk.impl

internal interface WebViewTimeoutCallback {
    fun onTimeout()
}
