/*
 * Reports an ad lifecycle event to the endpoint the event carries, and turns every outcome into a
 * ChartboostMediationNetworkingResult instead of throwing. The API call, the error mapping and the
 * body decoding all run inside one outer try, so a thrown exception becomes a Failure with code -1
 * and null headers. A successful HTTP status gives Success, or a parsing failure if the body
 * cannot be decoded as Unit, and any other status gives a Failure that keeps the server's code.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.network.model.MetricsRequestBody
import com.chartboost.heliumsdk.utils.LogController
import com.chartboost.heliumsdk.utils.heliumJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import java.net.UnknownHostException

internal suspend fun trackEvent(
    event: Endpoints.Sdk.Event,
    loadId: String,
    metricsRequestBody: MetricsRequestBody,
    appSetId: String
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        // The load ID and app set ID go out as request headers, and the metrics body is the
        // payload.
        val networkResponse = ChartboostMediationNetworking.api.trackEvent(
            requestEndpoint = event.endpoint,
            headerMap = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId,
                appSetId
            ),
            request = metricsRequestBody
        )

        // This is computed for every response but read only in the non-successful branch.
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
                // A body that fails to decode reports -1 rather than the HTTP status, but it keeps
                // the response headers.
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
            // For example, a 404 yields a Failure with code 404 and the transformer's mapped
            // error, or CM_INTERNAL_ERROR if it mapped none.
            ChartboostMediationNetworkingResult.Failure(
                code = networkResponse.code(),
                headers = networkResponse.headers(),
                error = networkError?.chartboostMediationError
                    ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (exception: Throwable) {
        LogController.e("Error making network request: ${exception.message}")
        // This is reached only when the request or the response handling throws. An unresolvable
        // host (UnknownHostException) maps to CM_NO_CONNECTIVITY, and anything else maps to
        // CM_UNKNOWN_ERROR.
        ChartboostMediationNetworkingResult.Failure(
            code = -1,
            headers = null,
            error = if (exception is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY
            else ChartboostMediationError.CM_UNKNOWN_ERROR,
            throwable = exception
        )
    }
}
