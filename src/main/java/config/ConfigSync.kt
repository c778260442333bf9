package config

import com.bralerix.application.AppContextHolder
import com.google.gson.Gson
import com.quaberia.diy.ins.data.CallaTixAvatarItem
import util.system.PrefUtils

/**
 * The DIY profile being made (its chosen avatar), kept in the preferences across its pages.
 */
object ConfigSync {

    private const val KEY = "pref_calla_tix_config"

    /** The profile as stored; a page opened anew starts from it. */
    class Config(var avatar: CallaTixAvatarItem? = null)

    private var config: Config? = null

    @JvmStatic
    fun sync() {
        val json = PrefUtils.getString(AppContextHolder.getInstance().context, KEY, "")
        config = if (json.isNullOrEmpty()) Config() else Gson().fromJson(json, Config::class.java)
    }

    fun data(): Config = config ?: Config().also { config = it }

    fun setAvatar(item: CallaTixAvatarItem) {
        data().avatar = item
        PrefUtils.putString(AppContextHolder.getInstance().context, KEY, Gson().toJson(data()))
    }

    /** Drops the profile being made. */
    fun cleanTheme() {
        config = Config()
        PrefUtils.remove(AppContextHolder.getInstance().context, KEY)
    }

    fun getActivityFoldBtnAnimationTime() = 300L

    fun getActivityUnFoldBtnAnimationTime() = 300L
}
