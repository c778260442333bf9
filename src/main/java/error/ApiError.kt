package error

/** A failed theme-server call: its cause and a code. */
class ApiError(cause: Throwable, val code: Int) : Exception(cause)
