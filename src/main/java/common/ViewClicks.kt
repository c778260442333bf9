package common

import android.view.View

fun View.setOnClick(block: (View) -> Unit) {
    setOnClickListener(block)
}
