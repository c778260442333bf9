package base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.BaseActivity

/**
 * A screen whose views come from a view binding: getViewBinding() makes it in onCreate and it
 * becomes the content view.
 */
abstract class BindingActivity<VB : ViewBinding> : BaseActivity() {

    lateinit var binding: VB
        private set

    abstract fun getViewBinding(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
    }
}
