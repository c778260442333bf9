/*
 * Exposes the settings' key volume to the try page and writes changes back. The settings service
 * is looked up again on each access.
 */
package com.bralerix.sound.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import service.ServiceLocator
import settings.SearchHistoryStore
import service.ServiceId

/** The key-sound volume (0..1) of the settings, shown and changed by the try page. */
class KeyboardSoundTryViewModel : ViewModel() {

    private val settings get() = ServiceLocator.get(ServiceId.SERVICE_SETTING) as SearchHistoryStore

    /**
     * The initial value is read once, at construction; after that it changes only through
     * setKeyboardSoundVolume.
     */
    private val _currentSysVolume = MutableLiveData<Any?>(settings.keyVolume)
    val currentSysVolume: LiveData<Any?> = _currentSysVolume

    fun setKeyboardSoundVolume(volume: Float) {
        settings.setKeyVolume(volume)
        _currentSysVolume.value = volume
    }
}
