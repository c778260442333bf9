/*
 * Shows one line of text with the stored voucher amount. onCreate reads it once through GsonHelper
 * under voucher_amount, with 0 as the default, and formats it with voucher_energy. The line is not
 * refreshed while the screen is open.
 */
package com.bralerix.app.main.voucher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kd.GsonHelper

/** The user's vouchers: the voucher amount kept on the device. */
class VoucherActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, VoucherActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = getString(R.string.voucher_energy, GsonHelper.getInt("voucher_amount", 0))
        })
    }
}
