/*
 * Sends an auction bid request to the RTB auctions endpoint and turns the reply into a
 * ChartboostMediationNetworkingResult holding a decoded BidsResponse. The headers carry the
 * caller's rate-limit value, the load ID from the AdLoadParams and the app set ID, and the
 * prepared BidRequestBody is sent as it is. A 200 body is decoded, other success codes give an
 * empty Success, and failures take their error from NetworkErrorTransformer. Any exception becomes
 * a Failure with code -1.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.AdLoadParams
import com.chartboost.heliumsdk.domain.BidsResponse
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.BidRequestBody
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.utils.heliumJson
import com.chartboost.heliumsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * Sends the bid request and wraps the outcome in a [ChartboostMediationNetworkingResult].
 */
internal suspend fun makeBidRequestCall(
    rateLimitHeaderValue: String,
    adLoadParams: AdLoadParams,
    appSetId: String,
    bidRequestBody: BidRequestBody
): ChartboostMediationNetworkingResult<BidsResponse> {
    return try {
        // Only loadId is read from adLoadParams.
        val response = ChartboostMediationNetworking.api.makeBidRequest(
            url = Endpoints.Rtb.AUCTIONS.endpoint,
            headerMap = ChartboostMediationHeaderMap.ChartboostBidRequestMediationHeaderMap(
                rateLimit = rateLimitHeaderValue,
                loadId = adLoadParams.loadId,
                appSetId = appSetId
            ),
            requestBody = bidRequestBody
        )

        val networkErrorResult = NetworkErrorTransformer.transform(response)

        when (response.isSuccessful) {
            true -> {
                try {
                    // For example, a 204 reply gives Success(204, headers, null), while a 200
                    // reply is decoded into a BidsResponse.
                    val responseBody = if (response.code() == 200) {
                        val decodedBody = heliumJson.decodeFromString(serializer<BidsResponse>(), response.body() ?: "")
                        decodedBody
                    } else {
                        null
                    }

                    ChartboostMediationNetworkingResult.Success(
                        response.code(),
                        response.headers(),
                        responseBody
                    )
                } catch (ex: SerializationException) {
                    // A malformed bid response becomes a JsonParsingFailure, which is a separate
                    // result type from the plain Failure used for other errors.
                    ChartboostMediationNetworkingResult.JsonParsingFailure(
                        -1,
                        response.headers(),
                        ChartboostMediationError.CM_INTERNAL_ERROR,
                        ex
                    )
                } catch (ex: Throwable) {
                    ChartboostMediationNetworkingResult.Failure(
                        -1,
                        response.headers(),
                        ChartboostMediationError.CM_INTERNAL_ERROR,
                        ex
                    )
                }

            }
            // Unsuccessful replies keep their real HTTP code and headers; the error comes from the
            // transformer, or is CM_INTERNAL_ERROR if the transformer returns null.
            false -> ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkErrorResult?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (ex: Throwable) {
        // The exception message is logged before the exception is wrapped into the returned
        // Failure.
        LogController.e("Error making network request: ${ex.message}")

        ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (ex is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY else ChartboostMediationError.CM_UNKNOWN_ERROR,
            ex
        )
    }
}
