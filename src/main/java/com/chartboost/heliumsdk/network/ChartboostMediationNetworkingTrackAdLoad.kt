/*
 * Reports an ad load event to the ADLOAD event endpoint. The body carries the placement, ad type,
 * load id and status, and the load id and app set id are sent again as lifecycle headers. The
 * response is then mapped into a result with no payload. HTTP failures keep their status code,
 * while decoding and transport failures use -1.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.AdLoadNotificationRequestBody
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.utils.LogController
import com.chartboost.heliumsdk.utils.heliumJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * All five values are passed through unchanged. The load id goes into both the headers and the
 * body.
 */
suspend fun trackAdLoad(
    placementName: String,
    adType: String,
    loadId: String,
    status: String,
    appSetId: String
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        // An exception from building the headers or body, or from sending the request, is caught
        // by the outer catch rather than escaping.
        val response = ChartboostMediationNetworking.api.trackAdLoad(
            url = Endpoints.Sdk.Event.ADLOAD.endpoint,
            headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(loadId, appSetId),
            body = AdLoadNotificationRequestBody(placementName, adType, loadId, status)
        )
        // The mapped error is used only when the response is not successful.
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    if (response.code() == 200) {
                        heliumJson.decodeFromString(serializer<Unit?>(), response.body() ?: "")
                    } else {
                        null
                    }
                )
            } catch (e: SerializationException) {
                // A decoding error is reported as an internal error with code -1, keeping the
                // response headers.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.CM_INTERNAL_ERROR,
                    e
                )
            } catch (e: Throwable) {
                ChartboostMediationNetworkingResult.Failure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.CM_INTERNAL_ERROR,
                    e
                )
            }
        } else {
            // For example, a 500 gives Failure with code 500, and its error comes from the
            // transformer or defaults to CM_INTERNAL_ERROR.
            ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkError?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // Only a failed host lookup is reported as lost connectivity.
        val error = if (e is UnknownHostException) {
            ChartboostMediationError.CM_NO_CONNECTIVITY
        } else {
            ChartboostMediationError.CM_UNKNOWN_ERROR
        }
        // No usable response exists here, so the headers are null.
        ChartboostMediationNetworkingResult.Failure(-1, null, error, e)
    }
}
