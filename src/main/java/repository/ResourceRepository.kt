package repository

import com.bralerix.app.data.model.theme.pack.PageDataSet
import com.bralerix.app.data.model.theme.pack.PageSection
import com.bralerix.zallerio.model.ZalleRioResourceList
import network.RetrofitHolder
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/** The resource server's pages (wallpapers, themes, ...). */
object ResourceRepository {

    interface ResourceApi {
        @GET("resource/page")
        suspend fun page(@Query("module") module: String, @Query("page") page: String): PageResponse

        @GET("resource/page")
        suspend fun pageJson(@Query("module") module: String, @Query("page") page: String): ResponseBody

        @GET("resource/coolfonts")
        suspend fun coolFonts(
            @Query("key") key: String,
            @Query("offset") offset: Int,
            @Query("count") count: Int
        ): ZalleRioResourceList
    }

    class PageResponse(val data: PageDataSet?)

    private val api
        get() = RetrofitHolder.serviceMap.getOrPut(ResourceApi::class.java.name) {
            RetrofitHolder.getRetrofit().create(ResourceApi::class.java)
        } as ResourceApi

    /** The page, or null when it can't be had. */
    suspend fun getPageDataSet(module: String, page: String): PageDataSet? = try {
        api.page(module, page).data
    } catch (e: Exception) {
        null
    }

    /** The page as the server's JSON ({"data": page}), or null when it can't be had. */
    suspend fun fetchPageJson(module: String, page: String): String? = try {
        api.pageJson(module, page).string()
    } catch (e: Exception) {
        null
    }

    /** The categories of a page (its sections, each with its key); none when it can't be had. */
    suspend fun fetchCategories(module: String, page: String): List<PageSection> =
        getPageDataSet(module, page)?.sections.orEmpty()

    /** count cool fonts of a category from offset on; none when they can't be had. */
    suspend fun fetchCoolFonts(key: String, offset: Int, count: Int): ZalleRioResourceList = try {
        api.coolFonts(key, offset, count)
    } catch (e: Exception) {
        ZalleRioResourceList(null)
    }
}
