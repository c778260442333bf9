/*
 * The sheet's view is built by the subclass's createBinding and kept in realBinding from
 * onCreateView until onDestroyView, so binding works only between those calls. initViews and
 * initObservers run after the view exists.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet whose view is a view binding; views are set up, then observers. */
abstract class BindingBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    var realBinding: VB? = null
        private set
    /**
     * Reading this before onCreateView or after onDestroyView throws a NullPointerException.
     */
    val binding: VB get() = realBinding!!

    /** Whether the sheet is on screen. */
    val isDialogShowing: Boolean get() = dialog?.isShowing == true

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
        // Dropping the reference lets the sheet let go of a destroyed view tree while the fragment
        // object lives on.
        realBinding = null
    }
}
