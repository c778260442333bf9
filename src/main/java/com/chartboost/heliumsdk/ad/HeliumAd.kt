package com.chartboost.heliumsdk.ad

import com.chartboost.heliumsdk.domain.Keywords

/**
 * An ad for a placement that can be loaded and destroyed.
 */
interface HeliumAd {
    val adType: Int
    /**
     * Read-only here; implementations decide whether keywords can change.
     */
    val keywords: Keywords
    val placementName: String

    fun destroy()
    fun load()
}
