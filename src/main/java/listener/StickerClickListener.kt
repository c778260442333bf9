package listener

/** A long press on a sticker of a grid. */
interface StickerClickListener {
    fun onLongClick(imageUrl: String?, position: Int)
}
