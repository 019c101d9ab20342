/*
 * Shows a white, untitled dialog with a message and two buttons for linking to Samsung Health.
 * When the connection error result offers a resolution, the positive button reads OK and starts
 * that resolution. Otherwise it reads Connect and asks the shared store to connect, but only if
 * isConnectNeeded is true. Both buttons close the dialog.
 */
package app.health.samsung

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult

class SamsungConnectDialog(
    activity: Activity,
    message: Spanned?,
    healthConnectionErrorResult: HealthConnectionErrorResult?,
    isConnectNeeded: Boolean
) :
    Dialog(activity) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(activity, R.layout.dialog_connect_to_samsung_health, null)
        setContentView(view)
        // Back press and outside taps can't close it, so only the two buttons dismiss it.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        val messageTextView = view.findViewById<AppCompatTextView>(ViewIds.tv_dialog_message)
        messageTextView.text = message

        val twoButtonsLayout = view.findViewById<LinearLayoutCompat>(ViewIds.ll_two_button)
        val positiveButtonTextView = twoButtonsLayout.findViewById<AppCompatTextView>(ViewIds.tv_positive)
        // The label uses the same test as the click handler below, so the text matches the action
        // the tap will take.
        if (healthConnectionErrorResult != null && healthConnectionErrorResult.hasResolution()) {
            positiveButtonTextView.text = activity.getString(R.string.def_ok)
        } else {
            positiveButtonTextView.text = activity.getString(R.string.def_connect)
        }
        val tvNegative = twoButtonsLayout.findViewById<AppCompatTextView>(ViewIds.tv_negative)

        positiveButtonTextView.setOnClickListener {
            if (healthConnectionErrorResult != null && healthConnectionErrorResult.hasResolution()) {
                healthConnectionErrorResult.resolve(activity)
            } else if (isConnectNeeded) {
                // getStore() reads a lateinit store, so
                // SamsungHealthConnectionManager.initialize() must have run before this tap or it
                // throws.
                SamsungHealthConnectionManager.getStore().connectService()
            }
            // Dismissed in every branch, including when Connect is shown but isConnectNeeded is
            // false and the tap does nothing else.
            dismiss()
        }

        tvNegative.setOnClickListener {
            dismiss()
        }
    }

}
