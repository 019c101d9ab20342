/*
 * Shows a confirmation dialog for ending a subscription, configured by constructor values that the
 * Factory create method passes in along with a listener. The view comes from a binding that lives
 * from onCreateView to onDestroyView, and onViewCreated fills in the optional message and wires
 * three buttons. The negative and close buttons log an analytics event and dismiss. The confirm
 * button hands targetName to the listener and then dismisses.
 */
package com.elvodor.foresight.view.module.subscription.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvodor.omronconnect.R
import nb.SubscriptionCancelBinding
import app.analytics.AnalyticsTracker

/**
 * Dialog fragment for confirming subscription cancellation.
 */
class SubscriptionCancelDialogFragment(
    private val targetName: String?,
    private val message: String?,
    private val screenName: String
) : DialogFragment() {

    /**
     * Used when the framework re-creates the fragment. Constructor values are not restored this
     * way, so the message and target are null.
     */
    constructor() : this(null, null, "")

    interface CancelListener {
        fun onCancelConfirmed(targetName: String?)
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: SubscriptionCancelBinding? = null
    private var rootView: View? = null
    /**
     * Held only in this field, so it is lost whenever the framework builds a new instance.
     */
    private var cancelListener: CancelListener? = null

    companion object Factory {
        /** Builds the dialog and retains it across configuration changes. */
        fun create(
            targetName: String? = null,
            message: String? = null,
            cancelListener: CancelListener? = null,
            screenName: String
        ): SubscriptionCancelDialogFragment {
            return SubscriptionCancelDialogFragment(targetName, message, screenName).apply {
                setCancelListener(cancelListener)
                // Keeping the instance across configuration changes preserves the constructor
                // values and the listener, which are stored nowhere else.
                retainInstance = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SubscriptionCancelBinding.inflate(inflater, container, false)
        rootView = viewBinding.getRoot()
        // Back presses and outside taps then do nothing, so the dialog closes only through its
        // three buttons.
        setCancelable(false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart. This makes the dialog full width, with its height fitting
        // the content.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a null message, the layout's own text stays.
        message?.let { viewBinding.messageText.setText(it) }

        viewBinding.negativeButton.setOnClickListener { v: View -> this.onCancelNegativeClicked(v) }
        viewBinding.closeButton.setOnClickListener { v: View -> this.onManagePackagesClicked(v) }
        viewBinding.confirmButton.setOnClickListener { v: View -> this.onConfirmCancelClicked(v) }
    }

    /**
     * Throws if it is read outside the view's lifetime.
     */
    private val viewBinding: SubscriptionCancelBinding
        get() = binding!!

    /** Dismisses the dialog without confirming cancellation. */
    private fun onCancelNegativeClicked(view: View?) {
        AnalyticsTracker.trackEvent(
            screenName,
            "CONFIRM_CANCELLATION_NEGATIVE_ACTION"
        )
        dismiss()
    }

    private fun onManagePackagesClicked(view: View?) {
        // Logs under a fixed screen name rather than the caller's screenName.
        AnalyticsTracker.trackEvent(
            "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
            "CONFIRM_CANCELLATION_NEGATIVE_ACTION"
        )
        dismiss()
    }

    /** Confirms cancellation for the targeted subscription. */
    private fun onConfirmCancelClicked(view: View?) {
        // The listener runs before dismissal. If no listener is set, confirming only closes the
        // dialog.
        cancelListener?.onCancelConfirmed(targetName)
        dismiss()
    }

    fun setCancelListener(cancelListener: CancelListener?) {
        this.cancelListener = cancelListener
    }
}
