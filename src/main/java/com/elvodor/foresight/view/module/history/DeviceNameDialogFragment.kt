/*
 * Shows a non-cancelable dialog describing one device: its model, display name, user number and
 * reading mode, each row hidden when its value is missing or unsupported. newInstance stores the
 * inputs in fields, onCreateView inflates the binding, and onViewCreated fills each row, picks the
 * icon and applies margins. updateDialogLayout sets a transparent inset background and
 * device-specific margins, and runs again on every configuration change. The close button's
 * dismiss is the only way the dialog closes itself.
 */
package com.elvodor.foresight.view.module.history

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.module.history.bloodpressure.viewmodel.BloodPressureHistoryViewModel
import com.elvodor.omronconnect.R
import dc.DeviceSelectionFlags
import jd.AppUtils
import nb.DeviceNameDialogBinding
import od.ActivityUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

/**
 * Dialog with device info: model, display name, user number and reading mode.
 */

class DeviceNameDialogFragment : DialogFragment() {

    private var _binding: DeviceNameDialogBinding? = null
    private lateinit var viewModel: BloodPressureHistoryViewModel
    /**
     * These are plain fields set only by newInstance, not fragment arguments, so an instance
     * recreated by the framework starts from the defaults below.
     */
    private var deviceName: String? = null
    private var deviceModel: String? = null
    private var userNumber: Int? = null
    /**
     * -1 lies outside 0..2, so by default the reading mode row is hidden.
     */
    private var readingMode: Int = -1
    /**
     * Only "WEIGHT_TYPE" changes the model label and the icon; any other value, including this
     * default, takes the else branches.
     */
    private var historyType: String = "BP_TYPE"

    /**
     * Kept so updateDialogLayout can set margins on the root both after onCreateView and after
     * configuration changes.
     */
    private lateinit var dialogView: View

    companion object {
        /**
         * @param deviceName used to look up the display name and user number text
         * @param userNumber shown when supported and greater than zero
         * @param deviceModel shown as the model label
         * @param readingMode 0, 1 or 2 selects the reading mode label, other values hide it
         * @param historyType type of history BP or Weight
         */
        fun newInstance(
            deviceName: String?,
            userNumber: Int?,
            deviceModel: String?,
            readingMode: Int = -1,
            historyType: String = "BP_TYPE"
        ): DeviceNameDialogFragment {
            return DeviceNameDialogFragment().apply {
                this.deviceName = deviceName
                this.userNumber = userNumber
                this.deviceModel = deviceModel
                this.readingMode = readingMode
                this.historyType = historyType
            }
        }
    }

    /**
     * Throws if called before onCreateView or after onDestroyView has cleared the binding.
     */
    private fun getBinding(): DeviceNameDialogBinding = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment style takes effect only when applied before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel =
            ViewModelProvider(this).get(BloodPressureHistoryViewModel::class.java)
        _binding =
            DeviceNameDialogBinding.inflate(
                layoutInflater,
                container,
                false
            )
        // Back presses and outside taps no longer close the dialog; only the close button's
        // dismiss does.
        isCancelable = false
        dialogView = getBinding().root
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so forcing full width and wrap-content height works
        // here.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppUtils.setAccessibilityText(
            getBinding().ibtnCross,
            String.format(
                "%s %s",
                context?.resources?.getString(R.string.def_close_button),
                context?.resources?.getString(R.string.def_button)
            )
        )

        deviceModel?.let {
            getBinding().tvDeviceModel.show()
            // Weight scales use a label that combines the scale title with the model; every other
            // history type uses the plain model label. Text and content description get the same
            // string, so TalkBack reads what is shown.
            val modelLabelTalkback = if (historyType == "WEIGHT_TYPE") {
                getString(
                    R.string.device_model_icon_label,
                    getString(R.string.device_connected_weight_scale_title),
                    it
                )
            } else {
                getString(R.string.device_dialog_model_label, it)
            }
            getBinding().tvDeviceModel.text = modelLabelTalkback
            getBinding().tvDeviceModel.contentDescription = modelLabelTalkback
        } ?: kotlin.run {
            getBinding().tvDeviceModel.hide()
        }


        // The row appears only when DeviceSelectionFlags maps deviceName to a non-null display
        // name, shown as the name label, a colon and that name.
        DeviceSelectionFlags.getDeviceName(deviceName)?.let {
            getBinding().tvDeviceDisplayName.show()
            val nameTalkBack = String.format("%s:", getString(R.string.def_name))
            getBinding().tvDeviceDisplayName.text = "$nameTalkBack $it"
            getBinding().tvDeviceDisplayName.contentDescription = "$nameTalkBack $it"
        } ?: kotlin.run {
            getBinding().tvDeviceDisplayName.hide()
        }

        val currentDeviceName = deviceName
        val isUserNumberSupported = DeviceSelectionFlags.isUserNumberSupported(currentDeviceName)

        if (isUserNumberSupported) {
            // A null userNumber counts as 0, so the row shows only for a supported device with a
            // number of at least 1. For example, userNumber 2 shows the label, a colon and the
            // text getUserNumberText gives for 2, while 0 or null hides the row.
            if ((userNumber ?: 0) > 0) {
                getBinding().tvUserNumber.show()
                val userText = userNumber?.let {
                    DeviceSelectionFlags.getUserNumberText(
                        deviceName,
                        it
                    )
                }
                val userLabelTalkback = "${getString(R.string.connected_devices_user_number)}: $userText"
                getBinding().tvUserNumber.text = userLabelTalkback
                getBinding().tvUserNumber.contentDescription = userLabelTalkback
            } else {
                getBinding().tvUserNumber.hide()
            }
        } else {
            getBinding().tvUserNumber.hide()
        }

        getBinding().tvReadingMode.apply {
            // Shown first so the three known modes stay visible; any other value, such as the
            // default -1, hides the row again in the else branch.
            show()
            when (readingMode) {
                0 -> {
                    text = getString(R.string.def_tru_read)
                    contentDescription = getString(R.string.def_tru_read)
                }
                1 -> {
                    text = getString(R.string.def_nocturnal_reading)
                    contentDescription = getString(R.string.def_nocturnal_reading)
                }
                2 -> {
                    text = getString(R.string.def_afib_mode)
                    contentDescription = getString(R.string.def_afib_mode)
                }
                else -> {
                    hide()
                }
            }
        }
        updateDeviceIcon()
        getBinding().ibtnCross.setOnClickListener {
            dismiss()
        }

        updateDialogLayout()
    }

    // Icon resource depends on the history type
    private fun updateDeviceIcon() {
        // Picks one of two drawable resource ids by historyType; any type other than "WEIGHT_TYPE"
        // gets the second id.
        if (historyType == "WEIGHT_TYPE") {
            getBinding().ivDeviceIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    2131231570
                )
            )
        } else {
            getBinding().ivDeviceIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    2131231283
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the background and margins so the tablet check and the dp-to-pixel conversion
        // follow the new configuration's resources.
        updateDialogLayout()
    }

    private fun updateDialogLayout() {
        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        // The integer resource is used as the inset in pixels around a transparent drawable, which
        // replaces the window's own background.
        val inset =
            InsetDrawable(
                backgroundDrawable,
                resources.getInteger(R.integer.legacy_other_default_image_margin_top)
            )
        dialog?.window?.setBackgroundDrawable(inset)

        val sideMarginLandscapeModeDp =
            resources.getInteger(R.integer.landscape_mode_dialog_margin)
        // Left and right margins apply only on tablets, where the dp value is converted to pixels;
        // for example, 24 dp at density 2.0 gives 48 px. Phones, and a fragment with no activity,
        // get def_0dp.
        val landscapeMarginInPx: Int = if (activity?.let { ActivityUtils.isTablet(it) } == true) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, sideMarginLandscapeModeDp.toFloat(),
                resources.displayMetrics
            ).toInt()
        } else {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        }

        val verticalMarginPortrait =
            resources.getInteger(R.integer.landscape_mode_dialog_margin)
        // The vertical check is inverted: only a confirmed phone gets def_0dp, so tablets and the
        // no-activity case get the converted value of the same integer resource used for the side
        // margins.
        val portraitMarginInPx: Int = if (activity?.let { !ActivityUtils.isTablet(it) } == true) {
            resources.getDimensionPixelOffset(R.dimen.def_0dp)
        } else {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, verticalMarginPortrait.toFloat(),
                resources.displayMetrics
            ).toInt()
        }

        val params =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )

        params.setMargins(landscapeMarginInPx, portraitMarginInPx, landscapeMarginInPx, portraitMarginInPx)

        // Replaces any earlier params on each call, so repeated calls never stack margins.
        dialogView.layoutParams = params
    }
}
