/*
 * Reports an ad click, identified by its auction id, to the click event endpoint and turns the
 * result into a ChartboostMediationNetworkingResult without letting exceptions escape. A
 * SimpleTrackingRequestBody holds the auction id, and the lifecycle header map holds the load id
 * and optional app set id. Successful statuses are decoded into Success, other statuses into
 * Failure carrying the mapped error, and exceptions into a logged Failure with code -1.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.network.model.SimpleTrackingRequestBody
import com.chartboost.heliumsdk.utils.heliumJson
import com.chartboost.heliumsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * Sends the click event and wraps the outcome in a [ChartboostMediationNetworkingResult].
 */
internal suspend fun trackClickSafeApiCall(auctionId: String, loadId: String, appSetId: String?) : ChartboostMediationNetworkingResult<Unit> {
    try {
        val const = Endpoints.Sdk.Event.CLICK
        val response = ChartboostMediationNetworking.api.trackClick(
            const.endpoint,
            ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(loadId,
                appSetId
            ), SimpleTrackingRequestBody(auctionId))
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            return@trackClickSafeApiCall try {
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
                // Any other throwable raised while decoding or building the result is reported as
                // CM_INTERNAL_ERROR with code -1. It is not passed on to the outer catch.
                ChartboostMediationNetworkingResult.Failure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.CM_INTERNAL_ERROR, e
                )
            }
        }

        // Reached only when the status is not successful. The real status code is kept here,
        // unlike the -1 used by every exception path.
        return@trackClickSafeApiCall ChartboostMediationNetworkingResult.Failure(
            response.code(),
            response.headers(),
            networkError?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
        )
    } catch (throwable: Throwable) {
        // The message is logged before returning so the cause is visible, even though the
        // throwable is also stored in the result.
        LogController.e("Error making network request: ${throwable.message}")
        return@trackClickSafeApiCall ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (throwable is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY else ChartboostMediationError.CM_UNKNOWN_ERROR,
            throwable
        )
    }
}
