/*
 * Holds a logging tag equal to LogTagSource's simple class name, computed once when first
 * accessed.
 */
package com.chartboost.sdk.impl

object LogTagHolder {
    val tag: String = LogTagSource::class.java.simpleName
}
