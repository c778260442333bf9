// Stand-in for the subscription manager over Google Play Billing (billing can't be had here): the
// user is unpaid.
package com.bralerix.app.ui.subscribe

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object SubscribeManager {

    private val subscribed = MutableLiveData(false)

    val instance: State get() = State

    object State {
        val isVip: Boolean get() = isSubscribed()
    }

    @JvmStatic
    fun init(application: Application) {
        subscribed.value = false
    }

    /** Sets the user paid or unpaid: only tests call it. */
    @JvmStatic
    fun setSubscribed(value: Boolean) {
        subscribed.value = value
    }

    @JvmStatic
    fun isSubscribed(): Boolean = subscribed.value == true

    @JvmStatic
    fun isVip(): Boolean = isSubscribed()

    @JvmStatic
    fun isUnlock(): Boolean = isSubscribed()

    @JvmStatic
    fun subscribedLiveData(): LiveData<Boolean> = subscribed

    @JvmStatic
    fun subscribeStatusLiveData(): LiveData<Boolean> = subscribed
}
