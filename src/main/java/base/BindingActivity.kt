package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/** An activity whose content is a view binding; the status bar is set, then views, then observers. */
abstract class BindingActivity<VB : ViewBinding> : AppCompatActivity() {

    var realBinding: VB? = null
        private set
    val binding: VB get() = realBinding!!

    abstract fun getViewBinding(): VB

    open fun initStatusBar() {}

    open fun initViews() {}

    open fun initObservers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realBinding = getViewBinding()
        setContentView(binding.root)
        initStatusBar()
        initViews()
        initObservers()
    }
}
