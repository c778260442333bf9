package unlock

/** How a locked item is unlocked. */
enum class UnlockType { AD }
