// Stand-in for the Chartboost Mediation SDK's partner controller and privacy settings: it keeps the
// partner adapters, their set-up state and versions, the load timeouts per format, and fills a
// Metrics from a partner's load, show or set-up result.
package com.chartboost.heliumsdk.controllers

import android.content.Context
import com.chartboost.heliumsdk.domain.AdFormat
import com.chartboost.heliumsdk.domain.AdInteractionListener
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.Metrics
import com.chartboost.heliumsdk.domain.PartnerAd
import com.chartboost.heliumsdk.domain.PartnerAdListener
import com.chartboost.heliumsdk.domain.PartnerAdapter
import com.chartboost.heliumsdk.domain.PartnerConfiguration
import java.util.concurrent.ConcurrentHashMap

class PartnerController(
    private val loadTimeoutsMs: Map<AdFormat, Long> = emptyMap(),
    val prebidFetchTimeoutMs: Long = 5_000L,
) {
    val adapters: MutableMap<String, PartnerAdapter> = ConcurrentHashMap()
    val initStatuses: MutableMap<String, PartnerInitializationStatus> = ConcurrentHashMap()

    enum class PartnerInitializationStatus { INITIALIZED, FAILED, SKIPPED }

    class PartnerShowResult(val partnerAd: PartnerAd, val metrics: Set<Metrics>)

    class AdapterInfo(val partnerVersion: String, val adapterVersion: String)

    fun createPartnerAdListener(listener: AdInteractionListener, auctionId: String): PartnerAdListener =
        PartnerControllerPartnerAdListener(listener, auctionId)

    fun getLoadTimeoutMs(format: AdFormat): Long = loadTimeoutsMs[format] ?: 15_000L

    fun handleLoadResult(result: Result<PartnerAd>, metrics: Metrics) =
        record(result, metrics, ChartboostMediationError.CM_LOAD_FAILURE_EXCEPTION)

    fun handleShowResult(result: Result<PartnerAd>, metrics: Metrics) =
        record(result, metrics, ChartboostMediationError.CM_SHOW_FAILURE_EXCEPTION)

    suspend fun setUp(context: Context, adapter: PartnerAdapter, configuration: PartnerConfiguration, metrics: Metrics) {
        val result = adapter.setUp(context, configuration)
        record(result, metrics, ChartboostMediationError.CM_INITIALIZATION_FAILURE_EXCEPTION)
        val partnerId = adapter.getPartnerId()
        initStatuses[partnerId] =
            if (result.isSuccess) PartnerInitializationStatus.INITIALIZED else PartnerInitializationStatus.FAILED
        adapterInfo[partnerId] = AdapterInfo(adapter.getPartnerSdkVersion(), adapter.getAdapterVersion())
    }

    private fun record(result: Result<*>, metrics: Metrics, failure: ChartboostMediationError) {
        metrics.end = System.currentTimeMillis()
        metrics.success = result.isSuccess
        result.exceptionOrNull()?.let {
            metrics.chartboostMediationError = (it as? ChartboostMediationAdException)?.chartboostMediationError ?: failure
            metrics.chartboostMediationErrorMessage = it.message
        }
    }

    companion object {
        val adapterInfo: MutableMap<String, AdapterInfo> = ConcurrentHashMap()
    }
}

class PrivacyController {
    enum class PrivacySetting(val value: Int) { FALSE(0), TRUE(1) }

    enum class PrivacyString(val consentString: String) { GRANTED("1YN-"), DENIED("1YY-") }
}
