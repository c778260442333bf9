package com.bralerix.sound.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kika.kikaguide.moduleBussiness.sound.model.Sound

/** Makes the sound page's view model from the launch intent's key_sound and key_for_vip. */
class SoundContentViewModelFactory(private val intent: Intent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SoundContentViewModel(intent.getSerializableExtra("key_sound") as Sound, intent.getBooleanExtra("key_for_vip", false)) as T
}
