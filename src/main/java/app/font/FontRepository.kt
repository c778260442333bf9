/*
 * Fetches the font list over Retrofit and reports it through a RequestCallback. queryFonts
 * resolves a FontApi service, reusing the one cached in RetrofitHolder under the interface's class
 * name or creating and caching a new one. It then subscribes a FontQuerySubscriber, which forwards
 * the subscription handle, the result and any error to the callback.
 */
package app.font

import api.FontApi
import callback.RequestCallback
import com.kika.kikaguide.moduleBussiness.font.model.FontList
import exception.ApiException
import io.reactivex.disposables.Disposable
import network.RetrofitHolder
import observer.BaseObserver
import rx.RxUtils

class FontRepository {
    //查询字体
    fun queryFonts(queryFontCallBack: RequestCallback<FontList>) {
        val name = FontApi::class.java.name
        val orDefault = RetrofitHolder.getServiceCache()?.get(name)
        val fontApi = (orDefault ?: run {
            val service = try {
                val api = RetrofitHolder.getRetrofit()?.create(FontApi::class.java)
                api?.also {
                    try {
                        // A failure to cache is only printed, and the newly created service is
                        // still used for this call.
                        RetrofitHolder.getServiceCache()?.put(name, it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            service
        }) as FontApi
        fontApi.getFontList()
            .compose(RxUtils.ioToMain<FontList>())
            .subscribe(FontQuerySubscriber(queryFontCallBack))
    }

    class FontQuerySubscriber(private val queryFontCallBack: RequestCallback<FontList>) :
        BaseObserver<FontList>() {
        override fun onNext(fontList: FontList) {
            queryFontCallBack.onSuccess(fontList)
        }

        override fun onError(e: Throwable) {
            // Every error reaches the callback wrapped in ApiException with code 0, and onComplete
            // adds nothing after onNext.
            queryFontCallBack.onFailure(ApiException(e, 0))
        }

        override fun onComplete() {
        }
        override fun onSubscribe(d: Disposable) {
            queryFontCallBack.onSubscribe(d)
        }
    }
}
