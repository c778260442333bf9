package ee

import com.bralerix.app.ad.AdLoader

/** The ad placement shown when the app comes back to the front. */
object ResumePlacement : AdLoader("app_resume")
