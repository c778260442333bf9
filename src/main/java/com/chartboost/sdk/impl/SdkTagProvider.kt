/*
 * Exposes a tag string taken from the simple class name of LogTagSource.
 */
package com.chartboost.sdk.impl

internal object SdkTagProvider {
    val tag: String = LogTagSource::class.java.simpleName
}
