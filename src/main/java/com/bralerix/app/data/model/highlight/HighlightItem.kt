package com.bralerix.app.data.model.highlight

import java.io.Serializable

/** A set of story-highlight covers: its icons are in highlightContent.hlConfigs. */
class HighlightItem(val key: String?, val title: String?, val highlightContent: HighlightContent?) : Serializable {
    class HighlightContent(val hlConfigs: List<HighlightIconItem>?) : Serializable
}

class HighlightIconItem(val url: String?) : Serializable
