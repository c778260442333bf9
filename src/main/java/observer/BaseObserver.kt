package observer

import io.reactivex.Observer

/** An observer of a server call's replies, made by the repositories for their callbacks. */
abstract class BaseObserver<T> : Observer<T>
