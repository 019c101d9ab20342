/*
 * Shows a report text taken from a ShareReportViewModel and collects an optional note of up to 300
 * characters. When Send is tapped, the trimmed note goes to the listener that newInstance set as a
 * field. Showing the screen and tapping any of the buttons records an analytics event, and every
 * button dismisses the dialog.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.elvodor.omronconnect.R
import reports.ShareReportViewModel
import databinding.NoteReportBinding
import app.analytics.AnalyticsTracker

class CustomNoteReportDialog : DialogFragment() {

    lateinit var binding: NoteReportBinding
    var listener: NoteSubmitListener? = null
    private lateinit var shareReportViewModel: ShareReportViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to this dialog, so reportText comes from
        // an instance owned by the dialog rather than by its host.
        shareReportViewModel = ViewModelProvider(this).get(ShareReportViewModel::class.java)
        binding = NoteReportBinding.inflate(LayoutInflater.from(context))
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
        isCancelable = false
        // setupViews touches binding views, so it must run after the inflate above.
        setupViews()
        AnalyticsTracker.trackScreen("EMAIL_REPORT_POP_UP_SCREEN")
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.reportBody.text = shareReportViewModel.reportText

        binding.btnSend.setOnClickListener {
            AnalyticsTracker.trackEvent("EMAIL_REPORT_POP_UP_SCREEN", "EMAIL_REPORT_SEND_ACTION")
            // Trimming turns a whitespace-only note into an empty string, which is still
            // submitted. With a null listener nothing is delivered, but the dialog still closes.
            listener?.onNoteSubmitted(binding.noteInput.text.toString().trim())
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            AnalyticsTracker.trackEvent("EMAIL_REPORT_POP_UP_SCREEN", "EMAIL_REPORT_CLOSE_ACTION")
            dismiss()
        }

        binding.btnDismiss.setOnClickListener {
            AnalyticsTracker.trackEvent("EMAIL_REPORT_POP_UP_SCREEN", "EMAIL_REPORT_CLOSE_ACTION")
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        // The dialog is added through a plain add-and-commit transaction on the given manager.
        transaction.add(this, tag)
        transaction.commit()
    }

    // Limits the note to 300 characters
    private fun setupViews() {
        binding.root
        // The counter's maximum and the LengthFilter below both use 300, so the shown limit
        // matches the enforced one; change both together.
        binding.counterLayout.counterMaxLength = 300
        val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(300))
        binding.noteInput.filters = filterArray
    }

    companion object {
        fun newInstance(listener: NoteSubmitListener?): CustomNoteReportDialog {
            val fragment = CustomNoteReportDialog()
            fragment.listener = listener
            return fragment
        }
    }

    interface NoteSubmitListener {
        fun onNoteSubmitted(note: String)
    }
}
