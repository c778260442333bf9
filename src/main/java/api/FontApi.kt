package api

import com.kika.kikaguide.moduleBussiness.font.model.FontList
import io.reactivex.Observable
import retrofit2.http.GET

/** The font server's list of fonts. */
interface FontApi {

    @GET("fonts")
    fun getFontList(): Observable<FontList>
}
