/*
 * Each call returns an RxJava Observable that sends its request only when subscribed. Callers
 * subscribe to run a call and dispose the subscription to cancel it. submitTheme sends its map as
 * the request body; every other call passes its one argument as a query parameter.
 */
package app.theme.api

import com.kika.kikaguide.moduleBussiness.EmptyBean
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The theme server's calls: submit and delete a theme, a designer, a theme list, a package's themes. */
interface ThemeApi {

    @POST("themes/submit")
    fun submitTheme(@Body map: HashMap<String, String>?): Observable<EmptyBean>

    /**
     * Retrofit leaves a query parameter out of the request when its value is null, as with a null
     * key here.
     */
    @POST("themes/delete")
    fun deleteTheme(@Query("key") key: String?): Observable<EmptyBean>

    @GET("themes/designer")
    fun getDesigner(@Query("key") key: String?): Observable<Designer>

    @GET("themes/list")
    fun getThemeList(@Query("key") key: String?): Observable<ThemeList>

    @GET("themes/package")
    fun getPackageThemes(@Query("package") packageName: String?): Observable<ThemeList>
}
