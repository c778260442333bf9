/*
 * Holds the avatar that the preview shows. refreshAvatarData sets the value directly, so it must
 * be called on the main thread, and every observer then redraws.
 */
package com.quaberia.diy.ins.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaberia.diy.ins.data.CallaTixAvatarItem

/** What the profile preview shows: the chosen avatar. */
class CallaTixPreviewViewModel : ViewModel() {

    private val _avatar = MutableLiveData<CallaTixAvatarItem>()
    val avatar: LiveData<CallaTixAvatarItem> = _avatar

    fun refreshAvatarData(item: CallaTixAvatarItem) {
        _avatar.value = item
    }
}
