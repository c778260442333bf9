package com.bralerix.recommend

/**
 * Recommendations shown when the user comes back to the app; counts from the time the app last
 * went to the background.
 */
object RecommendManager {

    var lastBackgroundTime: Long = 0
        private set

    fun onAppBackground() {
        lastBackgroundTime = System.currentTimeMillis()
    }
}
