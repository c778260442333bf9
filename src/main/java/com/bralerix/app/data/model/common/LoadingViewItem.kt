package com.bralerix.app.data.model.common

/** The row at the end of a feed that shows a spinner once more items are being fetched. */
class LoadingViewItem(var hasShow: Boolean) : Item
