package com.bralerix.app.main.mine.talletor

import com.bralerix.app.data.model.common.Item
import repository.KaomojiRepository

/** The title row of a group. */
class HeaderItem(val title: String) : Item

/** A downloaded text-art pack; its preview comes from the server. */
class KaomojiPackItem(val profile: KaomojiRepository.Pack, var preview: String?, var edit: Boolean) : Item

/** A downloaded single text art. */
class KaomojiSingleItem(val profile: KaomojiRepository.Single, var edit: Boolean) : Item
