package com.chartboost.heliumsdk.network.model

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.domain.ChartboostMediationError.CM_INTERNAL_ERROR
import com.chartboost.heliumsdk.network.NetworkError
import com.chartboost.heliumsdk.utils.heliumJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import okhttp3.Headers
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Specifies the outcome of a Networking Request.
 */
sealed class ChartboostMediationNetworkingResult<out T> {
    /**
     * Used when the Request from the Retrofit API Service has successfully completed. Note that
     * the return type will be of a generic 'T' type while the body type expected from the actual
     * API request is a [String].
     * @param httpCode The HTTP code that came from the request's response.
     * @param headers The HTTP headers that came from the request's response.
     * @param body The body that came from the request's response, which is null unless the
     * response code is 200.
     */
    class Success<T>(
        val httpCode: Int,
        val headers: Headers,
        val body: T?
    ) : ChartboostMediationNetworkingResult<T>()

    /**
     * Used when a Request returns a successful response but with an invalid body.
     * @param code The HTTP code that came from the request's response or -1 if no HTTP code came
     * from the request.
     * @param headers The HTTP headers that came from the request's response.
     * @param error The [ChartboostMediationError] that explains why the failure happened.
     * @param exception The exception that explains why the failure happened.
     */
    class JsonParsingFailure(
        val code: Int,
        val headers: Headers,
        val error: ChartboostMediationError,
        val exception: SerializationException
    ) : ChartboostMediationNetworkingResult<Nothing>()

    /**
     * Used when a Request has failed.
     * @param code The HTTP code that came from the request's response or -1 if no HTTP code came
     * from the request.
     * @param headers The HTTP headers that came from the request's response.
     * @param error The [ChartboostMediationError] that explains why the failure happened.
     * @param throwable The throwable that explains why the failure happened.
     */
    class Failure(
        val code: Int,
        val headers: Headers?,
        val error: ChartboostMediationError,
        val throwable: Throwable? = null
    ) : ChartboostMediationNetworkingResult<Nothing>()

    /**
     * makeResult is inline with a reified T because serializer<T>() needs the concrete type at the
     * call site.
     */
    companion object {
        /**
         * Creates the corresponding [ChartboostMediationNetworkingResult] based on the given
         * [response] and [error].
         * @param response The response with a string body.
         * @param error The [NetworkError] used for an unsuccessful response, or null.
         *
         * @return The corresponding [ChartboostMediationNetworkingResult] as a [Success], a
         * [JsonParsingFailure] or a [Failure].
         */
        inline fun <reified T> makeResult(
            response: Response<String>,
            error: NetworkError?
        ): ChartboostMediationNetworkingResult<T> {
            // isSuccessful covers codes 200 to 299. Every other code skips decoding and becomes a
            // Failure.
            return if (response.isSuccessful) {
                try {
                    Success(
                        httpCode = response.code(),
                        headers = response.headers(),
                        when (response.code()) {
                            // Only a 200 response is decoded. A missing body is decoded as an
                            // empty string rather than passed on as null.
                            HttpURLConnection.HTTP_OK -> {
                                heliumJson.decodeFromString(
                                    serializer<T>(),
                                    response.body() ?: ""
                                )
                            }
                            // A 204 has no content, so Success carries a null body.
                            HttpURLConnection.HTTP_NO_CONTENT -> {
                                null
                            }
                            else -> {
                                // Other 2xx codes, such as 201, also give a Success with a null
                                // body.
                                null
                            }
                        }
                    )
                } catch (exception: SerializationException) {
                    // The code here is -1 even though the response had a 2xx code, so callers must
                    // read the status from elsewhere.
                    JsonParsingFailure(
                        code = -1,
                        headers = response.headers(),
                        error = CM_INTERNAL_ERROR,
                        exception = exception
                    )
                } catch (throwable: Throwable) {
                    // This catch must stay after the SerializationException one. Otherwise parse
                    // errors would become a Failure instead of a JsonParsingFailure.
                    Failure(
                        code = -1,
                        headers = response.headers(),
                        error = CM_INTERNAL_ERROR,
                        throwable = throwable
                    )
                }
            } else {
                // A null error falls back to CM_INTERNAL_ERROR. No throwable is attached, and the
                // HTTP code is kept.
                Failure(
                    code = response.code(),
                    headers = response.headers(),
                    error = error?.chartboostMediationError ?: CM_INTERNAL_ERROR
                )
            }
        }
    }
}
