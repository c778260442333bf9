package lm

/** A value handed once through LiveData. */
class Event<T>(val content: T?)
