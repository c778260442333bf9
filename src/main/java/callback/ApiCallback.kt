package callback

import error.ApiError
import io.reactivex.disposables.Disposable

/** The outcome of a theme-server call; onSubscribe hands over the call's handle to cancel it. */
interface ApiCallback<T> {
    fun onSuccess(t: T)

    fun onError(error: ApiError)

    fun onSubscribe(d: Disposable)
}
