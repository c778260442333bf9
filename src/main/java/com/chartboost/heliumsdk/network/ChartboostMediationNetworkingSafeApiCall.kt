/*
 * Runs a caller-supplied Retrofit call that returns a raw string response and converts its outcome
 * into a result typed by T. Because the function is inline with a reified T, the serializer for T
 * is resolved at each call site. The lambda is crossinline, so it cannot return non-locally from
 * the caller.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.utils.LogController
import com.chartboost.heliumsdk.utils.heliumJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import retrofit2.Response

internal suspend inline fun <reified T: Any> safeApiCall(
    crossinline apiCall: suspend () -> Response<String>
): ChartboostMediationNetworkingResult<T> {
    return try {
        // Any exception thrown while making the call, including one from the lambda itself, is
        // caught by the outer catch.
        val response = apiCall()
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    if (response.code() == 200) {
                        heliumJson.decodeFromString(serializer<T?>(), response.body() ?: "")
                    } else {
                        null
                    }
                )
            } catch (e: SerializationException) {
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
            // Non-success statuses keep their real HTTP code, unlike the decoding and transport
            // failures.
            ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkError?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // An UnknownHostException maps to CM_NO_CONNECTIVITY. Every other throwable maps to
        // CM_UNKNOWN_ERROR, and the result carries it as the cause.
        val error = if (e is UnknownHostException) {
            ChartboostMediationError.CM_NO_CONNECTIVITY
        } else {
            ChartboostMediationError.CM_UNKNOWN_ERROR
        }
        ChartboostMediationNetworkingResult.Failure(-1, null, error, e)
    }
}
