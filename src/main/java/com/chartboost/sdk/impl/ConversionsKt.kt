/*
 * Converts a nullable SessionRecord into a SessionSnapshot by copying its id and timestamp; a null
 * record yields null.
 */
package com.chartboost.sdk.impl

fun SessionRecord?.toRecord(): SessionSnapshot? = this?.let {
    SessionSnapshot(
        id = it.id,
        timestamp = it.timestamp
    )
}
