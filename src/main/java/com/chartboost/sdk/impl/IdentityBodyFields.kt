package com.chartboost.sdk.impl

/**
 * Value type that holds identity information.
 */
internal data class IdentityBodyFields(
    val trackingState: TrackingState = TrackingState.TRACKING_UNKNOWN,
    val identifiers: String? = null,
    val uuid: String? = null,
    val gaid: String? = null,
    val setId: String? = null,
    val setIdScope: Int? = null
)
