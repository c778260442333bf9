/*
 * Shows the 'me' page on its own by placing a UserMineFragment in the layout's content container.
 */
package com.bralerix.app.main.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.ui.fragment.UserMineFragment
import com.synovik.inputmethod.databinding.ActivityMineBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** The 'me' page on its own screen. */
class MineActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, MineActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMineBinding.inflate(layoutInflater).root)
        // The fragment is added only on first creation; after recreation the fragment manager
        // brings the old one back.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, UserMineFragment()).commit()
        }
    }
}
