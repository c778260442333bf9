/*
 * Supplies the activity's view-model store on demand, as the store producer for a ViewModelLazy.
 */
package com.bralerix.sound.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
