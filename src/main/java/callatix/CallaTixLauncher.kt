/*
 * Builds an intent for CallaTixActivity that carries a page name, and starts it through the
 * launchActivity extension.
 */
package callatix

import android.content.Context
import android.content.Intent

import com.quaberia.diy.ins.activity.CallaTixActivity

import config.ConfigSync

import extensions.launchActivity
import extensions.putPageName

object CallaTixLauncher {

    @JvmStatic
    fun createIntent(context: Context, pageName: String): Intent {
        // The sync runs each time an intent is built, which includes every launch call.
        ConfigSync.sync()
        val intent = Intent(context, CallaTixActivity::class.java)
        intent.putPageName(pageName)
        return intent
    }

    fun launch(context: Context, pageName: String) {
        context.launchActivity(createIntent(context, pageName))
    }

}
