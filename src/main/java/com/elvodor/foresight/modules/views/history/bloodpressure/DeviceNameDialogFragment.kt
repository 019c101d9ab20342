/*
 * Shows a dialog about the device behind one blood pressure reading: its model, the user slot on
 * multi-user devices, and a label for the reading type. newInstance stores the reading and the
 * type in fields. onViewCreated reads them and asks the view model for the model name and the user
 * display value, then shows or hides each text view. dynamicModifyDialog sets a transparent inset
 * background and margins on the inner layout. It runs after the view exists and again on every
 * configuration change, because it needs dialogView. The dialog cannot be cancelled, so the cross
 * button is the only way shown here to close it.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isTablet
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.omronconnect.R

class DeviceNameDialogFragment : DialogFragment() {
    private lateinit var bloodPressureHistoryViewModel: BloodPressureHistoryViewModel
    private lateinit var truReadBloodPressureData: TruReadBloodPressureData
    /**
     * -1 means no type label; 0, 1 and 2 select a label in onViewCreated, and any other value
     * hides it.
     */
    private var readingType = -1
    private lateinit var dialogView: View

    companion object {
        fun newInstance(truReadBloodPressureData: TruReadBloodPressureData, readingType: Int): DeviceNameDialogFragment {
            val fragment = DeviceNameDialogFragment()
            fragment.truReadBloodPressureData = truReadBloodPressureData
            fragment.readingType = readingType
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to this dialog, so this view model instance is not shared with the hosting
        // activity.
        bloodPressureHistoryViewModel = ViewModelProvider(this)[BloodPressureHistoryViewModel::class.java]
        dialogView = inflater.inflate(R.layout.fragment_device_name_dialog, null)
        // Back presses and outside taps do not close the dialog; only the cross button dismisses
        // it.
        isCancelable = false
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        // Set in onStart, once the dialog window exists, so the dialog spans the full width and
        // wraps its height.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val deviceName = truReadBloodPressureData.bloodPressure?.deviceLocalName
        // A missing reading or user number becomes 0, which hides the user line below.
        val userNumber = truReadBloodPressureData.bloodPressure?.userNumberInDevice ?: 0

        val deviceModel = bloodPressureHistoryViewModel.getDeviceName(deviceName)

        if (deviceModel != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_device_model).showView()
            requireView().findViewById<AppCompatTextView>(R.id.tv_device_model).text =
                getString(R.string.device_dialog_model_label, deviceModel)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_device_model).hideView()
        }

        val isMultiUser = bloodPressureHistoryViewModel.isMultiUserDevice(deviceName)
        val userNameTv = requireView().findViewById<AppCompatTextView>(R.id.tv_selected_user)
        // The user line needs both a multi-user device and a positive user number.
        if (isMultiUser && userNumber > 0) {
            userNameTv.showView()
            val rawUserForDisplay = bloodPressureHistoryViewModel.formatReliValue(deviceName, userNumber)
            userNameTv.text = getString(R.string.connected_devices_user_number) + ": " + rawUserForDisplay
        } else {
            userNameTv.hideView()
        }

        val tvType = requireView().findViewById<AppCompatTextView>(R.id.tv_type)
        // Shown first, then hidden again by the -1 and else branches, so any other value leaves no
        // stale label.
        tvType.showView()
        when(readingType) {
            -1 -> tvType.hideView()
            0 ->  requireView().findViewById<AppCompatTextView>(R.id.tv_type).text =
                getString(R.string.def_tru_read)
            1 -> requireView().findViewById<AppCompatTextView>(R.id.tv_type).text =
                getString(R.string.def_nocturnal_reading)
            2 -> requireView().findViewById<AppCompatTextView>(R.id.tv_type).text =
                getString(R.string.def_afib_mode)
            else -> {
                tvType.hideView()
            }
        }

        requireView().findViewById<AppCompatImageButton>(R.id.ibtn_cross).setOnClickListener {
            dismiss()
        }
        dynamicModifyDialog()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the background and margins using the resources for the new configuration.
        dynamicModifyDialog()
    }

    // Transparent inset background; margins on all four sides only on tablets
    private fun dynamicModifyDialog() {
        val color = ColorDrawable(Color.TRANSPARENT)
        // The integer resource is used as a pixel inset on all four sides of the transparent
        // background.
        val inset = InsetDrawable(
            color,
            resources.getInteger(R.integer.legacy_other_default_image_margin_top)
        )
        dialog?.window?.setBackgroundDrawable(inset)

        val verticalMarginDp: Int = resources.getInteger(R.integer.landscape_mode_dialog_margin)
        // Both margins read the same resource, in dp, so a tablet gets equal margins on every
        // side.
        val horizontalMarginDp: Int = resources.getInteger(R.integer.landscape_mode_dialog_margin)

        // The two checks are written differently, so with no attached activity the vertical margin
        // takes the dp value while the horizontal margin is zero.
        val verticalMargin: Int = if (activity?.isTablet() == false) {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        } else {
            // Converts dp to pixels: a value of 24 at density 2.0 gives 48 px.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                verticalMarginDp.toFloat(),
                resources.displayMetrics
            ).toInt()
        }

        val horizontalMargin: Int = if (activity?.isTablet() == true) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                horizontalMarginDp.toFloat(),
                resources.displayMetrics
            ).toInt()
        } else {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        }

        val marginParams = FrameLayout.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT,
        )
        marginParams.setMargins(
            horizontalMargin,
            verticalMargin,
            horizontalMargin,
            verticalMargin,
        )
        // Replaces the inner layout's params, so any margins set in the layout file are
        // overwritten each time this runs.
        dialogView.findViewById<LinearLayoutCompat>(R.id.ll_device_dialog).layoutParams = marginParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
