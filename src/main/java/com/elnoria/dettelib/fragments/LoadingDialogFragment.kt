/*
 * A loading dialog that neither back nor an outside touch can close, showing only its inflated
 * layout on a see-through window. isCancelable is set in onCreate, before the dialog is shown, and
 * onCreateView then fills binding and clears the window background.
 */
package com.elnoria.dettelib.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elnoria.dettelib.databinding.LoadingDialogBinding

/**
 * Spinner shown by BaseActivity and BaseFragment while a remote call runs. The user cannot cancel
 * it, so it stays up until hideLoadingDialog dismisses it.
 */
class LoadingDialogFragment : DialogFragment() {

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LoadingDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither back nor a touch outside closes it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoadingDialogBinding.inflate(inflater, container, false)
        // The dialog exists by now. A transparent window leaves only the spinner visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }
}
