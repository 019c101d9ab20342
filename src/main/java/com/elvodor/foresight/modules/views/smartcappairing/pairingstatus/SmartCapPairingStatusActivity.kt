/*
 * Shows the result of a smart cap pairing or reconnection attempt and lets the user leave with a
 * result code. onCreate inflates the layout and wires the main button. showPairingStatus then
 * reads the intent extras, calls configureToolbar, and fills the text, image and button label from
 * the passed SmartCap. There are two exits: the main button returns result 100, and the toolbar
 * skip action returns RESULT_OK; both finish the screen.
 */
package com.elvodor.foresight.modules.views.smartcappairing.pairingstatus

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.elvodor.foresight.global.parsers.smartcap.model.SmartCap
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_smart_cap_paring_status.*

class SmartCapPairingStatusActivity : BaseActivity(), CustomDialogFragment.CustomDialogListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_cap_paring_status)
        setMainButtonClickListener()
        showPairingStatus()
    }

    private fun setMainButtonClickListener() {
        btn_action_button.setOnClickListener {
            // Result 100 differs from the RESULT_OK that the skip action sends, so the caller can
            // tell which exit was taken.
            setResult(100)
            finish()
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    private fun showPairingStatus() {
        // Each extra has a fallback: missing flags read as false, so an intent with no extras
        // renders as a failed first-time pairing, and a missing device leaves newSmartCap null.
        val isReconnection = intent.getBooleanExtra("KEY_IS_RECONNECT_FLOW", false)
        val isSmartCapStatusSuccessful = intent.getBooleanExtra("KEY_IS_SUCCESS", false)
        val newSmartCap = intent.getParcelableExtra<SmartCap>("EXTRA_DEVICE")
        configureToolbar(!isSmartCapStatusSuccessful, isReconnection)

        if (isSmartCapStatusSuccessful) {
            run {
                // Reconnection picks reconnectingSuccessMessage, otherwise pairingSuccessMessage;
                // with a null newSmartCap the argument passed is null.
                tv_introduction_message.text =
                    getLocalizedString(if (!isReconnection) newSmartCap?.pairingSuccessMessage else newSmartCap?.reconnectingSuccessMessage)
                tv_top_pairing_message.text =
                    getLocalizedString(newSmartCap?.pairingSuccessTipMessage)
                // The image changes only when the device and its successImage are both non-null;
                // otherwise the layout's image stays.
                newSmartCap?.successImage?.let { iv_device.setImageFromResourceName(it) }
                btn_action_button.setText(R.string.daily_report_action_got_it)
            }
        } else {
            run {
                // On failure the headline comes from fixed string resources rather than from the
                // SmartCap, so it appears even without a device extra, while the device-specific
                // text goes in the top message.
                tv_introduction_message.text = getString(if (!isReconnection) R.string.def_pairing_unsuccessful else R.string.reconnect_unsuccessful_label)
                tv_top_pairing_message.text = getLocalizedString(if (!isReconnection) newSmartCap?.pairingErrorMessage else newSmartCap?.reconnectingErrorMessage)
                newSmartCap?.errorImage?.let { iv_device.setImageFromResourceName(it) }
                if(isReconnection){
                    btn_action_button.setText(R.string.restart_reconnect_label)
                } else {
                    btn_action_button.setText(R.string.pairing_restart_pairing)
                }
            }
        }
    }

    private fun configureToolbar(showButton: Boolean, isReconnection: Boolean) {
        // The ?.run skips all toolbar setup, including the skip action, when the toolbar view is
        // absent.
        toolbar?.run {
            setupToolbar(true)
            val skipString = getString(R.string.def_skip)
            if (isReconnection) {
                setTitleText(R.string.def_device_reconnect_label)
            } else {
                setTitleText(R.string.device_selection_device_pairing)
            }

            // The skip action is only offered when pairing failed.
            setupActionButton(showButton, skipString) {
                // Like the main button, skip finishes the screen itself, since back navigation
                // does nothing here.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun getActionButton(): AppCompatButton? {
        return toolbar_button
    }

    override fun getTitleView(): TextView? {
        return tv_toolbar_title
    }
}
