package com.quaberia.diy.theme.create.model

/** Which parts of a DIY theme are locked behind a rewarded video; no group locks nothing. */
class DiyThemeLockGroup(
    val bgLocked: Boolean = false,
    val buttonLocked: Boolean = false,
    val fontLocked: Boolean = false,
    val effectLocked: Boolean = false,
    val soundLocked: Boolean = false
)

fun DiyThemeLockGroup?.getHasBgUnlockForVideo() = this?.bgLocked == true

fun DiyThemeLockGroup?.getHasButtonUnlockForVideo() = this?.buttonLocked == true

fun DiyThemeLockGroup?.getHasFontUnlockForVideo() = this?.fontLocked == true

fun DiyThemeLockGroup?.getHasEffectUnlockForVideo() = this?.effectLocked == true

fun DiyThemeLockGroup?.getHasSoundUnlockForVideo() = this?.soundLocked == true
