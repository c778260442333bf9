package com.chartboost.heliumsdk.ad

import com.chartboost.heliumsdk.domain.Keywords

/**
 * A request to load an ad for a placement with the given keywords.
 */
class ChartboostMediationAdLoadRequest(
    val placementName: String,
    var keywords: Keywords
)
