/*
 * A dialog that collects a free-text note and passes the trimmed text to the listener given to its
 * constructor. newInstance stores the existing text and the note type's enum name in the
 * arguments. onCreateView sizes the window by orientation, inflates the layout, applies the
 * arguments and wires the buttons. The note type sets the character limit. Existing non-blank text
 * switches the title and button to edit and save wording. Only the confirm button calls the
 * listener; close and cancel dismiss without notifying it.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import bindings.AddNotesBinding
import com.elvodor.foresight.utility.constants.AddNotesConstant.AddNotesType
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import utils.AppUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

/**
 * Dialog for adding or editing notes
 */
class AddNotesFragment(listener: OnAddNotesListener) :
    DialogFragment() {
    /**
     * The listener arrives only through the constructor and is not stored in the arguments bundle.
     */
    private val onAddClickListener: OnAddNotesListener = listener

    private lateinit var binding: AddNotesBinding

    fun interface OnAddNotesListener {
        fun onAddNotes(notes: String?)
    }

    companion object {
        /**
         * The type is stored by its enum name so applyArguments can rebuild it with valueOf.
         */
        fun newInstance(
            onAddClickListener: OnAddNotesListener,
            notes: String,
            notesType: AddNotesType
        ): AddNotesFragment {
            return AddNotesFragment(onAddClickListener).apply {
                arguments = bundleOf(
                    "ADD_NOTES" to notes,
                    "ADD_NOTES_TYPE" to notesType.name
                )
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast requires the host to be a BaseActivity. In landscape the window wraps in both
        // directions; otherwise it fills the width.
        if ((activity as BaseActivity).isLandscape)
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        else
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        retainInstance = true
        binding = AddNotesBinding.inflate(layoutInflater, container, false)
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // its three buttons.
        isCancelable = false
        applyArguments()
        setupClickListeners()
        AnalyticsTracker.recordScreen("CUSTOM_ADD_NOTES_POP_UP")
        return binding.root
    }

    private fun applyArguments() {
        if (arguments != null) {
            if (requireArguments().containsKey("ADD_NOTES_TYPE")) {
                // valueOf throws for a name that matches no constant. A missing string yields
                // null, which falls to the 300-character default.
                val addNotesType = requireArguments().getString("ADD_NOTES_TYPE")
                    ?.let { notesType -> AddNotesType.valueOf(notesType) }
                when (addNotesType) {
                    AddNotesType.ADD_NOTES_TYPE_BP -> setMaxNoteLength(200)
                    AddNotesType.ADD_NOTES_TYPE_EKG -> setMaxNoteLength(10000)
                    AddNotesType.ADD_NOTES_TYPE_EVENTS -> setMaxNoteLength(100)
                    else -> setMaxNoteLength(300)
                }

            }
            if (requireArguments().containsKey("ADD_NOTES")) {
                binding.addNotesEditText.setText(requireArguments().getString("ADD_NOTES"))
                // Puts the cursor after the last character of the restored text.
                binding.addNotesEditText.setSelection(binding.addNotesEditText.text.toString().length)
                // Text that is only whitespace counts as empty. For example, "  " keeps the add
                // title and button label.
                if (binding.addNotesEditText.text.toString().trim().isNotEmpty()) {
                    binding.titleView.text = getString(R.string.def_edit_note)
                    binding.titleView.contentDescription = getString(R.string.def_edit_note)
                    binding.addButton.text = getString(R.string.def_save)
                    binding.addButton.contentDescription = getString(R.string.def_save)
                    AppUtils.setText(binding.addNotesEditText, requireArguments().getString("ADD_NOTES"))
                }
            }
        }
        binding.addNotesEditText.clearFocus()
    }

    private fun setupClickListeners() {
        binding.addButton.setOnClickListener(this::onConfirmClick)
        binding.closeButton.setOnClickListener(this::onCloseClick)
        binding.cancelButton.setOnClickListener(this::onCancelClick)
    }

    private fun onConfirmClick(view: View?) {
        (activity as BaseActivity).showLoadingIndicator()
        AnalyticsTracker.trackEvent(
            "CUSTOM_ADD_NOTES_POP_UP",
            "CUSTOM_ALERT_CONFIRM_ACTION"
        )
        ViewUtils2.hide(binding.addButton)
        // The text is trimmed before it is passed on: " hi " becomes "hi", and whitespace-only
        // input becomes an empty string.
        notifyNotesAdded(binding.addNotesEditText.text.toString().trim())
        dismiss()
    }

    private fun onCloseClick(view: View?) {
        AnalyticsTracker.trackEvent(
            "CUSTOM_ADD_NOTES_POP_UP",
            "CUSTOM_ALERT_CLOSE_ACTION"
        )
        ViewUtils2.hide(binding.cancelButton)
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        AnalyticsTracker.trackEvent(
            "CUSTOM_ADD_NOTES_POP_UP",
            "CUSTOM_ALERT_CANCEL_ACTION"
        )
        ViewUtils2.hide(binding.cancelButton)
        dismiss()
    }

    private fun notifyNotesAdded(notes: String) {
        onAddClickListener.onAddNotes(notes)
    }

    /**
     * The counter shows the limit, and the LengthFilter rejects characters beyond it. For example,
     * a BP note stops at 200 characters.
     */
    private fun setMaxNoteLength(maxLength: Int) {
        binding.addNotesLayout.counterMaxLength = maxLength
        binding.addNotesEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }
}
