package com.quaberia.diy.ins.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import intentutil.IntentExtras

/** The DIY profile page: its first step is the avatar, which gets the opening page's name. */
class CallaTixActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = Intent(this, CallaTixAvatarActivity::class.java)
        IntentExtras.putValue(next, IntentExtras.getValueOrDefault(intent, ""))
        startActivity(next)
        finish()
    }
}
