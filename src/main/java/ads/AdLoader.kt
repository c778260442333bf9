/*
 * Loads one ad placement through AdManager and, once it has loaded, inflates it into a container
 * view and can also show it. The activity, container and listener are held weakly, so each step
 * re-reads them first and stops quietly when one has been collected. The load callback also stops
 * when the container is detached from its window or the activity is finishing.
 */
package ads

import adlistener.AdListener
import logging.AdLog
import adutil.AdUtils
import android.app.Activity
import android.view.ViewGroup
import admanager.AdManager
import java.lang.ref.WeakReference

class AdLoader(
    private val oid: String,
    activity: Activity,
    viewGroup: ViewGroup,
    listener: AdListener?
) {

    private val activityRef = WeakReference(activity)
    private val viewGroupRef = WeakReference(viewGroup)
    private val listenerRef = WeakReference(listener)

    /**
     * show only decides whether AdManager.show runs after inflation; the inflation and the
     * onAdInflated callback happen either way.
     */
    fun start2(show: Boolean) {
        val activity = activityRef.get() ?: return
        if (AdUtils.isActivityFinishing(activity)) {
            AdLog.warn { "$oid , start(), activity is finishing" }
            return
        }

        AdManager.loadAd(activity, oid, object : AdListener {
            override fun onAdLoaded(placementId: String) {
                super.onAdLoaded(placementId)
                val viewGroup = viewGroupRef.get() ?: return
                val displayed = viewGroup.isAttachedToWindow
                if (!displayed) {
                    AdLog.info { "------------ $placementId loaded, view inactive --------------" }
                    return
                }
                // This is read again because the activity may have gone away while the load was
                // pending.
                val currentActivity = activityRef.get()
                if (AdUtils.isActivityFinishing(currentActivity)) {
                    AdLog.warn { "------------ $placementId loaded, show , activity is finish--------------" }
                    return
                }
                AdLog.info { "------------ $placementId loaded, show --------------" }
                currentActivity?.let { act ->
                    val nShow = show
                    val listener = listenerRef.get()
                    val inflated = AdManager.inflateAd(viewGroup, placementId, listener)
                    listener?.onAdInflated(inflated)
                    if (nShow) {
                        AdManager.show(act, placementId)
                    }
                }
            }
        })
    }
}
