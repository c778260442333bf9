package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/** A dialog fragment whose view is a view binding; views are set up, then observers. */
abstract class BindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    var realBinding: VB? = null
        private set
    val binding: VB get() = realBinding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun initViews() {}

    open fun initObservers() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createBinding(inflater, container).also { realBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        realBinding = null
    }
}
