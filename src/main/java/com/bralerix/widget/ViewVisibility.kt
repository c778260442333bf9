/*
 * Plain functions that pass a view on to its setVisible and setGone extensions.
 */
package com.bralerix.widget

import android.view.View

fun setVisible(view: View) = view.setVisible()

fun setGone(view: View) = view.setGone()
