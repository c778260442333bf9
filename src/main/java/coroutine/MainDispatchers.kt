package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app-wide scope for work on the main thread.
 */
object MainDispatchers : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)
