package rx

import io.reactivex.ObservableTransformer
import schedulers.RxSchedulers

object RxUtils {
    /** Runs the call on the IO threads and delivers its replies on the main thread. */
    fun <T> ioToMain(): ObservableTransformer<T, T> = RxSchedulers.transformer()
}
