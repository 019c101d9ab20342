/*
 * Asks the user to confirm cancelling a subscription and, on confirmation, passes the SKU id back
 * through a listener. Its inputs are held as constructor properties instead of in an arguments
 * bundle, and newInstance sets retainInstance so the same object, fields and listener included,
 * survives configuration changes. Both close controls log a negative action and dismiss; the
 * confirm button calls the listener and then dismisses.
 */
package com.elvodor.foresight.modules.views.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsTracker
import com.elvodor.omronconnect.R

class SubscriptionCancelDialogFragment constructor(
    private val skuId: String?,
    private val message: String?,
    private val screenName: String
) : DialogFragment() {

    /**
     * The no-argument constructor lets the framework recreate the dialog; it leaves the SKU id and
     * message null and the screen name empty.
     */
    constructor() : this(null, null, "")

    /**
     * The listener is not saved anywhere; if it is null, confirming only dismisses the dialog.
     */
    var listener: CancelConfirmListener? = null

    interface CancelConfirmListener {
        fun onCancelConfirmed(skuId: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_subscription_cancel, null)
        // Back presses and taps outside do not close the dialog, so only its own buttons can.
        isCancelable = false
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // The width is set in onStart because the dialog window exists by then; it fills the
        // screen width and wraps its height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A null message keeps whatever text the layout already has.
        message?.let {
            val messageTextView = view.findViewById<AppCompatTextView>(R.id.tv_message)
            messageTextView.text = it
        }
        view.findViewById<AppCompatImageButton>(R.id.ibtn_cross).setOnClickListener {
            AnalyticsTracker.instance
                .trackScreenAction(
                    screenName,
                    "CONFIRM_CANCELLATION_NEGATIVE_ACTION"
                )
            dismiss()
        }

        // This button logs under a fixed screen name, while the cross button logs under the
        // screenName passed in.
        view.findViewById<AppCompatButton>(R.id.btn_left).setOnClickListener {
            AnalyticsTracker.instance
                .trackScreenAction(
                    "SUBSCRIPTION_MANAGE_PACKAGES_SCREEN",
                    "CONFIRM_CANCELLATION_NEGATIVE_ACTION"
                )
            dismiss()
        }

        view.findViewById<AppCompatButton>(R.id.btn_right).setOnClickListener {
            // The listener is called before dismiss.
            listener?.onCancelConfirmed(skuId)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            skuId: String? = null,
            message: String? = null,
            listener: CancelConfirmListener? = null,
            screenName: String
        ): SubscriptionCancelDialogFragment {
            val fragment = SubscriptionCancelDialogFragment(skuId, message, screenName).apply {
                this.listener = listener
            }
            // Keeps this object, with its constructor fields and listener, across configuration
            // changes instead of rebuilding it through the no-argument constructor.
            fragment.retainInstance = true
            return fragment
        }
    }
}
