/*
 * Loads one hashtag group for a detail screen and exposes its data, loading, error and unlock
 * status as LiveData. attach stores a copy of a passed-in group together with its key, then starts
 * the fetch. The fetch asks the repository only when no group was given. unlocked marks the group
 * unlocked, saves it and broadcasts the change over EventBus. A separate flag tracks whether the
 * screen is waiting for an unlock ad.
 */
package com.bralerix.inputmethod.hashtag.app.details

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.DebugConfig
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.inputmethod.hashtag.model.HashTagItemGroup
import event.EventMessage
import hashtag.HashTagRepository
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unlock.UnlockStatus

class HahTagViewModel : ViewModel() {
    companion object {
        private const val TAG = "HahTagViewModel"
    }

    private var groupItem: HashTagItemGroup? = null
    private val _itemTagGroup = MutableLiveData<HashTagItemGroup>()
    val itemGroup: LiveData<HashTagItemGroup> = _itemTagGroup
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _error = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = _error
    private val _status = MutableLiveData<UnlockStatus>()
    val status: LiveData<UnlockStatus> = _status

    private var groupKey = ""

    private fun fetchHashTagItemGroup() {
        // The loading flag is set synchronously so observers see it before the coroutine runs.
        _loading.value = true
        viewModelScope.launch {
            if (groupItem == null) {
                groupItem = HashTagRepository.getHashTagItemGroup(groupKey)
            }

            if (groupItem == null) {
                _error.value = true
                _loading.value = false
                return@launch
            }
            val hasUnlocked = HashTagRepository.isHashTagUnlocked(groupKey)
            val unlockStatus =
                if (SubscribeManager.isSubscribed() || hasUnlocked) {
                    UnlockStatus.APPLY
                } else {
                    val lock = groupItem?.lock
                    if (lock != null && lock.type == 0) {
                        UnlockStatus.APPLY
                    } else {
                        UnlockStatus.LOCKED
                    }
                }
            // The status is posted before the group itself, and loading is cleared last.
            _status.value = unlockStatus
            _itemTagGroup.value = groupItem
            _loading.value = false
        }
    }

    fun attach(item: HashTagItemGroup?, key: String) {
        // If the item is null, groupItem stays null and the fetch falls back to the repository
        // using the key.
        val unlock = item?.isLocked ?: false
        groupItem = item?.let { HashTagItemGroup.copy(it, unlock) }
        groupKey = key
        fetchHashTagItemGroup()
    }

    private var hasWaitUnlockAd = false

    fun closeWaitUnlockAd() {
        hasWaitUnlockAd = false
    }

    fun getHasWaitAd() = hasWaitUnlockAd

    fun getResourceKey(): String = groupItem?.key ?: groupKey

    fun getResourceTitle() = groupItem?.title ?: ""

    fun retry() {
        _error.value = false
        // After an error groupItem is still null, so this queries the repository again.
        fetchHashTagItemGroup()
    }

    fun unlocked() {
        viewModelScope.launch {
            val hasUnlocked =
                if (groupItem == null) {
                    false
                } else {
                    // When the group is null the event is still posted, with a null payload, and
                    // the status still becomes APPLY. The saved result is used only in the debug
                    // log.
                    groupItem?.isLocked = true
                    HashTagRepository.saveUnlockedGroup(groupItem!!)
                }

            _status.value = UnlockStatus.APPLY
            EventBus.getDefault()
                .post(EventMessage(EventMessage.EventType.HASHTAG_RES_CHANGED, groupItem))

            if (DebugConfig.DEV) Log.i(TAG, "unlocked: hasUnlocked: $hasUnlocked")
        }
    }

    /**
     * This flag is only stored here; getHasWaitAd reads it and closeWaitUnlockAd resets it.
     */
    fun waitUnlockAd() {
        hasWaitUnlockAd = true
    }
}
