package intentutil

import android.content.Intent

/** The page a screen is opened from, carried in its intent. */
object IntentExtras {
    private const val PAGE_NAME = "extra_page_name"

    fun putPageName(intent: Intent, pageName: String): Intent = intent.putExtra(PAGE_NAME, pageName)

    fun getPageName(intent: Intent): String? = intent.getStringExtra(PAGE_NAME)
}
