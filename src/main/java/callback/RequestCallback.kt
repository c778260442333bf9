package callback

import exception.ApiException
import io.reactivex.disposables.Disposable

/** The outcome of a font-server call; onSubscribe hands over the call's handle to cancel it. */
interface RequestCallback<T> {
    fun onSuccess(t: T)

    fun onFailure(e: ApiException)

    fun onSubscribe(d: Disposable)
}
