/*
 * Posts a partner impression for one auction to the fixed PARTNER_IMPRESSION endpoint, and wraps
 * every result in a ChartboostMediationNetworkingResult. The session, app set and load IDs are
 * passed to the API separately, next to a body built from the auction ID. Non-success statuses
 * become Failures that carry the HTTP code, decode problems become parsing or internal failures,
 * and exceptions from the call become Failures with code -1.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.network.model.ImpressionRequestBody
import com.chartboost.heliumsdk.utils.LogController
import com.chartboost.heliumsdk.utils.heliumJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import java.net.UnknownHostException

internal suspend fun trackPartnerImpression(
    auctionID: String,
    sessionId: String,
    appSetId: String,
    loadId: String
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        // The body is built inside the try, so a failure here also ends in the outer catch.
        val requestBody = ImpressionRequestBody(auctionID)
        // The arguments are positional, so their order must match the API method's parameter
        // order.
        val networkResponse = ChartboostMediationNetworking.api.trackPartnerImpression(
            Endpoints.Sdk.Event.PARTNER_IMPRESSION.endpoint,
            sessionId,
            appSetId,
            loadId,
            requestBody
        )

        // Only the else branch uses this mapping, to choose the error for an unsuccessful status.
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
                // A decode failure is reported with code -1, not the real status.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    code = -1,
                    headers = networkResponse.headers(),
                    error = ChartboostMediationError.CM_INTERNAL_ERROR,
                    exception = ex
                )
            } catch (t: Throwable) {
                ChartboostMediationNetworkingResult.Failure(
                    code = -1,
                    headers = networkResponse.headers(),
                    error = ChartboostMediationError.CM_INTERNAL_ERROR,
                    throwable = t
                )
            }
        } else {
            // The server's status is kept here, and the error falls back to CM_INTERNAL_ERROR when
            // the transformer supplies none.
            ChartboostMediationNetworkingResult.Failure(
                code = networkResponse.code(),
                headers = networkResponse.headers(),
                error = networkError?.chartboostMediationError
                    ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (exception: Throwable) {
        LogController.e("Error making network request: ${exception.message}")
        // Headers are null because no response was obtained. UnknownHostException maps to
        // CM_NO_CONNECTIVITY, and every other throwable maps to CM_UNKNOWN_ERROR.
        ChartboostMediationNetworkingResult.Failure(
            code = -1,
            headers = null,
            error = if (exception is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY
            else ChartboostMediationError.CM_UNKNOWN_ERROR,
            throwable = exception
        )
    }
}
