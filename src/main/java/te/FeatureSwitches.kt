package te

import config.RemoteConfig

/** Features switched on by remote config ("1" or "true"). */
object FeatureSwitches {
    fun isEnabled(name: String): Boolean = RemoteConfig.getInstance().getValue(name).let { it == "1" || it == "true" }
}
