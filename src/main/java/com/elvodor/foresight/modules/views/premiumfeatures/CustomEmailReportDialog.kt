/*
 * A non-cancelable, full-width dialog collects an e-mail address and optional notes and passes
 * them to an EmailReportListener. Callers build it through newInstance so the listener is set
 * before the dialog is shown. onStart widens the window, and onViewCreated wires the two buttons.
 * The send button checks the address first for emptiness and then with matchesRegex, and it calls
 * the listener and dismisses only when both checks pass. The cross button logs a close action and
 * dismisses without calling the listener.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.matchesRegex
import com.elvodor.omronconnect.R

class CustomEmailReportDialog : DialogFragment() {

    // Receives the entered e-mail address and notes
    interface EmailReportListener {
        /**
         * Called only after the address passes both checks, with both the address and the notes
         * already trimmed.
         */
        fun onEmailReportConfirmed(email: String, notes: String)
    }

    /**
     * When this is null, a valid send still logs and dismisses, but nothing receives the input.
     */
    var listener: EmailReportListener? = null

    companion object {
        fun newInstance(listener: EmailReportListener?): CustomEmailReportDialog {
            val fragment = CustomEmailReportDialog()
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style must be set before the dialog is created, which is why this runs in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewModel = ViewModelProvider(this)[PremiumReportGenerationViewModel::class.java]
        val rootView =
            inflater.inflate(R.layout.fragment_custom_email_report_dialog, null)
        // With cancel disabled, back presses and taps outside do not close the dialog, so the send
        // and cross buttons are the only ways out.
        setCancelable(false)
        AnalyticsTracker.instance.trackScreen("EMAIL_REPORT_POP_UP_SCREEN")
        return rootView
    }

    /**
     * The window exists by onStart, so the layout can be changed here: MATCH_PARENT width replaces
     * the narrower default dialog width, and the height wraps the content.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                val width = WindowManager.LayoutParams.MATCH_PARENT
                val height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.setLayout(
                    width,
                    height
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The checks run in order, so an empty field never reaches the regex check.
        view.findViewById<AppCompatButton>(ViewIds.btn_email_report_send).setOnClickListener {
            val editTextEmail: AppCompatEditText =
                requireView().findViewById(ViewIds.edt_email_report_text)
            val email = editTextEmail.text.toString().trim()
            // An input of only spaces trims to "" and gets the empty message, and focus moves to
            // the field so the user can type at once.
            if (email.isEmpty()) {
                editTextEmail.requestFocus()
                editTextEmail.error = getString(R.string.premium_email_empty_message)
            } else if (!matchesRegex(email)) {
                val editTextEmailPopup: AppCompatEditText =
                    requireView().findViewById(ViewIds.edt_email_report_text)
                editTextEmailPopup.error = getString(R.string.def_invalid_email)
            } else {
                AnalyticsTracker.instance.trackScreenAction(
                    "EMAIL_REPORT_POP_UP_SCREEN",
                    "EMAIL_REPORT_SEND_ACTION"
                )
                // The notes are read and trimmed only when a listener exists, so blank notes
                // arrive as an empty string.
                if (listener != null) {
                    val editTextNotes: AppCompatEditText =
                        requireView().findViewById(ViewIds.edt_add_notes_text)
                    val editNotes: String = editTextNotes.text.toString()
                    listener!!.onEmailReportConfirmed(email, editNotes.trim())
                }
                // The dialog dismisses after a valid send whether or not a listener was set.
                dismiss()
            }
        }
        view.findViewById<AppCompatImageButton>(ViewIds.ibtn_cross).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "EMAIL_REPORT_POP_UP_SCREEN",
                "EMAIL_REPORT_CLOSE_ACTION"
            )
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
