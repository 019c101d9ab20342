/*
 * Shows a full-screen dialog that cannot be cancelled, with confirm and cancel buttons. Each
 * button dismisses the dialog and then calls the matching HeartEducationListener method, and a
 * null listener means only the dismissal happens. The listener is set only through create. show
 * adds the fragment with its own transaction and silently drops IllegalStateException, in which
 * case nothing appears.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.elvodor.omronconnect.R
import nb.HeartEducationDialogBinding

class HeartEducationAwarenessDialogFragment : DialogFragment() {
    companion object HeartEducationFactory {
        fun create(listener: HeartEducationListener?): HeartEducationAwarenessDialogFragment {
            val fragment = HeartEducationAwarenessDialogFragment()
            fragment.listener = listener

            return fragment
        }
    }

    private lateinit var dialogView: View
    val views = mutableMapOf<Int, View>()
    private lateinit var binding: HeartEducationDialogBinding
    private var listener: HeartEducationListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HeartEducationDialogBinding.inflate(inflater)
        // The dialog can only be closed with one of the two buttons, not by back press or an
        // outside touch.
        setCancelable(false)
        dialogView = binding.root
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            confirmButton.apply {
                setOnClickListener {
                    this@HeartEducationAwarenessDialogFragment.dismiss()
                    listener?.onConfirm()
                }
            }

            cancelButton.apply {
                setOnClickListener{
                    this@HeartEducationAwarenessDialogFragment.dismiss()
                    listener?.onCancel()
                }
            }
        }
    }
    override fun show(manager: FragmentManager, tag: String?) {
        try {

                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commit()


        } catch (e: IllegalStateException){
        }
    }

    override fun getTheme() = R.style.FullScreenDialog
    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Both callbacks have empty defaults, so a listener can implement only the one it needs.
     */
    interface HeartEducationListener {

        fun onConfirm(){}

        fun onCancel(){}
    }
}
