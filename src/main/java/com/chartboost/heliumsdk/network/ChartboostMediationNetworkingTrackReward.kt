/*
 * Sends a reward tracking call for one auction to the fixed REWARD endpoint, and converts the
 * outcome into a ChartboostMediationNetworkingResult. The load and app set IDs travel as an ad
 * lifecycle header map, and the auction ID goes in a simple tracking body. The response status
 * decides the result: a successful status gives Success, or a failure if decoding throws, and any
 * other status gives a Failure with the server code. Exceptions from building or sending the
 * request become Failures with code -1.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.network.model.SimpleTrackingRequestBody
import com.chartboost.heliumsdk.utils.LogController
import com.chartboost.heliumsdk.utils.heliumJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import java.net.UnknownHostException

internal suspend fun trackReward(
    auctionId: String,
    loadId: String,
    appSetId: String
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        // The body is created within the try, so any exception it raises is reported through the
        // outer catch.
        val requestBody = SimpleTrackingRequestBody(auctionId)
        val networkResponse = ChartboostMediationNetworking.api.trackReward(
            requestEndpoint = Endpoints.Sdk.Event.REWARD.endpoint,
            headerMap = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId,
                appSetId
            ),
            request = requestBody
        )

        // This mapping is evaluated before the status check, but only the non-successful branch
        // reads it.
        val networkError = NetworkErrorTransformer.transform(networkResponse)

        if (networkResponse.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    httpCode = networkResponse.code(),
                    headers = networkResponse.headers(),
                    body = if (networkResponse.code() == 200) {
                        heliumJson.decodeFromString(
                            serializer<Unit>(),
                            networkResponse.body() ?: ""
                        )
                    } else {
                        null
                    }
                )
            } catch (ex: SerializationException) {
                // The code is -1 here even though the request reached the server, while the
                // response headers are preserved.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    code = -1,
                    headers = networkResponse.headers(),
                    error = ChartboostMediationError.CM_INTERNAL_ERROR,
                    exception = ex
                )
            } catch (t: Throwable) {
                // Any other exception thrown while building the Success also becomes an
                // internal-error Failure.
                ChartboostMediationNetworkingResult.Failure(
                    code = -1,
                    headers = networkResponse.headers(),
                    error = ChartboostMediationError.CM_INTERNAL_ERROR,
                    throwable = t
                )
            }
        } else {
            // A 500, for instance, yields a Failure with code 500 and the mapped error, or
            // CM_INTERNAL_ERROR if none was mapped.
            ChartboostMediationNetworkingResult.Failure(
                code = networkResponse.code(),
                headers = networkResponse.headers(),
                error = networkError?.chartboostMediationError
                    ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (exception: Throwable) {
        LogController.e("Error making network request: ${exception.message}")
        // The exception message is logged first. An unresolvable host then maps to
        // CM_NO_CONNECTIVITY, and anything else maps to CM_UNKNOWN_ERROR.
        ChartboostMediationNetworkingResult.Failure(
            code = -1,
            headers = null,
            error = if (exception is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY
            else ChartboostMediationError.CM_UNKNOWN_ERROR,
            throwable = exception
        )
    }
}
