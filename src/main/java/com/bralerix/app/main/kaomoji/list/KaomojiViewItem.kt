package com.bralerix.app.main.kaomoji.list

/** A kaomoji or text-art pack of the server, with its preview text and its items (in its detail). */
class KaomojiViewItem(val key: String, val preview: String?, val items: List<String>? = null)
