/*
 * Builds the reward timeout configuration from JSON stored in preferences. It turns the
 * configuration off when its values are unusable and otherwise attaches a link to the partner
 * page. Parsing runs on the IO dispatcher. The link carries a per-install identifier that is
 * created once and kept in preferences.
 */
package galvedex

import android.net.Uri
import com.google.gson.GsonBuilder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.bralerix.application.AppContextHolder
import com.bralerix.galvedex.data.GalveDexRewardTimeoutConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.system.PrefManager
import util.system.PrefUtils
import java.util.UUID

object GalveDexRemoteDataSource {

    // the partner page on the app's server (the setting api_base_url)
    private val SCENE_URL get() = AppContextHolder.getInstance().context.let {
        // A system property of the same name overrides the string resource, and the base is joined
        // to the path with no separator added.
        System.getProperty("api_base_url", it.getString(R.string.api_base_url)) + "galvedex/scene"
    }
    private const val SCENE_SK = "YOUR_GALVEDEX_SK"

    private fun getOrCreateAid(): String {
        val context = AppContextHolder.getInstance().context
        var id = PrefUtils.getString(context, "key_partner_aid", "")
        // The stored value is a UUID with its dashes removed, so 32 hex characters, generated only
        // while the preference is empty.
        if (id?.isEmpty() == true) {
            val uuid = UUID.randomUUID().toString()
            id = uuid.replace("-", "")
            PrefUtils.putString(context, "key_partner_aid", id)
        }
        return id
    }

    suspend fun getTimeoutConfig(): GalveDexRewardTimeoutConfig = withContext(Dispatchers.IO) {
        val config: GalveDexRewardTimeoutConfig = try {
            val json = PrefManager.getInstance().getString("galvedex_reward_timeout_config")
            if (json.isNullOrEmpty()) {
                GalveDexRewardTimeoutConfig()
            } else {
                val gson = GsonBuilder()
                    .serializeNulls()
                    .create()
                gson.fromJson(
                    json,
                    GalveDexRewardTimeoutConfig::class.java
                )
            }
        } catch (e: Exception) {
            // Any read or parse failure falls back to the default-constructed config.
            GalveDexRewardTimeoutConfig()
        }
        // For example, a stored config with enable true but duration 0 ends up disabled and gets
        // no link.
        if (config.duration <= 0 || config.timeout <= 0 || SCENE_URL.isEmpty() || SCENE_SK.isEmpty()) {
            config.enable = false
        }
        if (config.enable) {
            val uri = Uri.parse(SCENE_URL)
            config.link = uri.buildUpon().appendQueryParameter("sk", SCENE_SK)
                .appendQueryParameter("lzdid", getOrCreateAid()).toString()
        }
        config
    }
}
