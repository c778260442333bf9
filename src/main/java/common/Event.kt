package common

/** A LiveData value meant to be handled once. */
class Event<out T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
