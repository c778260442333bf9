package com.bralerix.app.main.mine.download

import androidx.viewbinding.ViewBinding
import base.BindingFragment

/** A page of a "mine" screen with an edit mode: the host starts it and confirms the deletion. */
abstract class EditableBindingFragment<VB : ViewBinding> : BindingFragment<VB>() {
    protected var editManager: EditManager? = null
        private set

    open fun attachEditManager(manager: EditManager) {
        editManager = manager
    }

    abstract fun toEditStatus()

    abstract fun confirmEdit()
}
