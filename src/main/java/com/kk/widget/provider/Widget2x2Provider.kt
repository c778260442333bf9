/*
 * Provider for the SMALL size; all behaviour comes from BaseWidgetProvider.
 */
package com.kk.widget.provider

import com.kk.widget.model.WidgetSize

class Widget2x2Provider : BaseWidgetProvider() {
    override fun getWidgetSize(): WidgetSize {
        return WidgetSize.SMALL
    }
}
