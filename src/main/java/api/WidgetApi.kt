package api

import com.kika.network.bean.Result
import com.kk.widget.model.WeatherBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The weather server: the weather at lat/lon. params is what the last reply carried (as JSON);
 * relocate is 1 when the place has moved far from the last one.
 */
interface WidgetApi {

    @GET("weather")
    suspend fun getWeather(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("params") params: String?,
        @Query("relocate") relocate: Int,
    ): Result<WeatherBean>

    @GET("weather")
    suspend fun fetchWeather(
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("params") params: String?,
        @Query("relocate") relocate: Int,
    ): Result<WeatherBean>
}
