package base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.BaseActivity

/**
 * A screen whose views come from a view binding: getViewBinding() makes it in onCreate and it
 * becomes the content view; then views are set up, then observers.
 */
abstract class BindingActivity<VB : ViewBinding> : BaseActivity() {

    var realBinding: VB? = null
        private set
    val binding: VB get() = realBinding!!

    abstract fun getViewBinding(): VB

    open fun initViews() {}

    open fun initObservers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realBinding = getViewBinding()
        setContentView(binding.root)
        initViews()
        initObservers()
    }
}
