package unlock

/** Whether a paid resource may be used (APPLY) or must be unlocked first (LOCKED). */
enum class UnlockStatus {
    LOCKED,
    APPLY,
}
