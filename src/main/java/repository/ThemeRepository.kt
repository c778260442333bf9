package repository

import com.bralerix.app.data.model.theme.pack.ThemePackData
import com.bralerix.model.app.ResultData
import network.RetrofitHolder
import retrofit2.http.GET
import retrofit2.http.Query

/** The theme server's theme-pack feed. */
object ThemeRepository {

    private interface ThemePackApi {
        @GET("themepacks")
        suspend fun getThemePacks(@Query("key") key: String, @Query("offset") offset: Int): ResultData<ThemePackData>
    }

    private val api
        get() = RetrofitHolder.serviceMap.getOrPut(ThemePackApi::class.java.name) {
            RetrofitHolder.retrofit.create(ThemePackApi::class.java)
        } as ThemePackApi

    /** The page of feed `key` from offset; a reply without data is an error. */
    suspend fun fetchThemePackData(key: String, offset: Int): ThemePackData =
        api.getThemePacks(key, offset).data ?: throw IllegalStateException("no theme packs for $key")
}
