package com.bralerix.app.ui.limit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.app.data.model.limit.LimitLockedStatus
import com.bralerix.app.ui.subscribe.SubscribeManager
import lm.Event
import network.RetrofitHolder
import retrofit2.http.GET

/** The limited-time free unlock: fetched from the server for users without a subscription. */
object LimitManager {
    interface LimitApi {
        @GET("limit")
        suspend fun limit(): LimitLockedStatus
    }

    private val lockedStatus = MutableLiveData<Event<LimitLockedStatus>>()

    fun lockedStatusLiveData(): LiveData<Event<LimitLockedStatus>> = lockedStatus

    /** A subscriber has everything unlocked: no countdown. A failed fetch leaves the status as it is. */
    suspend fun fetchLimit() {
        val status = if (SubscribeManager.isSubscribed()) {
            LimitLockedStatus()
        } else {
            try {
                RetrofitHolder.getRetrofit().create(LimitApi::class.java).limit()
            } catch (e: Exception) {
                return
            }
        }
        lockedStatus.value = Event(status)
    }
}
