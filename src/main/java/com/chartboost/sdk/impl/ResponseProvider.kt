/*
 * Implementers expose an ApiResponse, which may be null.
 */
package com.chartboost.sdk.impl

internal interface ResponseProvider {
    val response: ApiResponse?
}
