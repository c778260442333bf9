package navigation

import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.splash.LaunchTrack
import com.bralerix.app.track.TrackSpec
import common.AppContextHolder
import track.TrackSpecBundles

/** Starts a screen; from a context that is no activity, in a new task. */
object ActivityLauncher {

    fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun start(fragment: Fragment, intent: Intent) {
        fragment.startActivity(intent)
    }

    fun launch(owner: Fragment, intent: Intent) = start(owner, intent)

    /**
     * Starts a screen from the keyboard, in a new task: it is told the source (key_source) and the
     * page it was opened from, and the launch is reported.
     */
    fun startWithSource(intent: Intent, track: LaunchTrack) {
        intent.putExtra("key_source", track.source)
        TrackSpecBundles.putTrackSpec(intent, TrackSpec.fromPage(track.page))
        Analytics.getInstance().logEvent(
            "keyboard_launch_" + track.page,
            AnalyticsEvent.create().put("source", track.source).put("operate", track.operate.toString())
                .put("page_type", track.pageType.toString()).build(),
            2
        )
        start(AppContextHolder.applicationContext, intent)
    }

    /** startWithSource from that source and page; hideKeyboard then hides the keyboard window. */
    fun startWithTrack(intent: Intent, source: String, page: String, hideKeyboard: Boolean = false) {
        startWithSource(intent, LaunchTrack(page, source))
        if (hideKeyboard) {
            LatinIME.getInstance()?.hideWindow()
        }
    }
}
