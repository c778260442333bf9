package com.bralerix.app.data.model.common

import adsdk.FeedNativeAd

/** An ad slot of a feed: the native ad shown there, null while none has loaded. */
class NativeAdItem(val ad: FeedNativeAd? = null) : Item
