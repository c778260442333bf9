package com.bralerix.app.main.kaomoji.list

/** A kaomoji or text-art pack of the server, with its preview text. */
class KaomojiViewItem(val key: String, val preview: String?)
