package com.bralerix.app.main.keyboard.unlock

import com.bralerix.app.ad.AdLoader
import com.bralerix.app.ad.AdPlacement

/** The screen behind the unlock sheet: its ads, the unlock and the apply. */
interface UnlockHost {
    val unlockAd: AdPlacement
    val embeddedAd: AdLoader

    fun unlockResource()

    fun setResourceListener(listener: ResourceDownloadListener?)

    fun applyResource()

    fun getUnlockedTitle(): String
}

/** Told when the unlocked resource is ready. */
fun interface ResourceDownloadListener {
    fun onDownloaded()
}
