package com.kk.widget.model

/**
 * One widget design, saved as JSON. type: 1 quote, 3 time, 4 date, 5 plain, 6 weather, 9 status.
 * Two designs are the same design when their keys match, whatever widget id they are placed under.
 */
data class Widget(
    var widgetId: Int = 0,
    var title: String? = null,
    var font: String? = null,
    var textColor: String? = null,
    var widgetLayout: Int = 1,
    var dailyQuote: String? = null,
    var bgS: String? = null,
    var bgM: String? = null,
    var bgL: String? = null,
    var imgS: String? = null,
    var imgM: String? = null,
    var imgL: String? = null,
    var type: Int = 5,
    var key: String? = null,
) {
    override fun equals(other: Any?): Boolean = other is Widget && other.key == key

    override fun hashCode(): Int = key?.hashCode() ?: 0
}
