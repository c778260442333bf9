package com.kk.widget.model

/**
 * The home-screen widget sizes: 2x2, 4x2 and 4x4 cells.
 */
enum class WidgetSize {
    SMALL,
    MEDIUM,
    LARGE,
}
