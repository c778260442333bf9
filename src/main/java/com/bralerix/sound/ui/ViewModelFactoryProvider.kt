/*
 * Supplies the activity's default view-model factory on demand, as the factory producer for a
 * ViewModelLazy.
 */
package com.bralerix.sound.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
