/*
 * Exposes one shared log tag, the simple class name of LogSource.
 */
package com.chartboost.sdk.impl

internal val TAG: String = LogSource::class.java.simpleName
