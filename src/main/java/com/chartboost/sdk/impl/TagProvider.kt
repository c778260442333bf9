/*
 * Exposes a tag string taken from the simple class name of SdkLogger.
 */
package com.chartboost.sdk.impl

internal object TagProvider {
    val tag = SdkLogger::class.java.simpleName
}
