/*
 * Sends theme requests through a ThemeApi service built by Retrofit and relays the results to
 * ApiCallback instances. Each public method first looks up the service in RetrofitHolder's shared
 * serviceMap under ThemeApi's class name, and on a miss it creates the service and caches it, so
 * later calls reuse one service. It then calls a single ThemeApi endpoint, applies
 * RxSchedulers.transformer() to the stream and subscribes one of the private observers. Four of
 * those observers forward the emitted item, the error wrapped in ApiError, and the Disposable to
 * the caller's callback. The delete observer discards every event, so removeTheme reports nothing
 * back.
 */
package app.theme.api

import com.kika.kikaguide.moduleBussiness.EmptyBean
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import callback.ApiCallback
import network.RetrofitHolder
import error.ApiError
import observer.BaseObserver
import schedulers.RxSchedulers
import io.reactivex.disposables.Disposable

/**
 * Holds no state of its own; all caching lives in RetrofitHolder.
 */
class ThemeRepository {

    fun submitTheme(map: HashMap<String, String>?, callBack: ApiCallback<EmptyBean>) {
        // Reuse the cached service, or create it with Retrofit and cache it
        val className = ThemeApi::class.java.name
        // Both serviceMap and retrofit are nullable. When serviceMap is null nothing is read or
        // stored, so a new service is created on every call.
        var service: Any? = RetrofitHolder.serviceMap?.get(className)
        if (service == null) {
            // If Retrofit's create throws, the exception is printed and swallowed, and service
            // stays null.
            try {
                service = RetrofitHolder.retrofit?.create(ThemeApi::class.java)
                if (service != null) {
                    // The service is cached under the fully qualified class name, so all five
                    // methods here, and any other code using the same key, share one instance.
                    RetrofitHolder.serviceMap?.put(className, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (service as ThemeApi)
            .submitTheme(map)
            .compose(RxSchedulers.transformer())
            .subscribe(SubmitObserver(callBack))
    }

    /**
     * Takes no callback, and DeleteObserver ignores the outcome, so the caller never learns
     * whether the deletion succeeded or failed.
     */
    fun removeTheme(key: String?) {
        // Reuse the cached service, or create it with Retrofit and cache it
        val className = ThemeApi::class.java.name
        var service: Any? = RetrofitHolder.serviceMap?.get(className)
        if (service == null) {
            try {
                service = RetrofitHolder.retrofit?.create(ThemeApi::class.java)
                if (service != null) {
                    RetrofitHolder.serviceMap?.put(className, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (service as ThemeApi)
            .deleteTheme(key)
            .compose(RxSchedulers.transformer())
            .subscribe(DeleteObserver())
    }

    /**
     * Uses the same service lookup as submitTheme; the Designer emitted for key reaches
     * callBack.onSuccess through DesignerObserver.
     */
    fun fetchDesigner(key: String?, callBack: ApiCallback<Designer>) {
        // Reuse the cached service, or create it with Retrofit and cache it
        val className = ThemeApi::class.java.name
        var service: Any? = RetrofitHolder.serviceMap?.get(className)
        if (service == null) {
            try {
                service = RetrofitHolder.retrofit?.create(ThemeApi::class.java)
                if (service != null) {
                    RetrofitHolder.serviceMap?.put(className, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (service as ThemeApi)
            .getDesigner(key)
            .compose(RxSchedulers.transformer())
            .subscribe(DesignerObserver(callBack))
    }

    /**
     * This method and fetchPackageThemes both yield a ThemeList but call different endpoints:
     * getThemeList with key here, and getPackageThemes with packageName there.
     */
    fun fetchThemeList(key: String?, callBack: ApiCallback<ThemeList>) {
        // Reuse the cached service, or create it with Retrofit and cache it
        val className = ThemeApi::class.java.name
        var service: Any? = RetrofitHolder.serviceMap?.get(className)
        if (service == null) {
            try {
                service = RetrofitHolder.retrofit?.create(ThemeApi::class.java)
                if (service != null) {
                    RetrofitHolder.serviceMap?.put(className, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (service as ThemeApi)
            .getThemeList(key)
            .compose(RxSchedulers.transformer())
            .subscribe(ThemeListObserver(callBack))
    }

    /**
     * packageName is passed through to the endpoint unchanged, including null.
     */
    fun fetchPackageThemes(packageName: String?, callBack: ApiCallback<ThemeList>) {
        // Reuse the cached service, or create it with Retrofit and cache it
        val className = ThemeApi::class.java.name
        var service: Any? = RetrofitHolder.serviceMap?.get(className)
        if (service == null) {
            try {
                service = RetrofitHolder.retrofit?.create(ThemeApi::class.java)
                if (service != null) {
                    RetrofitHolder.serviceMap?.put(className, service)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (service as ThemeApi)
            .getPackageThemes(packageName)
            .compose(RxSchedulers.transformer())
            .subscribe(PackageThemesObserver(callBack))
    }

    /**
     * Relays each emitted EmptyBean to onSuccess. onComplete adds nothing, so a stream that
     * completes without emitting an item never calls the callback.
     */
    private class SubmitObserver(private val callBack: ApiCallback<EmptyBean>) :
        BaseObserver<EmptyBean>() {
        override fun onNext(t: EmptyBean) {
            callBack.onSuccess(t)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            // The throwable is wrapped in an ApiError, with 0 as its second argument, before it
            // reaches the caller.
            callBack.onError(ApiError(e, 0))
        }

        override fun onSubscribe(d: Disposable) {
            // Handing the Disposable to the callback lets the caller dispose of the subscription
            // and cancel the request.
            callBack.onSubscribe(d)
        }
    }

    /**
     * Every Observer method here has an empty body, so deletion results and errors are dropped.
     */
    private class DeleteObserver : BaseObserver<EmptyBean>() {
        override fun onNext(t: EmptyBean) {
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onSubscribe(d: Disposable) {
        }
    }

    /**
     * Forwards events the same way SubmitObserver does, typed for Designer.
     */
    private class DesignerObserver(private val callBack: ApiCallback<Designer>) :
        BaseObserver<Designer>() {
        override fun onNext(t: Designer) {
            callBack.onSuccess(t)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            callBack.onError(ApiError(e, 0))
        }

        override fun onSubscribe(d: Disposable) {
            callBack.onSubscribe(d)
        }
    }

    /**
     * ThemeListObserver and PackageThemesObserver have identical bodies: both pass a ThemeList to
     * onSuccess and pass errors on as ApiError.
     */
    private class ThemeListObserver(private val callBack: ApiCallback<ThemeList>) :
        BaseObserver<ThemeList>() {
        override fun onNext(t: ThemeList) {
            callBack.onSuccess(t)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            callBack.onError(ApiError(e, 0))
        }

        override fun onSubscribe(d: Disposable) {
            callBack.onSubscribe(d)
        }
    }

    private class PackageThemesObserver(private val callBack: ApiCallback<ThemeList>) :
        BaseObserver<ThemeList>() {
        override fun onNext(t: ThemeList) {
            callBack.onSuccess(t)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            callBack.onError(ApiError(e, 0))
        }

        override fun onSubscribe(d: Disposable) {
            callBack.onSubscribe(d)
        }
    }
}
