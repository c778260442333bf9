package util

/** A value that LiveData hands on once: the first reader takes it, later readers get null. */
class Event<T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
