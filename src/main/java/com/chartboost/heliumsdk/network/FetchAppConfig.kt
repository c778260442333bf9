/*
 * Requests the app config for one app ID and turns every outcome into a
 * ChartboostMediationNetworkingResult instead of throwing. The request goes through the shared
 * ChartboostMediationNetworking.api, and NetworkErrorTransformer maps the raw response first. The
 * response's success flag then picks between decoding the body and building a Failure. Exceptions
 * thrown by the call itself end in the outer catch, so callers only ever get a result value.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.AppConfig
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.utils.heliumJson
import com.chartboost.heliumsdk.utils.LogController

import java.net.UnknownHostException

import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

/**
 * Fetches the app config and wraps the outcome in a [ChartboostMediationNetworkingResult].
 */
internal suspend fun fetchAppConfig(
    appId: String,
    initHash: String,
    appSetId: String
): ChartboostMediationNetworkingResult<AppConfig> {
    return try {
        // The app ID is added as the last path segment of the init endpoint, and the init hash and
        // app set ID are sent as headers.
        val response = ChartboostMediationNetworking.api.getConfig(
            url = Endpoints.Sdk.SDK_INIT.endpoint + "/" + appId,
            headerMap = ChartboostMediationHeaderMap.ChartboostMediationAppConfigHeaderMap(
                initHash,
                appSetId
            )
        )

        // Computed before the branch, but only read when the response is unsuccessful.
        val networkErrorResult = NetworkErrorTransformer.transform(response)

        when (response.isSuccessful) {
            true -> {
                try {
                    // Only 200 is decoded; another success code such as 204 gives a Success with a
                    // null body.
                    val responseBody = if (response.code() == 200) {
                        // A null body is passed to the decoder as an empty string.
                        val decodedBody = heliumJson.decodeFromString(serializer<AppConfig>(), response.body() ?: "")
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
                    // Parsing failures report -1 instead of the HTTP code, but the response
                    // headers are kept.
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
            false -> ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkErrorResult?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (ex: Throwable) {
        LogController.e("Error making network request: ${ex.message}")

        // No response exists here, so the headers are null; an UnknownHostException is reported as
        // no connectivity and anything else as unknown.
        ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (ex is UnknownHostException) ChartboostMediationError.CM_NO_CONNECTIVITY else ChartboostMediationError.CM_UNKNOWN_ERROR,
            ex
        )
    }
}
