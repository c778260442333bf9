package sticker

/** Where a sticker group stands for the user. */
enum class StickerStatus { DOWNLOAD, DOWNLOADING, APPLY, APPLIED }
