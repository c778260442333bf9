/*
 * Checks how a Retrofit string response becomes a networking result. `map` passes `makeResult`
 * both the response and the error that `NetworkErrorTransformer` derives from that same response,
 * so the two inputs always agree. Successful responses are expected to decode their body, keep a
 * 204 with no body as a null body, and turn unparseable JSON into a parsing failure. Error
 * responses are expected to keep their HTTP code and the error named in their body. A last test
 * checks which lifecycle headers remain when both ids are null.
 */
package com.chartboost.heliumsdk.network

import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.chartboost.heliumsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult.Failure
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult.JsonParsingFailure
import com.chartboost.heliumsdk.network.model.ChartboostMediationNetworkingResult.Success
import com.chartboost.heliumsdk.network.model.SimpleTrackingRequestBody
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetworkingResultTest {

    /**
     * The type argument `SimpleTrackingRequestBody` is what a successful body is decoded into,
     * which is why `body?.auctionId` can be read later.
     */
    private fun map(response: Response<String>) =
        ChartboostMediationNetworkingResult.makeResult<SimpleTrackingRequestBody>(response, NetworkErrorTransformer.transform(response))

    /**
     * Retrofit's `Response.success` with a raw okhttp response needs a complete response,
     * including a request with a URL; the loopback request only fills that slot.
     */
    private fun noContent(): Response<String> = Response.success(
        null,
        okhttp3.Response.Builder().code(204).message("No Content").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://127.0.0.1/").build()).build(),
    )

    @Test
    fun successfulResponsesDecodeOnlyAnOkBody() {
        // `Response.success(String)` defaults to HTTP 200, which the next assertion relies on.
        val ok = map(Response.success("""{"auction_id":"a1"}""")) as Success
        assertEquals(200, ok.httpCode)
        assertEquals("a1", ok.body?.auctionId)
        assertNull((map(noContent()) as Success).body)
        // `"{auction"` is cut-off JSON, so the expected result is a `JsonParsingFailure` with code
        // -1 rather than the 200 of the response.
        val broken = map(Response.success("{auction")) as JsonParsingFailure
        assertEquals(-1, broken.code)
        assertEquals(ChartboostMediationError.CM_INTERNAL_ERROR, broken.error)
    }

    @Test
    fun errorResponsesKeepTheirCodeAndNamedError() {
        val named = map(Response.error(503, "CM_NO_CONNECTIVITY".toResponseBody())) as Failure
        assertEquals(503, named.code)
        assertEquals(ChartboostMediationError.CM_NO_CONNECTIVITY, named.error)
        // An empty body names no error, so a 500 is expected to fall back to `CM_INTERNAL_ERROR`.
        assertEquals(ChartboostMediationError.CM_INTERNAL_ERROR, (map(Response.error(500, "".toResponseBody())) as Failure).error)
    }

    @Test
    fun lifecycleHeadersLeaveOutMissingIds() {
        val headers = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(null, null)
        // With both arguments null, only the session header key is expected to remain; the other
        // id's header is left out instead of being sent empty.
        assertEquals(setOf("X-Helium-SessionID"), headers.keys)
        assertFalse(ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap("l", "s").isEmpty())
    }
}
