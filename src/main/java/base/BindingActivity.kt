package base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.BaseActivity

/**
 * A screen whose content is a view binding: made in onCreate, then views and observers are set up;
 * dropped on destroy (realBinding is null afterwards).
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

    override fun onDestroy() {
        super.onDestroy()
        realBinding = null
    }
}
