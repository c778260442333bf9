package com.bralerix.sound.ui.viewmodel

/** What the sound page offers: buy, download, downloading, apply, or already applied. */
enum class SoundStatus { PURCHASE, APPLY, DOWNLOAD, DOWNLOADING, APPLIED }
