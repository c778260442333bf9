// Stand-in for the company ad pack's loader contract, as a provider creates it.
package adloader

import android.app.Activity

interface AdLoader {
    fun startLoad(activity: Activity)
}
