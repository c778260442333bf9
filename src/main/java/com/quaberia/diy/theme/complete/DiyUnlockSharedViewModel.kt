/*
 * Drives a DIY keyboard theme unlock screen. It turns a completed theme into a list of lockable
 * parts, tracks which part type codes may be saved, and reports every change to the UI through
 * LiveData and one-shot Event streams. setCurrentCustomTheme loads a default background on the IO
 * dispatcher and then builds the list in parseUnlockItems. After that, unlockByItem leads to
 * onAdRewardResult, and randomByItem leads to addRandomItem, which fetches a random resource. Both
 * paths end in checkCanSaveThemeStatus, which emits the save event once every listed item is
 * unlocked or randomized. LiveData values are set with .value, so callers and the viewModelScope
 * coroutines must run on the main thread.
 */
package com.quaberia.diy.theme.complete

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.android.inputmethod.latin.AudioHapticManager
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyThemeState
import com.quaberia.diy.theme.complete.model.DiyUnlockItem
import com.quaberia.diy.theme.create.model.DiyThemeLockGroup
import com.quaberia.diy.theme.create.model.getHasBgUnlockForVideo
import com.quaberia.diy.theme.create.model.getHasButtonUnlockForVideo
import com.quaberia.diy.theme.create.model.getHasEffectUnlockForVideo
import com.quaberia.diy.theme.create.model.getHasFontUnlockForVideo
import com.quaberia.diy.theme.create.model.getHasSoundUnlockForVideo
import com.quaberia.diy.theme.res.DiyResNames
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.model.CustomTheme2

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import diy.DiyReporter
import diy.theme.DiyResource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import common.AssetBitmapLoader
import common.CollectionUtils
import common.Event

import unlock.UnlockType

import settings.SearchHistoryStore

import service.ServiceLocator
import service.ServiceType

import sound.SoundStore
import config.DebugConfig
import feature.FeatureFlags

// item 类型: 0 背景, 1 按钮, 2 字体, 3 按键特效, 4 声音
class DiyUnlockSharedViewModel : ViewModel() {
    companion object {
        private const val TAG = "DiyUnlockSharedViewMode"
    }

    /**
     * Items are mutable objects that are changed in place. The same list is then reassigned to the
     * LiveData so that observers are notified again.
     */
    private val _unlockItems = MutableLiveData<List<DiyUnlockItem>>()
    val unlockItems: LiveData<List<DiyUnlockItem>> = _unlockItems

    private val _startDownloadEvent = MutableLiveData<Event<Boolean>>()
    val startDownloadEvent: LiveData<Event<Boolean>> = _startDownloadEvent

    private val _downloadingProgress = MutableLiveData<Int>()
    val downloadingProgress: LiveData<Int> = _downloadingProgress

    private val _downloadFailed = MutableLiveData<Boolean>()
    val downloadFailed: LiveData<Boolean> = _downloadFailed

    private val _downloadSuccessful = MutableLiveData<Unit>()
    val downloadSuccessful: LiveData<Unit> = _downloadSuccessful

    private val _unlockByItemEvent = MutableLiveData<Event<DiyUnlockItem>>()
    val unlockByItemEvent: LiveData<Event<DiyUnlockItem>> = _unlockByItemEvent

    /**
     * The first value of the pair is the item type code, and the second is whether the reward was
     * granted.
     */
    private val _unlockedItemEvent = MutableLiveData<Event<Pair<Int, Boolean>>>()
    val unlockedItemEvent: LiveData<Event<Pair<Int, Boolean>>> = _unlockedItemEvent

    private val _applyResourceEvent = MutableLiveData<Event<Boolean>>()
    val applyResourceEvent: LiveData<Event<Boolean>> = _applyResourceEvent

    private val _subscribeChangedEvent = MutableLiveData<Boolean>()
    val subscribeChangedEvent: LiveData<Boolean> = _subscribeChangedEvent

    private val _clickSubscribeEvent = MutableLiveData<Event<Boolean>>()
    val clickSubscribeEvent: LiveData<Event<Boolean>> = _clickSubscribeEvent

    private val _savePartEvent = MutableLiveData<Event<Boolean>>()
    val savePartEvent: LiveData<Event<Boolean>> = _savePartEvent

    private val _themeStateEvent = MutableLiveData<DiyThemeState>()
    val themeStateEvent: LiveData<DiyThemeState> = _themeStateEvent

    private val _randomItemResult = MutableLiveData<Event<DiyUnlockItem>>()
    val randomItemResult: LiveData<Event<DiyUnlockItem>> = _randomItemResult

    /**
     * The first value of the pair is the item type code, and the second is true to show the
     * spinner and false to hide it.
     */
    private val _itemLoading = MutableLiveData<Event<Pair<Int, Boolean>>>()
    val itemLoading: LiveData<Event<Pair<Int, Boolean>>> = _itemLoading

    private val _themeChangeEvent = MutableLiveData<Event<Boolean>>()
    val themeChangeEvent: LiveData<Event<Boolean>> = _themeChangeEvent

    private val _randomByItemEvent = MutableLiveData<Event<DiyUnlockItem>>()
    val randomByItemEvent: LiveData<Event<DiyUnlockItem>> = _randomByItemEvent

    /**
     * This is null until setCurrentCustomTheme runs. Every theme change here goes through ?. so it
     * does nothing while this is null.
     */
    private var completeTheme: DiyCompleteTheme? = null

    var unlockType: UnlockType = UnlockType.AD

    /**
     * Holds type codes as strings "0" to "4" for parts that may be saved, and is joined into the
     * intent by createPartIntent. Being a HashSet, repeated adds of a code have no effect.
     */
    val unlockedArrays = HashSet<String>()

    /**
     * Set by unlockByItem and read by onAdRewardResult. randomByItem sets it to null, so it and
     * currentRandomItem are never both set by those two calls.
     */
    var currentUnlockItem: DiyUnlockItem? = null
    /**
     * Set by randomByItem, consumed by addRandomItem, and cleared by releaseCurrentUnlockItem
     * after a random attempt succeeds or fails.
     */
    var currentRandomItem: DiyUnlockItem? = null
    /**
     * Only waitUnlock and closeWaitUnlock change this. It is read through hasWaitUnlock.
     */
    private var hasWaitUnlockTheme = false
    val hasWaitUnlock: Boolean
        get() = hasWaitUnlockTheme
    /**
     * Only waitRandomAd and closeWaitRandomAd change this. It is read through hasWaitRandomAd.
     */
    private var _hasWaitRandomAd = false
    val hasWaitRandomAd: Boolean
        get() = _hasWaitRandomAd

    /**
     * Publishes the new item, drops the pending random item, and signals a theme change before
     * checking for completion. The save check therefore runs with currentRandomItem already null.
     */
    private fun changeRandomItem(unlockItem: DiyUnlockItem) {
        if (DebugConfig.DEV) {
            Log.i(TAG, "changeRandomItem: item: $unlockItem")
        }
        _randomItemResult.value = Event(unlockItem)
        releaseCurrentUnlockItem()
        notifyThemeChange()
        checkCanSaveThemeStatus()
    }

    /**
     * Fires only when hasUnlockAllItem is true. Random items are then turned into plain unlocked
     * ones before the save event goes out.
     */
    private fun checkCanSaveThemeStatus() {
        if (hasUnlockAllItem()) {
            closeAllRandomItems()
            sendSavePartEvent()
        }
    }

    /**
     * Any item still flagged random becomes unlocked. When this runs from checkCanSaveThemeStatus,
     * each such item has already been counted as unlocked or randomized.
     */
    private fun closeAllRandomItems() {
        val value = _unlockItems.value ?: return
        value.forEach { unlockItem ->
            if (unlockItem.hasRandom) {
                unlockItem.hasRandom = false
                unlockItem.hasUnlocked = true
            }
        }
        _unlockItems.value = value
    }

    /**
     * Restores default buttons and publishes a type 1 placeholder that is random but not yet
     * successful. Removing "1" from unlockedArrays keeps the button part out of the saved intent.
     */
    private fun deleteRandomButton() {
        completeTheme?.theme?.apply {
            setDefaultButtonStyle()
        }
        val unlockItem = DiyUnlockItem(1, "")
        unlockItem.hasRandom = true
        unlockItem.hasRandomSuccess = false
        unlockedArrays.remove("1")
        changeRandomItem(unlockItem)
    }

    /**
     * Same pattern as deleteRandomButton, applied to the key effect with type code "3".
     */
    private fun deleteRandomEffect() {
        completeTheme?.theme?.apply {
            setDefaultButtonEffectStyle()
        }
        val unlockItem = DiyUnlockItem(3, "")
        unlockItem.hasRandom = true
        unlockItem.hasRandomSuccess = false
        unlockedArrays.remove("3")
        changeRandomItem(unlockItem)
    }

    /**
     * Same pattern for the font. fontInfo is also set to null so the placeholder shows no font
     * preview.
     */
    private fun deleteRandomFont() {
        completeTheme?.theme?.apply {
            setDefaultFontStyle()
        }

        val unlockItem = DiyUnlockItem(2, "")
        unlockItem.fontInfo = null
        unlockItem.hasRandom = true
        unlockItem.hasRandomSuccess = false
        unlockedArrays.remove("2")
        changeRandomItem(unlockItem)
    }

    /**
     * Besides resetting the theme sound, this sets the shared player's soundPlayer to null and
     * sets the isEnabled flag of the setting service to false before publishing the type 4
     * placeholder.
     */
    private fun deleteRandomSound() {
        completeTheme?.theme?.apply {
            setDefaultSoundStyle()
        }
        val searchHistoryStore =
            ServiceLocator.get(ServiceType.SERVICE_SETTING) as SearchHistoryStore
        AudioHapticManager.getInstance().soundPlayer = null
        searchHistoryStore.isEnabled = false

        val unlockItem = DiyUnlockItem(4, "")
        unlockItem.sound = null
        unlockItem.hasRandom = true
        unlockItem.hasRandomSuccess = false
        unlockedArrays.remove("4")
        changeRandomItem(unlockItem)
    }

    /**
     * Suspends the caller while the asset is read on Dispatchers.IO.
     */
    private suspend fun getDefaultCustomBitmap(context: Context): Bitmap {
        return withContext(Dispatchers.IO) {
            AssetBitmapLoader.load(context, "images/theme/custom_background_1.webp")
        }
    }

    /**
     * Counts items in the current list that are unlocked or randomized successfully, and returns 0
     * when no list is set. For example, background unlocked, button randomized and font locked
     * gives 2.
     */
    private fun getUnlockedItemSize(): Int {
        val unlockItems = _unlockItems.value ?: return 0
        var size = 0
        unlockItems.forEach { unlockItem ->
            if (unlockItem.hasUnlocked || unlockItem.hasRandomSuccess) {
                size++
            }
        }
        return size
    }

    private fun notifyThemeChange() {
        _themeChangeEvent.value = Event(true)
    }

    /**
     * An empty list means nothing is shown to unlock. hasUnlockAllItem then returns true, since 0
     * equals 0.
     */
    private fun parseThemeFailed() {
        _unlockItems.value = emptyList()
    }

    /**
     * For each type, an item is listed only when the user is not subscribed and the lock group
     * asks for a video unlock. Otherwise the type code goes straight into unlockedArrays. Items
     * that can't show a concrete preview are flagged hasRandom so the user must roll one.
     */
    private fun parseUnlockItems(theme: CustomTheme2, lockGroup: DiyThemeLockGroup?) {
        val items = ArrayList<DiyUnlockItem>()
        // 订阅或没有 item 时状态为 1
        var actionState = 1

        val isSubscribe = SubscribeManager.isSubscribed()
        // 添加背景 item
        if (!isSubscribe && !theme.downloadUrl.isNullOrEmpty() && lockGroup.getHasBgUnlockForVideo()) {
            items.add(DiyUnlockItem(0, theme.downloadUrl ?: ""))
        } else {
            // 记录所有没有显示的 item, 表示是unlock 状态
            unlockedArrays.add("0")
        }

        // 按钮主题
        if (!isSubscribe && lockGroup.getHasButtonUnlockForVideo()) {
            // There are three cases. If all buttons use the default style, the item shows a local
            // drawable. If none do, the item shows the button thumbnail. A mix of both needs a
            // random roll.
            if (theme.isDefaultButtonStyle()) { // 所有按钮都是默认样式
                val defaultItem = DiyUnlockItem(1, "")
                defaultItem.localImageRes = R.drawable.ic_diy_generic_border_normal
                items.add(defaultItem)
            } else if (!theme.hasDefaultButtonStyle()) { // 所有按钮都是可以直接做缩略图的非默认样式
                items.add(DiyUnlockItem(1, completeTheme?.buttonThumbUrl ?: ""))
            } else { // 部分按钮是默认样式，需要随机
                val unlockItem = DiyUnlockItem(1, "")
                unlockItem.hasRandom = true
                items.add(unlockItem)
            }
        } else {
            unlockedArrays.add("1")
        }

        if (!isSubscribe && lockGroup.getHasFontUnlockForVideo()) {
            if (!theme.hasDefaultFontStyle()) { // 直接使用字体预览图
                items.add(DiyUnlockItem(2, theme.font?.font?.previewUrl
                    ?: "").apply {
                    fontInfo = theme.font
                })
            } else {
                // 需要随机一个字体
                val unlockItem = DiyUnlockItem(2, "")
                unlockItem.hasRandom = true
                items.add(unlockItem)
            }
        } else {
            unlockedArrays.add("2")
        }

        // When the effect feature is off, no effect item is listed and "3" is not added here.
        if (FeatureFlags.isEffectEnabled()){
            // 特效
            if (!isSubscribe && lockGroup.getHasEffectUnlockForVideo()) {
                if (!theme.hasDefaultButtonEffectStyle()) {
                    val unlockItem = DiyUnlockItem(3, theme.buttonEffect?.previewUrl()?:"")
                    items.add(unlockItem)
                } else {
                    // 随机一个特效
                    val unlockItem = DiyUnlockItem(3, "")
                    unlockItem.hasRandom = true
                    items.add(unlockItem)
                }
            } else {
                unlockedArrays.add("3")
            }
        }

        if (!isSubscribe && lockGroup.getHasSoundUnlockForVideo()) {
            val sound = theme.sound
            if (sound != null && !sound.hasFreeSound()) {
                val unlockItem =
                    DiyUnlockItem(4, sound.preview ?: "")
                unlockItem.sound = theme.sound
                items.add(unlockItem)
            } else { // get sound random result
                val unlockItem = DiyUnlockItem(4, "")
                unlockItem.hasRandom = true
                items.add(unlockItem)
            }
        } else {
            unlockedArrays.add("4")
        }

        // Subscribers get every listed item marked unlocked and every listed code recorded.
        if (isSubscribe) {
            items.forEach { unlockItem ->
                unlockItem.hasUnlocked = true
                unlockedArrays.add(unlockItem.type.toString())
            }
        } else if (items.isEmpty()) {
            // 没有 items, 表示全部 unlock 状态
            unlockedArrays.add("0")
            unlockedArrays.add("1")
            unlockedArrays.add("2")
            unlockedArrays.add("3")
            unlockedArrays.add("4")
        } else {
            // 存在随机 item 时状态为 3, 否则为 0
            val randomSize = items.count { unlockItem ->
                unlockItem.hasRandom
            }
            // For example, a background item plus a random font item gives a randomSize of 1 and
            // actionState 3, while two fixed items give 0.
            actionState = if (randomSize > 0) 3 else 0
        }

        if (DebugConfig.DEV) {
            Log.i(TAG, "parseUnlockItems: isSubscribe: $isSubscribe, items.size = ${items.size} , actionState = ${actionState}")
            Log.i(TAG, "parseUnlockItems: unlockedArrays = ${unlockedArrays}")
        }

        // The list is published before the state, so state observers can read the finished items.
        _unlockItems.value = items
        updateThemeState(actionState)
    }

    /**
     * Shows the spinner, then fetches a random button in viewModelScope. A null result goes to
     * randomResourceFailed. On success the theme is updated, "1" is recorded, and a new item
     * flagged hasRandomSuccess is published.
     */
    private fun randomButton(unlockItem: DiyUnlockItem) {
        showOrHideItemLoading(unlockItem.type, true)
        viewModelScope.launch {
            val result = DiyResource.randomButton()
            if (result == null) {
                if (DebugConfig.DEV) {
                    Log.e(TAG, "randomButton: result failed ")
                }
                randomResourceFailed(unlockItem)
                return@launch
            }
            completeTheme?.theme?.apply {
                // The border style is applied only when result.info is present. The item is still
                // marked successful when it is absent.
                result.info?.let {
                    keyBorderOpacity = result.keyBorderOpacity
                    setKeyBorderStyle(result.keyBorderStyle, it)
                }
            }
            val newUnlockItem = DiyUnlockItem(unlockItem.type, result.buttonThumbUrl)
            newUnlockItem.hasRandom = unlockItem.hasRandom
            newUnlockItem.hasRandomSuccess = true
            unlockedArrays.add("1")
            changeRandomItem(newUnlockItem)
        }
    }

    /**
     * Same flow as randomButton, but it sets buttonEffect and records "3".
     */
    private fun randomEffect(unlockItem: DiyUnlockItem) {
        showOrHideItemLoading(unlockItem.type, true)
        viewModelScope.launch {
            val result = DiyResource.randomEffect()
            if (result == null) {
                if (DebugConfig.DEV) {
                    Log.e(TAG, "randomEffect: result failed ")
                }
                randomResourceFailed(unlockItem)
                return@launch
            }
            completeTheme?.theme?.apply {
                buttonEffect = result
            }
            val newUnlockItem = DiyUnlockItem(unlockItem.type, result.previewUrl()?:"")
            newUnlockItem.hasRandom = unlockItem.hasRandom
            newUnlockItem.hasRandomSuccess = true
            unlockedArrays.add("3")
            changeRandomItem(newUnlockItem)
        }
    }
    /**
     * Same flow, but it sets the theme font and records "2". The new item carries fontInfo for its
     * preview.
     */
    private fun randomFont(unlockItem: DiyUnlockItem) {
        showOrHideItemLoading(unlockItem.type, true)
        viewModelScope.launch {
            val result = DiyResource.randomFont()
            if (result == null) {
                if (DebugConfig.DEV) {
                    Log.e(TAG, "randomFont: result failed ")
                }
                randomResourceFailed(unlockItem)
                return@launch
            }
            completeTheme?.theme?.apply {
                font = result.info
            }
            val newUnlockItem = DiyUnlockItem(unlockItem.type, result.info.font?.previewUrl ?: "")
            newUnlockItem.fontInfo = result.info
            newUnlockItem.hasRandom = unlockItem.hasRandom
            newUnlockItem.hasRandomSuccess = true
            unlockedArrays.add("2")
            changeRandomItem(newUnlockItem)
        }
    }

    /**
     * Hides the spinner and clears currentRandomItem. After this, addRandomItem returns at once
     * until randomByItem is called again.
     */
    private fun randomResourceFailed(unlockItem: DiyUnlockItem) {
        showOrHideItemLoading(unlockItem.type, false)
        releaseCurrentUnlockItem()
    }

    /**
     * Same flow. It also stores the result in SoundStore and records "4".
     */
    private fun randomSound(unlockItem: DiyUnlockItem) {
        showOrHideItemLoading(unlockItem.type, true)
        viewModelScope.launch {
            val result = DiyResource.randomSound()
            if (result == null) {
                if (DebugConfig.DEV) {
                    Log.e(TAG, "randomSound: result failed ")
                }
                randomResourceFailed(unlockItem)
                return@launch
            }
            completeTheme?.theme?.apply {
                sound = result
                SoundStore.getInstance().save(result)
            }
            val newUnlockItem = DiyUnlockItem(unlockItem.type, result.preview ?: "")
            newUnlockItem.sound = result
            newUnlockItem.hasRandom = unlockItem.hasRandom
            newUnlockItem.hasRandomSuccess = true
            unlockedArrays.add("4")
            changeRandomItem(newUnlockItem)
        }
    }

    private fun releaseCurrentUnlockItem() {
        currentRandomItem = null
    }

    /**
     * Joins one name per item with "_" in list order, using the random name for random items. For
     * example, a fixed background and a random font give defaultName(0) + "_" + randomName(2).
     */
    private fun reportUnlockPageShow() {
        val builder = StringBuilder()
        val items = _unlockItems.value
        items?.forEachIndexed { index, diyUnlockItem ->
            val resourceName = if (diyUnlockItem.hasRandom) {
                DiyResNames.instance.randomName(diyUnlockItem.type)
            } else {
                DiyResNames.instance.defaultName(diyUnlockItem.type)
            }
            builder.append(resourceName)
            if (index != items.lastIndex) {
                builder.append("_")
            }
        }
        DiyReporter.instance.reportTabs(builder.toString())
    }

    private fun sendSavePartEvent() {
        _savePartEvent.value = Event(true)
    }

    /**
     * Sets hasUnlocked on every item of the given type and returns when no list is set. A false
     * reward sets it to false. The LiveData is not reassigned here, so observers are not notified
     * by this call.
     */
    private fun setUnlockItemState(type: Int, hasReward: Boolean) {
        val items = _unlockItems.value ?: return
        items.forEach { unlockItem ->
            if (unlockItem.type == type) {
                unlockItem.hasUnlocked = hasReward
            }
        }
    }

    /**
     * Keeps only fixed items and successfully randomized ones, and marks them unlocked. Random
     * items still waiting for a roll are removed from the published list.
     */
    private fun unlockedAllItems() {
        val value = _unlockItems.value ?: return
        val unlockItems = ArrayList<DiyUnlockItem>()
        value.forEach { unlockItem ->
            if (!unlockItem.hasRandom || unlockItem.hasRandomSuccess) {
                unlockItem.hasRandom = false
                unlockItem.hasUnlocked = true
                unlockedArrays.add(unlockItem.type.toString())
                unlockItems.add(unlockItem)
            }
        }
        _unlockItems.value = unlockItems
    }

    /**
     * Dispatches on the type of the pending random item. Type 0 and other codes match no branch
     * and leave currentRandomItem as it is.
     */
    fun addRandomItem() {
        if (DebugConfig.DEV) {
            Log.i(TAG, "addRandomItem: currentRandomItem: $currentRandomItem")
        }
        val unlockItem = currentRandomItem ?: return
        when (unlockItem.type) {
            1 -> randomButton(unlockItem)
            2 -> randomFont(unlockItem)
            3 -> randomEffect(unlockItem)
            4 -> randomSound(unlockItem)
        }
    }

    fun applyResourceEvent() {
        _applyResourceEvent.value = Event(true)
    }

    /**
     * Clears every item's spinner flag and republishes the same list.
     */
    fun clearAllItemLoading() {
        val value = _unlockItems.value ?: return
        value.forEach { diyUnlockItem ->
            diyUnlockItem.hasLoading = false
        }
        _unlockItems.value = value
    }

    /**
     * Besides clearing spinners, disables the unlock action on every item that is not yet
     * unlocked.
     */
    fun closeAllEnabledItemUnlock() {
        val value = _unlockItems.value ?: return
        value.forEach { diyUnlockItem ->
            diyUnlockItem.hasLoading = false
            if (!diyUnlockItem.hasUnlocked) {
                diyUnlockItem.enabledUnlock = false
            }
        }
        _unlockItems.value = value
    }

    fun closeWaitRandomAd() {
        _hasWaitRandomAd = false
    }

    fun closeWaitUnlock() {
        hasWaitUnlockTheme = false
    }

    /**
     * Builds a new DiyCompleteTheme that shares the theme object and gets freshly created bitmaps.
     * The codes are joined with ",", so {"0","2"} becomes "0,2" or "2,0", because HashSet
     * iteration order is not defined.
     */
    fun createPartIntent(context: Context): Intent {
        val diyCompleteTheme = DiyCompleteTheme()
        diyCompleteTheme.theme = completeTheme?.theme
        diyCompleteTheme.unlockedTypes = CollectionUtils.join(unlockedArrays, ",")
        diyCompleteTheme.imageBitmap = completeTheme?.createImageBitmap()
        diyCompleteTheme.adjustImageBitmap = completeTheme?.createAdjustImageBitmap()
        diyCompleteTheme.setDefaultImageBitmap(completeTheme?.getDefaultImageBitmap())
        return DiyPartSaveActivity.createIntent(context, diyCompleteTheme)
    }

    fun deleteRandomItem(item: DiyUnlockItem) {
        when (item.type) {
            1 -> deleteRandomButton()
            2 -> deleteRandomFont()
            3 -> deleteRandomEffect()
            4 -> deleteRandomSound()
        }
        if (DebugConfig.DEV) {
            Log.i(TAG, "deleteRandomItem: item: $item")
        }
    }

    fun getDiyComplete(): DiyCompleteTheme? {
        return completeTheme
    }

    fun getCustomTheme2(): CustomTheme2? {
        return completeTheme?.theme
    }

    /**
     * Counts type codes, not listed items, so it can include codes that were never shown.
     */
    fun getUnlockedSize(): Int {
        return unlockedArrays.size
    }

    /**
     * True as soon as any type code is recorded.
     */
    fun hasCanSaveTheme(): Boolean {
        return unlockedArrays.isNotEmpty()
    }

    /**
     * Returns false while no list is set. It compares the list size with getUnlockedItemSize, so
     * an empty list gives true.
     */
    fun hasUnlockAllItem(): Boolean {
        val itemSize = _unlockItems.value?.size ?: return false
        val itemUnlockSize = getUnlockedItemSize()
        if (DebugConfig.DEV) {
            Log.i(TAG, "hasUnlockAllItem: itemSize: $itemSize, itemUnlockSize: $itemUnlockSize, unlockedSize: ${getUnlockedSize()}")
        }
        return itemSize == itemUnlockSize
    }

    /**
     * Does nothing unless unlockByItem set currentUnlockItem first. The code is recorded only on
     * reward, but the item state is set in both cases, and currentUnlockItem is not cleared here.
     */
    fun onAdRewardResult(hasReward: Boolean) {
        if (DebugConfig.DEV) {
            Log.i(TAG, "onAdRewardResult: hasReward = $hasReward , currentUnlockItem = $currentUnlockItem , unlockedArrays = $unlockedArrays")
        }
        val unlockItem = currentUnlockItem ?: return
        if (hasReward) {
            unlockedArrays.add(unlockItem.type.toString())
        }
        setUnlockItemState(unlockItem.type, hasReward)
        checkCanSaveThemeStatus()
    }

    fun onClickSubscribe() {
        _clickSubscribeEvent.value = Event(true)
    }
    /**
     * Records the item for a later addRandomItem and drops any pending unlock item before
     * notifying the UI.
     */
    fun randomByItem(item: DiyUnlockItem) {
        currentRandomItem = item
        currentUnlockItem = null
        _randomByItemEvent.value = Event(item)
    }

    fun sendStartDownload(){
        _startDownloadEvent.value = Event(true)
    }

    /**
     * Stores the theme even when it is null. When the theme is missing, the list is emptied
     * instead. Items are parsed only after the default bitmap has loaded, so unlockItems stays
     * unset until the coroutine resumes.
     */
    fun setCurrentCustomTheme(context: Context, diyTheme: DiyCompleteTheme?) {
        this.completeTheme = diyTheme
        if (diyTheme == null) {
            parseThemeFailed()
            return
        }
        val theme = diyTheme.theme
        if (theme == null) {
            parseThemeFailed()
            return
        }
        viewModelScope.launch {
            val bitmap = getDefaultCustomBitmap(context)
            completeTheme?.setDefaultImageBitmap(bitmap)
            parseUnlockItems(theme, diyTheme.lockGroup)
            reportUnlockPageShow()
        }
    }

    /**
     * Only emits the event. Neither the item list nor unlockedArrays changes.
     */
    fun setItemUnlockResult(type: Int, hasReward: Boolean) {
        _unlockedItemEvent.value = Event(Pair(type, hasReward))
    }

    fun showOrHideItemLoading(type: Int, isLoading: Boolean) {
        _itemLoading.value = Event(Pair(type, isLoading))
    }

    /**
     * Records the item for onAdRewardResult and drops any pending random item before notifying the
     * UI.
     */
    fun unlockByItem(item: DiyUnlockItem) {
        currentUnlockItem = item
        currentRandomItem = null
        _unlockByItemEvent.value = Event(item)
    }

    fun updateDownloadFailed() {
        _downloadFailed.value = true
    }

    fun updateDownloadSuccessful() {
        _downloadSuccessful.value = Unit
    }

    fun updateProgress(progress: Int) {
        _downloadingProgress.value = progress
    }
    /**
     * Rebuilds the list as all unlocked first, so observers of the subscribe flag see the updated
     * items.
     */
    fun updateSubscribeChangedEvent() {
        unlockedAllItems()
        _subscribeChangedEvent.value = true
    }

    /**
     * parseUnlockItems passes 0, 1 or 3 here, as described at its actionState step.
     */
    fun updateThemeState(type: Int) {
        _themeStateEvent.value = DiyThemeState(type)
    }

    fun waitRandomAd() {
        _hasWaitRandomAd = true
    }

    fun waitUnlock() {
        hasWaitUnlockTheme = true
    }
}
