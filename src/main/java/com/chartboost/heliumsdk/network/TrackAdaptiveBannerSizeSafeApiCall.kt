/*
 * Reports an adaptive banner size to the SDK banner-size event endpoint and folds every outcome
 * into a ChartboostMediationNetworkingResult instead of throwing. The request carries lifecycle
 * headers built from the load id and the optional app set id. The reply is sorted into three
 * branches: a successful status becomes Success, a non-successful status becomes Failure with its
 * real code, and any exception escaping the call becomes Failure with code -1 and no headers.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.BannerSizeBody
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.utils.heliumJson
import com.chartboost.heliumsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * Sends the adaptive banner size event and wraps the outcome in a [ChartboostMediationNetworkingResult].
 */
internal suspend fun trackAdaptiveBannerSizeSafeApiCall(loadId: String, appSetId: String?, body: BannerSizeBody) : ChartboostMediationNetworkingResult<Unit> {
    try {
        val const = Endpoints.Sdk.Event.BANNER_SIZE
        val response = ChartboostMediationNetworking.api.trackAdaptiveBannerSize(
            const.endpoint,
            ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(loadId,
                appSetId
            ), body)
        // The error mapping is computed before the status check but is only read on the
        // non-successful branch. If it throws, the outer catch turns that into a -1 Failure.
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            // A successful code other than 200 still yields Success, but with a null body. For
            // example, this happens with 204 if the response treats it as successful.
            return@trackAdaptiveBannerSizeSafeApiCall try {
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
                // Decoding errors keep the response headers but report code -1, so callers cannot
                // read the real status from this result. This catch must stay before the Throwable
                // catch, or the Throwable catch would absorb it.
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

        return@trackAdaptiveBannerSizeSafeApiCall ChartboostMediationNetworkingResult.Failure(
            response.code(),
            response.headers(),
            networkError?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
        )
    } catch (throwable: Throwable) {
        LogController.e("Error making network request: ${throwable.message}")
        return@trackAdaptiveBannerSizeSafeApiCall ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (throwable is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY else ChartboostMediationError.CM_UNKNOWN_ERROR,
            throwable
        )
    }
}
