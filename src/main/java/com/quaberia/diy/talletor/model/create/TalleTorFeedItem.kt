package com.quaberia.diy.talletor.model.create

import com.bralerix.app.data.model.common.Item

/** A text art the user made, as a list shows it; edit shows its delete button. */
class TalleTorFeedItem(val key: String, val content: String) : Item {
    var edit = false
}
