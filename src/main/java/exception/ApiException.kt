package exception

/** A failed font-server call: its cause and a code. */
class ApiException(cause: Throwable, val code: Int) : Exception(cause)
