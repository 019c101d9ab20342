/*
 * Shows a dialog with a note field. The send button logs an analytics action, passes the trimmed
 * note text to noteListener and dismisses. The cross button logs a close action and dismisses
 * without calling the listener. The listener comes from newInstance and may be null, in which case
 * send only dismisses.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.google.android.material.textfield.TextInputEditText
import com.elvodor.omronconnect.R

class CustomNoteReportDialog : DialogFragment() {

    /**
     * Held only in this field, not in the fragment arguments.
     */
    var noteListener: NoteListener? = null

    companion object {
        fun newInstance(listener: NoteListener?): CustomNoteReportDialog {
            return CustomNoteReportDialog().apply {
                this.noteListener = listener
            }
        }
    }

    interface NoteListener {
        fun onNoteEntered(note: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val shareReportViewModel = ViewModelProvider(this)[ShareReportViewModel::class.java]

        // Inflated without a parent, so the root's layout params from XML are not applied; onStart
        // sizes the window instead.
        val view = inflater.inflate(R.layout.fragment_custom_email_report_note_dialog, null)
        // Back press and outside touches do not close the dialog; only the two buttons do.
        isCancelable = false
        AnalyticsTracker.trackScreen("EMAIL_REPORT_POP_UP_SCREEN")
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog window exists: full width, with the height fitted to the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatButton>(R.id.btn_email_report_send).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AnalyticsTracker.trackScreenAction("EMAIL_REPORT_POP_UP_SCREEN", "EMAIL_REPORT_SEND_ACTION")
                // Trimmed, so a note made only of spaces arrives as an empty string.
                noteListener?.onNoteEntered(requireView().findViewById<TextInputEditText>(R.id.ti_edt_add_notes).text.toString().trim())
                dismiss()
            } })

        view.findViewById<AppCompatImageButton>(R.id.ibtn_cross).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AnalyticsTracker.trackScreenAction("EMAIL_REPORT_POP_UP_SCREEN", "EMAIL_REPORT_CLOSE_ACTION")
                dismiss()
            } })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
