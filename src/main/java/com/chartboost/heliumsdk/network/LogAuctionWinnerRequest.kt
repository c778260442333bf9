/*
 * Reports the winning bids of an auction to the winner event endpoint and returns the outcome as a
 * ChartboostMediationNetworkingResult with no payload. The bids are wrapped in a request body and
 * sent with headers built from the load ID and app set ID. The response then goes through the same
 * steps as the other calls here: error mapping, a success check and a body decode. An outer catch
 * turns any thrown exception into a Failure.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.Bids
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.AuctionWinnerRequestBody
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.utils.heliumJson
import com.chartboost.heliumsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * Log the winning bid of an auction.
 */
internal suspend fun logAuctionWinnerRequest(
    bids: Bids,
    loadId: String,
    appSetId: String
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        // The Bids value is the only argument used to build the request body.
        val requestBody = AuctionWinnerRequestBody(bids)

        val response = ChartboostMediationNetworking.api.logAuctionWinner(
            url = Endpoints.Sdk.Event.WINNER.endpoint,
            headerMap = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId,
                appSetId
            ),
            requestBody = requestBody
        )

        // Its chartboostMediationError is used only in the unsuccessful branch; when the result is
        // null, the Failure falls back to CM_INTERNAL_ERROR.
        val networkErrorResult = NetworkErrorTransformer.transform(response)

        when (response.isSuccessful) {
            true -> {
                try {
                    val responseBody = if (response.code() == 200) {
                        // The body is decoded as Unit, so a 200 response only gives a Success if
                        // the decoder accepts its text; a null body becomes an empty string.
                        val decodedBody = heliumJson.decodeFromString(serializer<Unit>(), response.body() ?: "")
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
                    ChartboostMediationNetworkingResult.JsonParsingFailure(
                        -1,
                        response.headers(),
                        ChartboostMediationError.CM_INTERNAL_ERROR,
                        ex
                    )
                } catch (ex: Throwable) {
                    // Any other exception while building the result is also reported as an
                    // internal error with code -1.
                    ChartboostMediationNetworkingResult.Failure(
                        -1,
                        response.headers(),
                        ChartboostMediationError.CM_INTERNAL_ERROR,
                        ex
                    )
                }

            }
            false -> ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkErrorResult?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (ex: Throwable) {
        LogController.e("Error making network request: ${ex.message}")

        // Exceptions thrown anywhere in the request, including the network call, lead here;
        // UnknownHostException maps to CM_NO_CONNECTIVITY and everything else to CM_UNKNOWN_ERROR.
        ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (ex is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY else ChartboostMediationError.CM_UNKNOWN_ERROR,
            ex
        )
    }
}
