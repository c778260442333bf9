/*
 * Asks the given adapter to invalidate a partner ad, suspending until the adapter's call returns.
 */
package com.chartboost.heliumsdk.controllers

import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdapter

internal suspend fun invalidatePartnerAd(partnerAdapter: PartnerAdapter, partnerAd: PartnerAd) {
    partnerAdapter.invalidate(partnerAd)
}
