// Stand-in for the Chartboost Mediation SDK's domain model (missing internals of the mediation SDK):
// errors, metrics and their posting (logged only), requests, app config and init results.
package com.chartboost.heliumsdk.domain

import android.util.Size
import com.chartboost.heliumsdk.domain.serializers.KeywordsSerializer
import com.chartboost.heliumsdk.network.ChartboostMediationNetworking
import com.chartboost.heliumsdk.network.Endpoints
import com.chartboost.heliumsdk.utils.LogController
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

enum class ChartboostMediationError(val message: String) {
    CM_INTERNAL_ERROR("An internal error occurred."),
    CM_NO_CONNECTIVITY("No internet connection."),
    CM_UNKNOWN_ERROR("An unknown error occurred."),
    CM_LOAD_FAILURE_EXCEPTION("The partner threw an exception while loading."),
    CM_LOAD_FAILURE_TIMEOUT("The ad load timed out."),
    CM_LOAD_FAILURE_ADAPTER_NOT_FOUND("No adapter was found for the partner."),
    CM_PREBID_FAILURE_EXCEPTION("The partner threw an exception while fetching bidder information."),
    CM_SHOW_FAILURE_EXCEPTION("The partner threw an exception while showing."),
    CM_INITIALIZATION_SKIPPED("The partner initialization was skipped."),
    CM_INITIALIZATION_FAILURE_EXCEPTION("The partner threw an exception while initializing."),
}

class ChartboostMediationAdException(val chartboostMediationError: ChartboostMediationError?) :
    Exception(chartboostMediationError?.message)

interface AdInteractionListener {
    fun onImpressionTracked(partnerAd: PartnerAd)
    fun onClicked(partnerAd: PartnerAd)
    fun onExpired(partnerAd: PartnerAd)
    fun onDismissed(partnerAd: PartnerAd, error: ChartboostMediationAdException?)
    fun onRewarded(partnerAd: PartnerAd)
}

enum class AdFormat(val key: String) {
    INTERSTITIAL("interstitial"), REWARDED("rewarded"), BANNER("banner"), ADAPTIVE_BANNER("adaptive_banner")
}

object AdFormatEnumSetSerializer : KSerializer<AdFormat> {
    override val descriptor = PrimitiveSerialDescriptor("AdFormat", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: AdFormat) = encoder.encodeString(value.key)

    override fun deserialize(decoder: Decoder): AdFormat {
        val key = decoder.decodeString()
        return AdFormat.values().first { it.key == key }
    }
}

data class PartnerAdLoadRequest(
    val partnerId: String,
    val chartboostPlacement: String,
    val identifier: String,
    val partnerPlacement: String,
    val format: AdFormat,
    val size: Size?,
    val adInteractionListener: AdInteractionListener,
)

class PreBidRequest(val loadId: String)

class AdLoadParams(val loadId: String)

internal class RewardedCallbackData(val method: ChartboostMediationNetworking.Method, val body: String)

enum class GdprConsentStatus

@Serializable(with = KeywordsSerializer::class)
class Keywords(val values: Map<String, String> = emptyMap())

@Serializable
class AppConfig

@Serializable
class Bids

@Serializable
class BidsResponse

class MetricsError

object AppConfigStorage {
    var partnerInitTimeoutSeconds = 1
    var initializationMetricsPostTimeout = 5
    var showTimeoutSeconds = 5
    var parsingError: ChartboostMediationError? = null
    var validCachedConfigExists = false
}

sealed class EventResult {
    sealed class SdkInitializationResult : EventResult() {
        object InitResult1A : SdkInitializationResult()
        object InitResult2A : SdkInitializationResult()
        class InitResult2B(val parsingError: ChartboostMediationError) : SdkInitializationResult()
    }
}

class Metrics(val partnerId: String?, val event: Endpoints.Sdk.Event) {
    var start: Long? = null
    var end: Long? = null
    var duration: Long? = null
    var success = false
    var chartboostMediationError: ChartboostMediationError? = null
    var chartboostMediationErrorMessage: String? = null
    var auctionId: String? = null
    var lineItemId: String? = null
    var networkType: NetworkType? = null
    var partnerPlacement: String? = null
    var placementType: String? = null
    var size: Size? = null
    var partnerSdkVersion = ""
    var partnerAdapterVersion = ""

    enum class NetworkType {
        BIDDING, MEDIATION;

        companion object {
            fun getType(isMediation: Boolean) = if (isMediation) MEDIATION else BIDDING
        }
    }
}

/** Metrics go to the log only. */
object MetricsManager {
    /**
     * The Chartboost Mediation SDK sends these metrics over the network to its event endpoints;
     * here nothing leaves the device.
     */
    fun postMetricsData(metrics: Collection<Metrics>, loadId: String? = null, eventResult: EventResult? = null) {
        metrics.forEach {
            LogController.d("metrics ${it.event} ${it.partnerId} load=$loadId success=${it.success} error=${it.chartboostMediationError} $eventResult")
        }
    }

    fun postMetricsDataForFailedEvent(
        partnerId: String?,
        event: Endpoints.Sdk.Event,
        auctionId: String?,
        error: ChartboostMediationError,
        errorMessage: String?,
        partnerName: String? = null,
        size: Size? = null,
        heliumPlacement: String? = null,
    ) {
        // A failed event is likewise only logged here, not sent as the mediation SDK sends it.
        LogController.d("failed $event $partnerId auction=$auctionId $error: $errorMessage ($partnerName, $size, $heliumPlacement)")
    }
}
