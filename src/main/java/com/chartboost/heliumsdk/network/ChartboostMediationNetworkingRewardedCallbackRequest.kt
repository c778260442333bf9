/*
 * Sends a rewarded callback and turns every outcome into a networking result instead of letting an
 * exception escape. The request is a POST with a macro-expanded JSON body when the data's method
 * is POST, and a GET otherwise. Transport exceptions, non-success HTTP responses and body decoding
 * errors each become a distinct failure, with -1 as the code whenever no HTTP status applies.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.RewardedCallbackData
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.utils.LogController
import com.chartboost.heliumsdk.utils.MacroHelper
import com.chartboost.heliumsdk.utils.heliumJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

internal suspend fun makeRewardedCallbackRequest(
    rewardedCallbackData: RewardedCallbackData,
    url: String,
    macroHelper: MacroHelper
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        val response = if (rewardedCallbackData.method == ChartboostMediationNetworking.Method.POST) {
            // The body is parsed before sending, inside the outer try. If the expanded text is not
            // valid JSON, the exception reaches the outer catch and yields CM_UNKNOWN_ERROR, not a
            // JSON parsing failure.
            ChartboostMediationNetworking.api.makeRewardedCallbackPostRequest(
                url = url,
                body = heliumJson.parseToJsonElement(
                    macroHelper.replaceMacros(rewardedCallbackData.body, false)
                )
            )
        } else {
            ChartboostMediationNetworking.api.makeRewardedCallbackGetRequest(url)
        }
        // The mapped error is computed for every response but is only read on the non-success
        // branch.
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
                // A decoding error keeps the response headers but reports -1 instead of the HTTP
                // status.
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
            // If the transformer yields no mapped error, the failure falls back to
            // CM_INTERNAL_ERROR.
            ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkError?.chartboostMediationError ?: ChartboostMediationError.CM_INTERNAL_ERROR
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // Only an unresolved host counts as lost connectivity. Any other thrown error is reported
        // as unknown.
        val error = if (e is UnknownHostException) {
            ChartboostMediationError.CM_NO_CONNECTIVITY
        } else {
            ChartboostMediationError.CM_UNKNOWN_ERROR
        }
        // No usable response exists here, so the headers are null.
        ChartboostMediationNetworkingResult.Failure(-1, null, error, e)
    }
}
