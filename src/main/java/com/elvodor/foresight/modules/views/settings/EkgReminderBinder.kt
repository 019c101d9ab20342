package com.elvodor.foresight.modules.views.settings

import android.content.Context
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton
import com.elvodor.omronconnect.R

// Helpers that handle bindings for ReminderViewHolder

/**
 * Binds the reminder to view
 * @param userEKGSettings EKGSettings of the user
 * @param viewModel Reference of ViewModel
 * @param context Context
 * @param holder ViewHolder
 */
fun bindReminder(userEKGSettings: UserEKGSettings, viewModel: EkgSettingsViewModel, context: Context, holder: RecyclerView.ViewHolder) {
    // Only the toggle is bound here. Day check boxes are bound through bindReminderDays.
    bindReminderToggle(userEKGSettings, viewModel, context, holder)
}

/**
 * Method that initialise and binds reminder toggle button
 * @param userEKGSettings EKGSettings of the user
 * @param viewModel Reference of ViewModel
 * @param context Context
 * @param holder ViewHolder
 */
private fun bindReminderToggle(userEKGSettings: UserEKGSettings, viewModel: EkgSettingsViewModel, context: Context, holder: RecyclerView.ViewHolder) {
    (holder as ReminderViewHolder).reminderToggle.let {
        it.setButtonLabels(context.getString(R.string.def_on), context.getString(R.string.def_off))
        // The left button means enabled. Applying the state at bind time keeps the day and time
        // sections in step with the saved flag, without logging an on/off analytics event.
        it.setLeftSelected(userEKGSettings.isReminderEnabled)
        if (userEKGSettings.isReminderEnabled) {
            holder.dayTitle.show(); holder.weekDaysLayout.show(); holder.timeLayout.show()
        } else {
            holder.dayTitle.hide(); holder.weekDaysLayout.hide(); holder.timeLayout.hide()
        }
        // On each toggle, the choice is stored in the view model first, then the button and the
        // dependent sections are updated to match.
        it.setOnToggleListener { isLeftSelected ->
            if (isLeftSelected) {
                viewModel.setReminderEnabled(true)
                holder.reminderToggle.findViewById<ToggleButton>(ViewIds.tb_ekg_reminder_settings).setLeftSelected(true)
                setReminderState(true, holder)
            } else {
                viewModel.setReminderEnabled(false)
                holder.reminderToggle.findViewById<ToggleButton>(ViewIds.tb_ekg_reminder_settings).setLeftSelected(false)
                setReminderState(false, holder)
            }
        }
    }
}

/**
 * Method that initializes and bind day check boxes
 * @param userEKGSettings EKGSettings of the user
 * @param viewModel Reference of ViewModel
 * @param context Context
 * @param holder ViewHolder
 */
private fun bindDayCheckBoxes(userEKGSettings: UserEKGSettings, viewModel: EkgSettingsViewModel, context: Context, holder: RecyclerView.ViewHolder) {
    (holder as ReminderViewHolder).apply {
        // Day numbers run 0 for Sunday through 6 for Saturday. Other numbers are ignored, and a
        // null entry or null days throws on !!. Boxes are only checked here, never cleared.
        if (userEKGSettings.reminders.isNotEmpty()) {
            // Saved days are applied before this call sets the listeners, so restoring them does
            // not go through toggleDay.
            for (day in userEKGSettings.reminders) {
                when (day!!.days!!.day) {
                    0 -> {
                        sundayBox.isChecked = true
                        applyDayCheckBoxStyle(context, true, sundayBox)
                    }
                    1 -> {
                        mondayBox.isChecked = true
                        applyDayCheckBoxStyle(context, true, mondayBox)
                    }
                    2 -> {
                        tuesdayBox.isChecked = true
                        applyDayCheckBoxStyle(context, true, tuesdayBox)
                    }
                    3 -> {
                        wednesdayBox.isChecked = true
                        applyDayCheckBoxStyle(context, true, wednesdayBox)
                    }
                    4 -> {
                        thursdayBox.isChecked = true
                        applyDayCheckBoxStyle(context, true, thursdayBox)
                    }
                    5 -> {
                        fridayBox.isChecked = true
                        applyDayCheckBoxStyle(context, true, fridayBox)
                    }
                    6 -> {
                        saturdayBox.isChecked = true
                        applyDayCheckBoxStyle(context, true, saturdayBox)
                    }
                }
            }
        }

        // toggleDay receives only the index, not isChecked. The view model state therefore relies
        // on each check change firing exactly once.
        sundayBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDay(0)
            setDayCheckBoxStyle(context, isChecked, sundayBox)
        }
        mondayBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDay(1)
            setDayCheckBoxStyle(context, isChecked, mondayBox)
        }
        tuesdayBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDay(2)
            setDayCheckBoxStyle(context, isChecked, tuesdayBox)
        }
        wednesdayBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDay(3)
            setDayCheckBoxStyle(context, isChecked, wednesdayBox)
        }
        thursdayBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDay(4)
            setDayCheckBoxStyle(context, isChecked, thursdayBox)
        }
        fridayBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDay(5)
            setDayCheckBoxStyle(context, isChecked, fridayBox)
        }
        saturdayBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleDay(6)
            setDayCheckBoxStyle(context, isChecked, saturdayBox)
        }
    }
}

/**
 * Sets style for day check boxes depending on the selection
 * @param context Context
 * @param isChecked Boolean that indicates the check state
 * @param dayCheckBox Instance of CheckBox
 */
private fun applyDayCheckBoxStyle(context: Context, isChecked: Boolean, dayCheckBox: CheckBox) {
    // Unchecked days get the unselected circle with black text. Checked days get the blue circle
    // with white text.
    if (!isChecked) {
        dayCheckBox.setBackgroundResource(R.drawable.shape_circle_day_of_week_unselected)
        dayCheckBox.setTextColor(ContextCompat.getColor(context, R.color.def_black))
    } else {
        dayCheckBox.setBackgroundResource(R.drawable.shape_circle_blue)
        dayCheckBox.setTextColor(ContextCompat.getColor(context, R.color.def_white))
    }
}

/**
 * Sets the state for different views of reminder that includes label for check boxes,
 * week days layout and time layout
 */
private fun applyReminderState(isEnable: Boolean, holder: RecyclerView.ViewHolder) {
    (holder as ReminderViewHolder).apply {
        // Runs on user toggles. Bind time applies the visibility without the analytics event.
        if (isEnable) {
            AnalyticsTracker.instance.trackScreenAction("SETTINGS_EKG_SCREEN", "EKG_SETTINGS_REMINDER_ON_ACTION")
            dayTitle.show()
            weekDaysLayout.show()
            timeLayout.show()
        } else {
            AnalyticsTracker.instance.trackScreenAction("SETTINGS_EKG_SCREEN", "EKG_SETTINGS_REMINDER_OFF_ACTION")
            dayTitle.hide()
            weekDaysLayout.hide()
            timeLayout.hide()
        }
    }
}

/**
 * Sets the style of a day check box
 */
fun setDayCheckBoxStyle(context: Context, isChecked: Boolean, dayCheckBox: CheckBox) {
    // Public entry point to the private style helper.
    applyDayCheckBoxStyle(context, isChecked, dayCheckBox)
}

/**
 * Sets the reminder state of the holder's views
 */
fun setReminderState(enabled: Boolean, reminderHolder: RecyclerView.ViewHolder) {
    // Public entry point to the private state helper.
    applyReminderState(enabled, reminderHolder)
}

/**
 * Binds the reminder day check boxes
 */
fun bindReminderDays(userEKGSettings: UserEKGSettings, viewModel: EkgSettingsViewModel, context: Context, holder: RecyclerView.ViewHolder) {
    // Public entry point for binding day check boxes, kept separate from bindReminder.
    bindDayCheckBoxes(userEKGSettings, viewModel, context, holder)
}
