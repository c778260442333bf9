package com.bralerix.app.ui.ins.unlock

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import permission.PermissionConfig

/** Asks for the save permissions and reports granted (all) or denied. Made before the activity starts. */
class PermissionBridge(activity: ComponentActivity) {

    private var onGranted: () -> Unit = {}
    private var onDenied: () -> Unit = {}

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        if (results.values.all { it }) onGranted() else onDenied()
    }

    fun setOnGranted(block: () -> Unit) {
        onGranted = block
    }

    fun setOnDenied(block: () -> Unit) {
        onDenied = block
    }

    fun requestPermission() = launcher.launch(PermissionConfig.getSavePermissions())
}
