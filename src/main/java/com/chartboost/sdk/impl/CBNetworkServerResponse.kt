/*
 * Holds an HTTP status code with its raw body bytes. Equality and hashing compare the body by
 * content rather than by array identity, so two responses with equal bytes match.
 */
package com.chartboost.sdk.impl

internal class CBNetworkServerResponse(val statusCode: Int, val data: ByteArray) {

    /**
     * Any 2xx code counts as success. For example, 204 passes, while 301 and 404 fail.
     */
    fun isSuccessful() = statusCode in 200..299

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CBNetworkServerResponse) return false

        if (statusCode != other.statusCode) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = statusCode
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String =
        "CBNetworkServerResponse(statusCode=$statusCode, data=${data.contentToString()})"
}
