package com.bralerix.app.ad

import adlistener.AdListener
import admanager.AdManager
import android.app.Activity
import android.view.ViewGroup
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A named ad placement. Loads go through the ad pack (AdManager and its provider); the outcome of
 * a preload and of a show reaches the added listeners. load() puts the ad into a container, which
 * stays as it is when nothing fills.
 */
open class AdLoader(val placementKey: String) : AdPlacement {

    private val listeners = CopyOnWriteArrayList<AdListener>()

    private val dispatcher = object : AdListener {
        override fun onAdLoaded(placementId: String) = listeners.forEach { it.onAdLoaded(placementId) }

        override fun onAdLoadError(placementId: String, errorMsg: String) =
            listeners.forEach { it.onAdLoadError(placementId, errorMsg) }

        override fun onAdClosed(placementId: String) = listeners.forEach { it.onAdClosed(placementId) }

        override fun onUserRewarded(placementId: String) = listeners.forEach { it.onUserRewarded(placementId) }
    }

    fun addAdListener(listener: AdListener) {
        listeners.add(listener)
    }

    fun removeAdListener(listener: AdListener) {
        listeners.remove(listener)
    }

    override fun preload(activity: Activity) = AdManager.loadAd(activity, placementKey, dispatcher)

    fun load(container: ViewGroup, activity: Activity) =
        ads.AdLoader(placementKey, activity, container, dispatcher).start2(false)

    override fun showAd(activity: Activity) = AdManager.show(activity, placementKey)
}

/** A placement whose ad units are rewarded ads. */
open class RewardedAdLoader(placementKey: String) : AdLoader(placementKey)

/** A placement whose ad units are native ads. */
open class NativeAdLoader(placementKey: String) : AdLoader(placementKey)
