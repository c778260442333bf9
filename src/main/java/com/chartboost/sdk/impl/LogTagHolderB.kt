/*
 * Holds a logging tag equal to LogTagSourceB's simple class name, computed once when first
 * accessed.
 */
package com.chartboost.sdk.impl

object LogTagHolderB {
    val tag: String = LogTagSourceB::class.java.simpleName
}
