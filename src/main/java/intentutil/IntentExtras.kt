package intentutil

import android.content.Intent
import android.os.Bundle

/** The extras that screens hand on to each other. */
object IntentExtras {
    private const val PAGE_NAME = "page_name"
    private const val CATEGORY_NAME = "category_name"

    fun putPageName(intent: Intent, pageName: String) {
        intent.putExtra(PAGE_NAME, pageName)
    }

    fun readPageName(intent: Intent, default: String): String = intent.getStringExtra(PAGE_NAME) ?: default

    fun putCategoryName(bundle: Bundle, categoryName: String) {
        bundle.putString(CATEGORY_NAME, categoryName)
    }

    fun readCategoryName(bundle: Bundle, default: String): String = bundle.getString(CATEGORY_NAME) ?: default
}
