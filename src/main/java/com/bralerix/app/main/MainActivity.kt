package com.bralerix.app.main

import android.content.Context
import android.content.Intent
import com.bralerix.ikeyboarduirestruct.NavigationActivityNew

/**
 * The app's main screen: the home with its tabs, which NavigationActivityNew shows. It opens on
 * its own first tab; it reads no tab from the intent.
 */
class MainActivity private constructor() {
    companion object {
        fun newIntent(context: Context, tab: Int): Intent = Intent(context, NavigationActivityNew::class.java)
    }
}
