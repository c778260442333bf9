package com.bralerix.app.common

import androidx.lifecycle.ViewModel
import com.bralerix.app.ad.AdLoader

/** A view model of a feed with native-ad slots: it names the ad placement that fills them. */
abstract class FeedAdViewModel : ViewModel() {
    abstract fun getFeedAd(): AdLoader
}
