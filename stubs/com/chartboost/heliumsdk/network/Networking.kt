// Stand-in for the Chartboost Mediation SDK's networking internals: endpoints, the Retrofit API, its
// client and JSON converter, and the mapping of an error response to a mediation error.
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.AdLoadNotificationRequestBody
import com.chartboost.heliumsdk.network.model.AuctionWinnerRequestBody
import com.chartboost.heliumsdk.network.model.BannerSizeBody
import com.chartboost.heliumsdk.network.model.BidRequestBody
import com.chartboost.heliumsdk.network.model.ImpressionRequestBody
import com.chartboost.heliumsdk.network.model.MetricsRequestBody
import com.chartboost.heliumsdk.network.model.SimpleTrackingRequestBody
import com.chartboost.heliumsdk.utils.heliumJson
import java.lang.reflect.Type
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

object Endpoints {
    enum class Sdk(val endpoint: String) {
        SDK_INIT("v1/sdk_init");

        enum class Event(val endpoint: String) {
            LOAD("v2/event/load"), SHOW("v1/event/show"), PREBID("v1/event/prebid"),
            INITIALIZATION("v1/event/initialization"), EXPIRATION("v1/event/expiration"),
            ADLOAD("v1/event/adload"), BANNER_SIZE("v1/event/banner_size"), CLICK("v2/event/click"),
            HELIUM_IMPRESSION("v1/event/helium_impression"), PARTNER_IMPRESSION("v1/event/partner_impression"),
            REWARD("v2/event/reward"), WINNER("v3/event/winner"),
        }
    }

    enum class Rtb(val endpoint: String) { AUCTIONS("v3/auctions") }
}

class NetworkError(val chartboostMediationError: ChartboostMediationError?)

/** An error response whose body names a mediation error gives that error; any other gives none. */
object NetworkErrorTransformer {
    fun transform(response: Response<String>): NetworkError? {
        if (response.isSuccessful) return null
        val body = response.errorBody()?.string().orEmpty()
        return ChartboostMediationError.values().firstOrNull { body.contains(it.name) }?.let(::NetworkError)
    }
}

internal object ChartboostMediationNetworking {
    enum class Method { GET, POST }

    val client = OkHttpClient()

    /** Request bodies written as JSON by their kotlinx serializer. */
    val jsonConverter: Converter.Factory = object : Converter.Factory() {
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<*, RequestBody> {
            val serializer = heliumJson.serializersModule.serializer(type)
            return Converter<Any, RequestBody> {
                heliumJson.encodeToString(serializer, it).toRequestBody("application/json".toMediaType())
            }
        }
    }

    val retrofitInstance: Retrofit by lazy { ChartboostMediationNetworkingRetrofitInstance() }

    val api: ChartboostMediationApi by lazy { ChartboostMediationApiFactory() }
}

internal interface ChartboostMediationApi {
    @GET
    suspend fun getConfig(@Url url: String, @HeaderMap headerMap: Map<String, String>): Response<String>

    @POST
    suspend fun logAuctionWinner(
        @Url url: String, @HeaderMap headerMap: Map<String, String>, @Body requestBody: AuctionWinnerRequestBody,
    ): Response<String>

    @POST
    suspend fun makeBidRequest(
        @Url url: String, @HeaderMap headerMap: Map<String, String>, @Body requestBody: BidRequestBody,
    ): Response<String>

    @GET
    suspend fun makeRewardedCallbackGetRequest(@Url url: String): Response<String>

    @POST
    suspend fun makeRewardedCallbackPostRequest(@Url url: String, @Body body: JsonElement): Response<String>

    @POST
    suspend fun trackAdLoad(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: AdLoadNotificationRequestBody,
    ): Response<String>

    @POST
    suspend fun trackAdaptiveBannerSize(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: BannerSizeBody,
    ): Response<String>

    @POST
    suspend fun trackChartboostImpression(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: ImpressionRequestBody,
    ): Response<String>

    @POST
    suspend fun trackClick(
        @Url url: String, @HeaderMap headers: Map<String, String>, @Body body: SimpleTrackingRequestBody,
    ): Response<String>

    @POST
    suspend fun trackEvent(
        @Url requestEndpoint: String, @HeaderMap headerMap: Map<String, String>, @Body request: MetricsRequestBody,
    ): Response<String>

    @POST
    suspend fun trackPartnerImpression(
        @Url url: String,
        @Header("X-Helium-SessionID") sessionId: String,
        @Header("x-mediation-idfv") appSetId: String,
        @Header("X-Mediation-Load-ID") loadId: String,
        @Body body: ImpressionRequestBody,
    ): Response<String>

    @POST
    suspend fun trackReward(
        @Url requestEndpoint: String, @HeaderMap headerMap: Map<String, String>, @Body request: SimpleTrackingRequestBody,
    ): Response<String>
}
