package tracking

/** The kinds of resources that analytics events are about. */
enum class TrackType(val typeName: String) {
    STICKER_FONT_DESIGN("sticker_font_design"),
}
