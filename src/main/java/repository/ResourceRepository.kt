package repository

import com.bralerix.app.data.model.theme.pack.PageDataSet
import network.RetrofitHolder
import retrofit2.http.GET
import retrofit2.http.Query

/** The resource server's pages (wallpapers, themes, ...). */
object ResourceRepository {

    interface ResourceApi {
        @GET("resource/page")
        suspend fun page(@Query("module") module: String, @Query("page") page: String): PageResponse
    }

    class PageResponse(val data: PageDataSet?)

    private val api by lazy { RetrofitHolder.getRetrofit().create(ResourceApi::class.java) }

    /** The page, or null when it can't be had. */
    suspend fun getPageDataSet(module: String, page: String): PageDataSet? = try {
        api.page(module, page).data
    } catch (e: Exception) {
        null
    }
}
