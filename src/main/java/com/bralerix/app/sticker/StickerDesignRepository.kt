/*
 * Loads the sticker design config from remote config, falling back to a bundled raw resource when
 * that string is null or empty. It parses the config with Gson on the IO dispatcher. Each font
 * color and background is then marked unlocked if it is free, appears in the unlock list, or the
 * user is VIP. The result is kept in cachedConfig, which the two lookup methods read without
 * loading, so they return null until getStickerDesignConfig has succeeded once.
 */
package com.bralerix.app.sticker

import com.bralerix.app.data.model.common.isFree
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.application.AppContextHolder
import com.bralerix.handwriting.model.BaseFontItem
import com.bralerix.handwriting.model.ContentFontItem
import config.RemoteConfig
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resource.ResourceUtils
import repository.ThemePackRepository

/**
 * 贴纸字体设计入口
 */
object StickerDesignRepository {
    private var cachedConfig: StickerConfig? = null

    // 待处理的字体，key 匹配时清除
    var pendingFont: Any? = null

    fun clearPendingFont(fontKey: String) {
        // Only a ContentFontItem supplies a key here; any other pending value gives null, which
        // never equals the non-null fontKey, so it is kept.
        val key = if (pendingFont is ContentFontItem) {
            (pendingFont as? ContentFontItem)?.key
        } else {
            null
        }
        if (key == fontKey) {
            pendingFont = null
        }
    }

    fun getBackgroundUrl(fontItem: BaseFontItem?): String? {
        val item = fontItem?.getStickerFontBgKey()
        if (item.isNullOrEmpty()) return null
        return cachedConfig?.stickerBackground?.find { it.key == item }
            ?.resourceURL
    }

    fun getFontColorValue(fontItem: BaseFontItem?): String? {
        val item = fontItem?.getStickerFontColorKey()
        if (item.isNullOrEmpty()) return null
        return cachedConfig?.fontColor?.find { it.key == item }?.color
    }

    suspend fun getStickerDesignConfig(isRefresh: Boolean = false): StickerConfig? {
        if (cachedConfig != null && !isRefresh) return cachedConfig
        // A failed fetch returns the previous cache rather than overwriting it, so a failed
        // refresh keeps the old data.
        cachedConfig = fetchRemoteConfig() ?: return cachedConfig
        return cachedConfig
    }

    private suspend fun fetchRemoteConfig(): StickerConfig? = withContext(Dispatchers.IO) {
        val config: StickerConfig? = try {
            var configStr = RemoteConfig.getInstance().getString("sticker_font_background")
            // 线上配置为空时读取本地资源
            if (configStr.isNullOrEmpty()) {
                configStr = ResourceUtils.readRaw(
                    AppContextHolder.getInstance().context,
                    R.raw.design_config
                )
            }
            GsonProvider
                .gson
                .fromJson(
                    configStr,
                    StickerConfig::class.java
                )
        } catch (e: Exception) {
            // Any parse or read exception yields a null config, and the unlock passes below then
            // do nothing.
            e.printStackTrace()
            null
        }
        // 匹配已解锁的item
        val list = ThemePackRepository.getUnlockList()
        // Unlock state is computed only when fetching, so later unlocks appear only after a
        // refresh.
        config?.fontColor?.forEach {
            it.isUnlocked =
                it.lock.isFree() || list.any { item -> item.key == it.key } || SubscribeManager.instance.isVip
        }
        config?.stickerBackground?.forEach {
            it.isUnlocked =
                it.lock.isFree() || list.any { item -> item.key == it.key } || SubscribeManager.instance.isVip
        }
        return@withContext config
    }
}
