/*
 * Holds a logging tag equal to LogTagSourceC's simple class name, computed once when first
 * accessed.
 */
package com.chartboost.sdk.impl

object LogTagHolderC {
    val tag: String = LogTagSourceC::class.java.simpleName
}
