package network

import com.bralerix.request.RequestManager
import common.AppContextHolder
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kd.GsonHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The Retrofit of the app's server, on the app's HTTP client, and the API services made from it,
 * cached by interface name. The server's address is the system property api_base_url when set,
 * else the string resource api_base_url.
 */
object RetrofitHolder {

    private var built: Retrofit? = null

    /**
     * Built again, and the cached services dropped, when the setting api_base_url changes (the
     * replacement server restarted).
     */
    @get:JvmName("retrofitGet")
    val retrofit: Retrofit
        @Synchronized get() {
            val context = AppContextHolder.applicationContext
            RequestManager.getInstance().init(context)
            val url = System.getProperty("api_base_url") ?: context.getString(R.string.api_base_url)
            built?.takeIf { it.baseUrl().toString() == url }?.let { return it }
            return Retrofit.Builder()
                .baseUrl(url)
                .client(RequestManager.getInstance().httpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .also { built = it; cache.clear() }
        }

    private val cache: MutableMap<String, Any> = ConcurrentHashMap()

    /** Read through retrofit, so the services made for an old address are dropped first. */
    @get:JvmName("serviceMapGet")
    val serviceMap: MutableMap<String, Any> get() { retrofit; return cache }

    fun getRetrofit(): Retrofit = retrofit
    fun retrofit(): Retrofit = retrofit
    fun getServiceMap() = serviceMap

    // the same cache under the other names the callers use
    @get:JvmName("serviceCacheGet")
    val serviceCache get() = serviceMap
    @get:JvmName("servicesGet")
    val services get() = serviceMap
    fun getServiceCache() = serviceMap
    fun serviceCache() = serviceMap
    fun services() = serviceMap
}
