// Stand-in for the Chartboost SDK's impression errors.
package com.chartboost.sdk.internal.Model

class CBError {
    enum class CBImpressionError { INVALID_RESPONSE }
}
