/*
 * A row of equal-width tab labels. addTab appends a label tagged with its tab id, and a click on
 * it calls onTabClick. select marks only the label whose tag equals the given id as selected.
 */
package com.bralerix.app.main.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The main screen's bottom navigation: one item a tab, the selected one marked selected. */
class NavigationMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onTabClick: ((Int) -> Unit)? = null

    fun addTab(tab: Int, title: CharSequence) {
        addView(TextView(context).apply {
            text = title
            tag = tab
            gravity = Gravity.CENTER
            setOnClickListener { onTabClick?.invoke(tab) }
        }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun select(tab: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = getChildAt(i).tag == tab
        }
    }
}
