/*
 * Provider for the MEDIUM size; all behaviour comes from BaseWidgetProvider.
 */
package com.kk.widget.provider

import com.kk.widget.model.WidgetSize

class Widget4x2Provider : BaseWidgetProvider() {
    override fun getWidgetSize(): WidgetSize {
        return WidgetSize.MEDIUM
    }
}
