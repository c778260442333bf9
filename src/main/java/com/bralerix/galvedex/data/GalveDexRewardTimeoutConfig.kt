package com.bralerix.galvedex.data

/**
 * Remote config of the partner reward page (stored as JSON): how long the user stays for the reward
 * (duration, seconds) and how long the page may take (timeout); link is filled in when enabled.
 */
class GalveDexRewardTimeoutConfig {
    var enable: Boolean = true
    var duration: Int = 0
    var timeout: Int = 0
    var link: String? = null
}
