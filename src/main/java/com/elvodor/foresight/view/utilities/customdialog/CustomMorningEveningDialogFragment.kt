package com.elvodor.foresight.view.utilities.customdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.locale.LocalePreferences
import app.region.RegionConfigManager
import com.elvodor.foresight.entities.user.UserTimePreferences
import com.elvodor.omronconnect.R
import app.locale.LocaleManager
import com.elvodor.foresight.global.utils.ForesightDateUtils as DateUtils
import com.elvodor.foresight.global.view.dialog.TimePickerHelper as TimePickerDialog
import databinding.MorningEveningBinding
import com.elvodor.foresight.global.utils.ActivityUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * A custom dialog fragment for setting morning and evening time preferences.
 * This dialog allows users to set the start and end times for both morning and evening periods.
 *
 */
class CustomMorningEveningDialogFragment : DialogFragment() {

    //variables for morning start and end times and evening
    var morningStartHours = 0
    var morningStartMinutes = 0
    var morningEndHours = 0
    var morningEndMinutes = 0
    var eveningStartHours = 0
    var eveningStartMinutes = 0
    var eveningEndHours = 0
    var eveningEndMinutes = 0


    //variable for UI components
    private var rootView: View? = null
    var listener: PreferencesListener? = null
    lateinit var binding: MorningEveningBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    /**
     * Creates and returns the view for the dialog fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MorningEveningBinding.inflate(LayoutInflater.from(context))
        // Back press and outside touches do not close the dialog, so only the buttons dismiss it.
        isCancelable = false
        rootView = binding.root
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists: full width, height fitted to content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Called after the view is created, where you can set up UI elements and listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyDialogLayout()

        //set time text for morning start and end times and evening start and end
        binding.tvMorningStartTime.showTime(morningStartHours, morningStartMinutes)
        binding.tvMorningEndTime.showTime(morningEndHours, morningEndMinutes)
        binding.tvEveningStartTime.showTime(eveningStartHours, eveningStartMinutes)
        binding.tvEveningEndTime.showTime(eveningEndHours, eveningEndMinutes)

        //Cancel and close buttons
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnClose.setOnClickListener { dismiss() }

        /**
         * Picks morning start time when clicked
         */
        binding.tvMorningStartTime.setOnClickListener {
            binding.tvDateError.hide()
            showTimePicker(
                DateUtils.createCalendar(morningStartHours, morningStartMinutes),
                type = 1,
                binding.tvMorningStartTime
            )
        }
        /**
         * Picks morning end time when clicked
         */
        binding.tvMorningEndTime.setOnClickListener {
            binding.tvDateError.hide()
            showTimePicker(
                DateUtils.createCalendar(morningEndHours, morningEndMinutes),
                type = 2,
                binding.tvMorningEndTime
            )
        }
        /**
         * Picks evening start time when clicked
         */
        binding.tvEveningStartTime.setOnClickListener {
            binding.tvDateError.hide()
            showTimePicker(
                DateUtils.createCalendar(eveningStartHours, eveningStartMinutes),
                type = 3,
                binding.tvEveningStartTime
            )
        }
        /**
         * Picks evening end time when clicked
         */
        binding.tvEveningEndTime.setOnClickListener {
            binding.tvDateError.hide()
            showTimePicker(
                DateUtils.createCalendar(eveningEndHours, eveningEndMinutes),
                type = 4,
                binding.tvEveningEndTime
            )
        }

        /**
         * Handles saving the time preferences when the save button is clicked.
         * Validates the entered times before saving.
         */
        binding.btnSave.setOnClickListener {
            // Morning is checked before evening, and both failures show the same error, which any
            // time tap hides again.
            when {
                isMorningRangeInvalid() -> binding.tvDateError.show()
                isEveningRangeInvalid() -> binding.tvDateError.show()
                else -> {
                    val userTimePreferences = UserTimePreferences()
                    // Values are copied only after both ranges pass, and the listener hears
                    // nothing on failure.
                    userTimePreferences.morningStartHours = morningStartHours
                    userTimePreferences.morningStartMinutes = morningStartMinutes
                    userTimePreferences.morningEndHours = morningEndHours
                    userTimePreferences.morningEndMinutes = morningEndMinutes
                    userTimePreferences.eveningStartHours = eveningStartHours
                    userTimePreferences.eveningStartMinutes = eveningStartMinutes
                    userTimePreferences.eveningEndHours = eveningEndHours
                    userTimePreferences.eveningEndMinutes = eveningEndMinutes
                    listener?.onPreferencesSaved(userTimePreferences)
                    dismiss()
                }
            }
        }
    }

    /**
     * Applies the layout settings to the dialog based on the device type (tablet or phone).
     */
    private fun applyDialogLayout() {
        // The inset takes the integer resource as raw pixels, and the transparent fill lets the
        // layout's own background show through.
        dialog?.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), resources.getInteger(R.integer.legacy_other_default_image_margin_top)))
        val dialogMargin = resources.getInteger(R.integer.landscape_mode_dialog_margin)
        val dialogMarginSide = resources.getInteger(R.integer.landscape_mode_dialog_margin)
        // Top and bottom margin. Phones get def_0dp; tablets get the resource value as dp, so 16
        // at density 2.0 gives 32 px. With no activity attached this still takes the dp branch.
        val marginPx = if (activity?.let { !ActivityUtils.isTablet(it) } == true) resources.getDimensionPixelOffset(R.dimen.def_0dp) else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogMargin.toFloat(), resources.displayMetrics).toInt()
        // Side margin, the reverse test of the line above. With no activity attached the sides
        // fall to def_0dp while top and bottom keep the dp margin.
        val marginPxSide = if (activity?.let { ActivityUtils.isTablet(it) } == true) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogMarginSide.toFloat(), resources.displayMetrics).toInt() else resources.getDimensionPixelOffset(R.dimen.def_0dp)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(marginPxSide, marginPx, marginPxSide, marginPx)
        }
        binding.contentView.layoutParams = layoutParams
    }

    /**
     * Formats in the app's region and time zone, following the device's 12 or 24 hour setting.
     */
    private fun AppCompatTextView.showTime(hour: Int, minute: Int) {
        text = DateUtils.formatTime(
            DateUtils.createCalendar(hour, minute).timeInMillis,
            DateUtils.is24HourFormat(),
            RegionConfigManager.getUserCountry(requireContext()),
            DateUtils.getDefaultTimeZone()
        )
    }

    /**
     * Checks if the evening time range is invalid: it starts no later than the morning ends,
     * its end is not after its start, or its end is a whole day or more after the morning start.
     */
    private fun isEveningRangeInvalid(): Boolean {
        // For parsing, "HH:mm" also accepts single digits, so "7:5" reads as 07:05. Both values
        // land on the same base date, so their difference is plain minutes.
        val format = SimpleDateFormat("HH:mm", LocaleManager.getSavedLocale())
        var morningStartCalendar = Calendar.getInstance()
        morningStartCalendar.time = format.parse("$morningStartHours:$morningStartMinutes")

        var eveningEndCalendar = Calendar.getInstance()
        eveningEndCalendar.time = format.parse("$eveningEndHours:$eveningEndMinutes")

        // An evening range that ends past midnight ends on the next day
        var swapped = 0
        // Treats the evening end as next day when it is earlier than the start and falls at or
        // before hour 12, such as 20:00 to 01:30. An end of 20:00 to 14:00 is not moved and fails
        // the end-after-start check below.
        if (   (eveningStartHours > eveningEndHours && eveningEndHours <= 12)
            || (eveningStartHours == eveningEndHours && eveningStartMinutes > eveningEndMinutes)
        ) {
            eveningEndCalendar.add(Calendar.DATE, 1)
            swapped = 1
        }

        // Span from morning start to evening end, including the day added above. Morning 06:00
        // with evening end 05:00 the next day gives 1380 minutes and passes; 07:00 the next day
        // gives 1500 and fails.
        val difference = eveningEndCalendar.time.time - morningStartCalendar.time.time
        val totalMinutes: Int = (difference / 1000 / 60).toInt()

        // The evening must start strictly after the morning ends. The end is compared with swapped
        // passed as its day offset, so a moved end counts as the next day.
        return (eveningStartHours.toTimeMs(eveningStartMinutes) <= morningEndHours.toTimeMs(morningEndMinutes)
                || eveningEndHours.toTimeMs(eveningEndMinutes, swapped) <= eveningStartHours.toTimeMs(eveningStartMinutes)
                || totalMinutes >= (24 * 60))
    }

    /**
     * Checks if the morning time range is invalid (the end is not after the start).
     */
    private fun isMorningRangeInvalid(): Boolean {
        // Morning cannot cross midnight: 23:00 to 01:00 fails here, as does an equal start and
        // end.
        return morningEndHours.toTimeMs(morningEndMinutes) <= morningStartHours.toTimeMs(morningStartMinutes)
    }

    /**
     * Converts this hour and [minute] to a time in milliseconds, passing [dayOffset] on to the calendar.
     */
    fun Int.toTimeMs(minute: Int, dayOffset: Int = 0): Long {
        return DateUtils.createCalendar(this, minute, dayOffset = dayOffset).timeInMillis
    }

    /**
     * Displays a time picker dialog for selecting time.
     */
    private fun showTimePicker(calendar: Calendar, type: Int, view: AppCompatTextView) {

        // The picker opens at the currently held time for the tapped field.
        val mTimePicker = TimePickerDialog.Builder().also {
            it.setLocale(DateUtils.resolveLocale(RegionConfigManager.getUserCountry(requireContext()), LocalePreferences(requireContext()).getLanguage()))
            it.setCalendar(calendar)
        }.build()
        mTimePicker.showDateTimePicker(
            parentFragmentManager,
            { selectedTimeText, updatedCalendar: Calendar ->
                when (type) {
                    1 -> {
                        // The label takes the picker's own text rather than being reformatted by
                        // showTime.
                        view.text = selectedTimeText
                        morningStartHours = updatedCalendar.get(Calendar.HOUR_OF_DAY)
                        morningStartMinutes = updatedCalendar.get(Calendar.MINUTE)
                    }
                    2 -> {
                        view.text = selectedTimeText
                        morningEndHours = updatedCalendar.get(Calendar.HOUR_OF_DAY)
                        morningEndMinutes = updatedCalendar.get(Calendar.MINUTE)
                    }
                    3 -> {
                        view.text = selectedTimeText
                        eveningStartHours = updatedCalendar.get(Calendar.HOUR_OF_DAY)
                        eveningStartMinutes = updatedCalendar.get(Calendar.MINUTE)
                    }
                    4 -> {
                        view.text = selectedTimeText
                        eveningEndHours = updatedCalendar.get(Calendar.HOUR_OF_DAY)
                        eveningEndMinutes = updatedCalendar.get(Calendar.MINUTE)
                    }
                }
            }
        )
    }

    /**
     * Factory method to create a new instance of CustomMorningEveningDialogFragment.
     *
     */
    companion object {
        fun newInstance(
            userTimePreferences: UserTimePreferences,
            listener: PreferencesListener?
        ): CustomMorningEveningDialogFragment {
            val fragment = CustomMorningEveningDialogFragment()
            // Values and listener are set directly on fields, not through fragment arguments.
            // retainInstance keeps this instance, and so them, across configuration changes.
            fragment.retainInstance = true
            fragment.morningStartHours = userTimePreferences.morningStartHours
            fragment.morningStartMinutes = userTimePreferences.morningStartMinutes
            fragment.morningEndHours = userTimePreferences.morningEndHours
            fragment.morningEndMinutes = userTimePreferences.morningEndMinutes

            fragment.eveningStartHours = userTimePreferences.eveningStartHours
            fragment.eveningStartMinutes = userTimePreferences.eveningStartMinutes
            fragment.eveningEndHours = userTimePreferences.eveningEndHours
            fragment.eveningEndMinutes = userTimePreferences.eveningEndMinutes
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * Interface for notifying when the user saves their preferences.
     */
    interface PreferencesListener {
        /**
         * Called when the user saves their morning/evening time preferences.
         *
         * @param userTimePreferences The updated user time preferences.
         */
        fun onPreferencesSaved(userTimePreferences: UserTimePreferences)
    }

}
