package xa

import android.app.Activity
import analytics.Analytics
import com.bralerix.app.track.TrackSpec
import diy.DiyCoolFontNavigator

/** Opens the DIY cool-font maker from a page and reports it. */
object ReportTracker {
    fun build(pageName: String, source: String): TrackSpec = TrackSpec().apply { this.pageName = "${pageName}_$source" }

    fun open(activity: Activity, spec: TrackSpec) {
        Analytics.getInstance().logEvent("diy_zallerio_open_" + spec.pageName, 2)
        activity.startActivity(DiyCoolFontNavigator.buildIntent(activity, DiyCoolFontNavigator.buildExtras("")))
    }
}
