package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is a view binding; views are set up, then observers. It hears when the user
 * starts or stops seeing it (resumed or paused, as a pager's current page is).
 */
abstract class BindingFragment<VB : ViewBinding> : Fragment() {

    var realBinding: VB? = null
        private set
    val binding: VB get() = realBinding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun initViews() {}

    open fun initObservers() {}

    open fun onUserVisibleChanged(isVisibleToUser: Boolean) {}

    open fun getPageName(): String = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createBinding(inflater, container).also { realBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        onUserVisibleChanged(true)
    }

    override fun onPause() {
        onUserVisibleChanged(false)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        realBinding = null
    }
}
