/*
 * Writes and reads extras under fixed private keys, so the screen that sends and the screen that
 * receives agree on names. The value and forward value live on an Intent and have @JvmStatic
 * accessors. Page names also live on an Intent, and the category name lives on a Bundle. Each
 * reader that takes a default returns it when the string extra is absent.
 */
package intentutil

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/** The extras that screens hand on to each other: the DIY profile pages' value and forward value, page and category names. */
object IntentExtras {
    private const val KEY_VALUE = "extra_value"
    private const val KEY_FORWARD = "extra_forward"

    @JvmStatic
    fun putValue(intent: Intent, value: String) {
        intent.putExtra(KEY_VALUE, value)
    }

    @JvmStatic
    fun getValueOrDefault(intent: Intent, def: String): String = intent.getStringExtra(KEY_VALUE) ?: def

    @JvmStatic
    fun getForwardValue(intent: Intent): String? = intent.getStringExtra(KEY_FORWARD)

    @JvmStatic
    fun putForwardValue(intent: Intent, value: String) {
        intent.putExtra(KEY_FORWARD, value)
    }

    private const val PAGE_NAME = "page_name"
    private const val CATEGORY_NAME = "category_name"

    /**
     * Returns the same Intent, because putExtra returns it, so calls can be chained.
     */
    fun putPageName(intent: Intent, pageName: String): Intent = intent.putExtra(PAGE_NAME, pageName)

    fun getPageName(intent: Intent): String? = intent.getStringExtra(PAGE_NAME)

    fun getPageName(intent: Intent, default: String): String = getPageName(intent) ?: default

    /**
     * From API 33 the typed overload is used; earlier releases use the deprecated untyped call,
     * whose result is cast to T.
     */
    fun <T : Parcelable> getParcelableCompat(intent: Intent, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra(key, clazz)
        else @Suppress("DEPRECATION") intent.getParcelableExtra(key)

    fun putCategoryName(bundle: Bundle, categoryName: String) {
        bundle.putString(CATEGORY_NAME, categoryName)
    }

    fun readCategoryName(bundle: Bundle, default: String): String = bundle.getString(CATEGORY_NAME) ?: default
}
