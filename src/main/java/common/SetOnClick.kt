/*
 * Lets a view's click listener be given as a Kotlin lambda.
 */
package common

import android.view.View

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }
