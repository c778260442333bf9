package intentutil

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/** The extras that screens hand on to each other. */
object IntentExtras {
    private const val PAGE_NAME = "page_name"
    private const val CATEGORY_NAME = "category_name"

    fun putPageName(intent: Intent, pageName: String) {
        intent.putExtra(PAGE_NAME, pageName)
    }

    fun getPageName(intent: Intent, default: String): String = intent.getStringExtra(PAGE_NAME) ?: default

    fun <T : Parcelable> getParcelableCompat(intent: Intent, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra(key, clazz)
        else @Suppress("DEPRECATION") intent.getParcelableExtra(key)

    fun putCategoryName(bundle: Bundle, categoryName: String) {
        bundle.putString(CATEGORY_NAME, categoryName)
    }

    fun readCategoryName(bundle: Bundle, default: String): String = bundle.getString(CATEGORY_NAME) ?: default
}
