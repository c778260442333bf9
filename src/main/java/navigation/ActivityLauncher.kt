package navigation

import android.content.Intent
import androidx.fragment.app.Fragment

object ActivityLauncher {
    fun launch(owner: Fragment, intent: Intent) = owner.startActivity(intent)
}
