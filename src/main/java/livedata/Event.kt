package livedata

/** A one-off value that a LiveData hands to its observers, such as "loading started". */
class Event<out T>(val content: T)
