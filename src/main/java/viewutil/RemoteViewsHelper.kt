package viewutil

import android.util.TypedValue
import android.widget.RemoteViews

/**
 * RemoteViews calls that have no setter of their own.
 */
object RemoteViewsHelper {

    fun setBackgroundResource(remoteViews: RemoteViews, viewId: Int, resId: Int) {
        remoteViews.setInt(viewId, "setBackgroundResource", resId)
    }

    fun setTextSize(remoteViews: RemoteViews, viewId: Int, sp: Int) {
        remoteViews.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, sp.toFloat())
    }
}
