package base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.BaseActivity

/**
 * A screen whose content is one view binding: getViewBinding() makes it in onCreate, then
 * initViews() and initObservers() run. realBinding is null before onCreate and after onDestroy.
 */
abstract class BindingActivity<VB : ViewBinding> : BaseActivity() {

    var realBinding: VB? = null
        private set

    val binding: VB
        get() = realBinding!!

    abstract fun getViewBinding(): VB

    open fun initViews() {
    }

    open fun initObservers() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        realBinding = getViewBinding()
        setContentView(binding.root)
        initViews()
        initObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        realBinding = null
    }
}
