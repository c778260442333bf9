package com.chartboost.heliumsdk.network.model

import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.utils.Environment

/**
 * HashMap-based class that is used to customize the request headers for ads loading requests.
 */
sealed class ChartboostMediationHeaderMap : HashMap<String, String>() {

    /**
     * Returns the request headers for app configuration requests.
     *
     * @param initHash The init hash identifier.
     * @param appSetId The app set id.
     *
     * @return The request headers for app configuration requests.
     */
    data class ChartboostMediationAppConfigHeaderMap(
        val initHash: String,
        val appSetId: String
    ) : ChartboostMediationHeaderMap() {
        /**
         * Values are read once when the map is built, so a later change to Environment.sessionId
         * does not reach an existing map. The app set id is sent under "x-mediation-idfv".
         */
        init {
            putAll(
                mapOf(
                    "x-mediation-idfv" to appSetId,
                    "X-Helium-SessionID" to Environment.sessionId,
                    "X-Helium-SDK-Version" to HeliumSdk.getVersion(),
                    "X-Helium-Device-OS" to Environment.operatingSystem,
                    "X-Helium-Device-OS-Version" to Environment.operatingSystemVersion,
                    "x-helium-sdk-init-hash" to initHash,
                )
            )
        }
    }

    /**
     * Returns the request headers for load/show/invalidate ad requests.
     *
     * @param loadId The load id.
     * @param appSetId The app set id.
     *
     * @return The request headers for load/show/invalidate ad requests.
     */
    data class ChartboostMediationAdLifecycleHeaderMap(
        val loadId: String?,
        val appSetId: String?
    ) : ChartboostMediationHeaderMap() {
        init {
            // The read-only map has no put, so these calls go to this header map.
            mapOf<String, String>().apply {
                appSetId?.let { put("x-mediation-idfv", it) }
                put("X-Helium-SessionID", Environment.sessionId)
                // The load id header is added only when a load id is given. With a null id, the
                // map holds just the two headers above.
                loadId?.let { put("X-Mediation-Load-ID", it) }
            }
        }
    }

    /**
     * Returns the request headers for bidding ad requests.
     *
     * @param rateLimit The rate limit expiration.
     * @param loadId The load id.
     * @param appSetId The app set id.
     *
     * @return The request headers for bidding ad requests.
     */
    data class ChartboostBidRequestMediationHeaderMap(
        val rateLimit: String,
        val loadId: String,
        val appSetId: String
    ) : ChartboostMediationHeaderMap() {
        /**
         * The rate limit value is sent as given in "X-Helium-Ratelimit-Reset", with no parsing or
         * checks.
         */
        init {
            putAll(
                mapOf(
                    "X-Helium-SessionID" to Environment.sessionId,
                    "x-mediation-idfv" to appSetId,
                    "X-Mediation-Load-ID" to loadId,
                    "X-Helium-Ratelimit-Reset" to rateLimit
                )
            )
        }
    }
}
