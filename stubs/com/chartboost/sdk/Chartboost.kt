// Stand-in for the Chartboost SDK's entry points: the SDK is never started here, so its ads answer
// "session not started".
package com.chartboost.sdk

object Chartboost {
    @JvmStatic
    fun isSdkStarted(): Boolean = false
}

class Mediation
