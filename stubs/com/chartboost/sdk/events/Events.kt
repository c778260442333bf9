// Stand-in for the Chartboost SDK's cache and show events and errors.
package com.chartboost.sdk.events

import com.chartboost.sdk.ads.Ad

class CacheEvent(val adID: String?, val ad: Ad)

class ShowEvent(val adID: String?, val ad: Ad)

class CacheError(val code: Code) {
    enum class Code { SESSION_NOT_STARTED, NO_AD_FOUND }
}

class ShowError(val code: Code) {
    enum class Code { SESSION_NOT_STARTED, NO_CACHED_AD }
}
