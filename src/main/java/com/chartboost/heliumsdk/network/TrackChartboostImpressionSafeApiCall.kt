/*
 * Reports an ad impression, identified by its auction id, to the impression event endpoint and
 * returns a ChartboostMediationNetworkingResult for every outcome rather than throwing. The
 * auction id goes in an ImpressionRequestBody, while the load id and optional app set id become
 * lifecycle headers. A successful status gives Success, any other status gives Failure with that
 * code, and a thrown exception gives Failure with code -1 and null headers.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.network.model.ImpressionRequestBody
import com.chartboost.heliumsdk.utils.heliumJson
import com.chartboost.heliumsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * Sends the Chartboost impression event and wraps the outcome in a [ChartboostMediationNetworkingResult].
 */
internal suspend fun trackChartboostImpressionSafeApiCall(auctionId: String, loadId: String, appSetId: String?) : ChartboostMediationNetworkingResult<Unit> {
    try {
        val const = Endpoints.Sdk.Event.HELIUM_IMPRESSION
        val response = ChartboostMediationNetworking.api.trackChartboostImpression(
            const.endpoint,
            ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(loadId,
                appSetId
            ), ImpressionRequestBody(auctionId)
        )
        val networkError = NetworkErrorTransformer.transform(response)
        // For a 200, the body is decoded as Unit, so the success payload carries no data. Only the
        // status and headers matter to callers.
        if (response.isSuccessful) {
            return@trackChartboostImpressionSafeApiCall try {
                // Only a 200 response carries a body to decode
                val responseBody =
                    if (response.code() != 200) null else heliumJson.decodeFromString(
                        serializer<Unit>(), response.body() ?: "")

                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    responseBody
                )
            } catch (e: SerializationException) {
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.CM_INTERNAL_ERROR, e
                )
            } catch (e: Throwable) {
                ChartboostMediationNetworkingResult.Failure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.CM_INTERNAL_ERROR, e
                )
            }
        }

        // Worked case: a 404 whose error mapping yields null returns Failure(404, headers,
        // CM_INTERNAL_ERROR).
        return@trackChartboostImpressionSafeApiCall ChartboostMediationNetworkingResult.Failure(
            response.code(),
            response.headers(),
            networkError?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
        )
    } catch (throwable: Throwable) {
        LogController.e("Error making network request: ${throwable.message}")
        // Only an UnknownHostException, as when the host name cannot be resolved, maps to
        // CM_NO_CONNECTIVITY. Timeouts and every other throwable become CM_UNKNOWN_ERROR.
        return@trackChartboostImpressionSafeApiCall ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (throwable is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY else ChartboostMediationError.CM_UNKNOWN_ERROR,
            throwable
        )
    }
}
