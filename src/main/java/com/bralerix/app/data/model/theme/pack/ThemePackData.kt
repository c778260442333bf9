package com.bralerix.app.data.model.theme.pack

import com.bralerix.app.data.model.common.Item

/** One page of the theme-pack feed: its sections and the offset where the next page starts. */
class ThemePackData(val sections: List<ThemePackSection>?, val offset: Int)

/** A section of the feed: its theme packs. */
class ThemePackSection(val items: List<ThemePackItem>?)

/** The feed's rows: the packs of every section, in order. */
fun List<ThemePackSection>.toItems(): List<Item> = flatMap { it.items.orEmpty() }
