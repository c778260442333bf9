package com.chartboost.sdk.impl

/**
 * Configuration for event tracking.
 *
 * @param isEnabled Whether tracking is enabled.
 * @param blackList Entries excluded from tracking.
 * @param endpoint The tracking endpoint URL.
 * @param eventLimit Maximum number of events per time window.
 * @param windowDuration Duration of the time window for event limits.
 * @param persistenceEnabled Whether to persist events.
 * @param persistenceMaxEvents Maximum number of persisted events.
 */
internal data class TrackingConfig(
    val isEnabled: Boolean = false,
    val blackList: List<BlackListEntry> = BlackListDefaults.defaults(),
    val endpoint: String = "https://events.example/track/sdk",
    val eventLimit: Int = 10,
    val windowDuration: Int = 60,
    val persistenceEnabled: Boolean = true,
    val persistenceMaxEvents: Int = 100
)
