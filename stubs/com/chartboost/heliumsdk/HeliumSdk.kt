// Stand-in for the Chartboost Mediation SDK's entry object (missing internals of the mediation SDK).
package com.chartboost.heliumsdk

object HeliumSdk {
    var userIdentifier: String? = null

    fun getVersion(): String = "stand-in"
}
