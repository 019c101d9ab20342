/*
 * A non-cancelable dialog that asks for an email address and an optional message. It checks the
 * address and, on success, passes both to the listener and closes. The listener comes from
 * newInstance or setEmailListener. Analytics events are sent when the view is created, on send and
 * on close.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.elvodor.omronconnect.R
import fj.EmailReportViewModel
import com.elvodor.foresight.global.utils.isValidEmail
import nb.CustomEmailReportBinding
import app.analytics.AnalyticsTracker

class CustomEmailReportDialog  : DialogFragment() {
    private var listener: EmailSendListener? = null
    private var viewModel: EmailReportViewModel? = null

    lateinit var binding: CustomEmailReportBinding

    interface EmailSendListener {
        fun onSend(email:String, message:String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[EmailReportViewModel::class.java]
        binding = CustomEmailReportBinding.inflate(LayoutInflater.from(context));
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
        // Back press and outside taps cannot close it, so only the two buttons end the dialog.
        setCancelable(false)
        AnalyticsTracker.trackScreen("EMAIL_REPORT_POP_UP_SCREEN")
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The window fills the screen width and wraps its height.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sendButton.setOnClickListener {
            onSendClick(it)
        }
        binding.closeButton.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onSendClick(v: View) {
        val email = binding.emailInput.text.toString().trim()
        // An empty field gets focus and an error. A malformed address only gets an error, and the
        // dialog stays open in both cases.
        if(email.isEmpty()) {
            binding.emailInput.requestFocus()
            binding.emailInput.error = getString(R.string.premium_email_empty_message)
        } else if(!email.isValidEmail()){
            binding.emailInput.error = getString(R.string.def_invalid_email)
        } else {
            AnalyticsTracker.trackEvent("EMAIL_REPORT_POP_UP_SCREEN", "EMAIL_REPORT_SEND_ACTION")
            val message = binding.messageInput.text.toString().trim()
            // With no listener set nothing is delivered, but the dialog still closes.
            listener?.onSend(email, message)
            dismiss()
        }

    }

    private fun onCloseClick(v: View) {
        AnalyticsTracker.trackEvent("EMAIL_REPORT_POP_UP_SCREEN", "EMAIL_REPORT_CLOSE_ACTION")
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setEmailListener(listener: EmailSendListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * The listener lives only in a field, so an instance re-created by the system from its
         * class starts without one.
         */
        fun newInstance(listener: EmailSendListener?): CustomEmailReportDialog {
            val instance = CustomEmailReportDialog()
            instance.setEmailListener(listener)
            return instance
        }
    }

}
