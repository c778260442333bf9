package com.bralerix.app.main.keyboard.slide

import com.bralerix.app.data.model.keyboard.KeyboardListItem
import com.bralerix.app.data.model.keyboard.KeyboardPage
import com.bralerix.model.app.ResultData
import network.RetrofitHolder
import retrofit2.http.GET
import retrofit2.http.Query

/** The keyboard themes of the app's server: a category's list page by page, one theme by key. */
interface KeyboardApi {

    @GET("keyboards")
    suspend fun getKeyboards(@Query("category") category: String?, @Query("offset") offset: Int): ResultData<KeyboardPage>

    @GET("keyboards/detail")
    suspend fun getKeyboard(@Query("key") key: String?): ResultData<KeyboardListItem>

    companion object {
        val service: KeyboardApi
            get() = RetrofitHolder.serviceMap.getOrPut(KeyboardApi::class.java.name) {
                RetrofitHolder.retrofit.create(KeyboardApi::class.java)
            } as KeyboardApi
    }
}
