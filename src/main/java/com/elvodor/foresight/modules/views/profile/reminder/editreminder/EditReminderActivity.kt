/*
 * Lets the user change one reminder's time and type, then returns the result to the caller.
 * onCreate reads the position and ReminderData from the intent, loads them into
 * EditReminderViewModel, restores any saved hour and minute, then registers listeners and binds
 * the views. Choosing a radio button or picking a time writes into the view model and calls
 * refreshSaveState, which enables Done only when hasTimeChanged. Done puts the updated
 * ReminderData and the position into the result intent with RESULT_OK and finishes. Back logs a
 * cancel action first and then runs the default handling.
 */
package com.elvodor.foresight.modules.views.profile.reminder.editreminder

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.region.RegionConfigManager
import app.analytics.AnalyticsTracker
import app.locale.LocaleManager
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.TimePickerHelper
import com.elvodor.omronconnect.R

class EditReminderActivity : BaseActivity() {

    /**
     * Assigned in onCreate; any method that reads it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editReminderViewModel: EditReminderViewModel


    /**
     * The view is looked up on every call, so this works only after setContentView has run.
     */
    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    /**
     * Maps the currently checked reminder-type radio button to its reminder type.
     */
    private fun getCheckedReminderType(): String {
        // These strings must match the ones in bindReminder and
        // trackReminderTypeAction. Having no button checked, or the BP button checked, gives
        // "measure".
        val radioGroupReminders = findViewById<RadioGroup>(ViewIds.rg_reminder_type)
        return when (radioGroupReminders.checkedRadioButtonId) {
            R.id.rb_weight -> {
                "Weight"
            }

            R.id.rb_resting_heart_rate -> {
                "Resting Heart Rate"
            }

            R.id.rb_general -> {
                "normal"
            }

            R.id.rb_medication -> {
                "medication"
            }

            else -> "measure"
        }
    }

    /**
     * The disclaimer and the general option are shown only when isMetricUnit is true. This runs
     * once, at the end of onCreate, so later changes to that value are not reflected.
     */
    private fun updateDisclaimerAndGeneralOption() {
        if (editReminderViewModel.isMetricUnit()) {
            val tvDisclaimerMessage = findViewById<AppCompatTextView>(ViewIds.tv_disclaimer_message)
            showView(tvDisclaimerMessage)

            val rbGeneral = findViewById<AppCompatRadioButton>(ViewIds.rb_general)
            showView(rbGeneral)
        } else {
            val tvDisclaimerMessage = findViewById<AppCompatTextView>(ViewIds.tv_disclaimer_message)
            hideView(tvDisclaimerMessage)

            val rbGeneral = findViewById<AppCompatRadioButton>(ViewIds.rb_general)
            hideView(rbGeneral)
        }

    }

    /** Refreshes the UI and enables Done only when the time or the reminder type has changed. */
    private fun refreshSaveState() {
        // bindReminder checks the button that is already checked, and a CompoundButton ignores a
        // setChecked call that leaves its state unchanged, so the radio group listener does not
        // fire again here.
        bindReminder()
        // Done depends on the time and the reminder type, so changing either one enables it.
        setSaveEnabled(editReminderViewModel.hasTimeChanged())
    }

    /**
     * Logs the analytics screen action for the selected reminder type.
     */
    private fun trackReminderTypeAction() {
        // Any type not matched below, including "measure", is logged as the BP measurement action.
        when (editReminderViewModel.reminderType) {
            "Resting Heart Rate" -> {
                AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_RESTING_HEART_RATE_ACTION")
            }

            "Weight" -> {
                AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_WEIGHT_ACTION")
            }

            "normal" -> {
                AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_GENERAL_ACTION")
            }
            "medication" -> {
                AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_MEDICATION_ACTION")
            }

            else -> {
                AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_BP_MEASUREMENT_ACTION")
            }
        }


    }

    /**
     * onCreate always passes a non-null ReminderData to loadReminder, so this extra is that object
     * with the view model's hour, minute and type written into it. The position is sent back
     * unchanged.
     */
    private fun returnReminderAndFinish() {
        val data = Intent()
        data.putExtra("reminder_data", editReminderViewModel.getReminderDataWithTime())
        data.putExtra("reminder_position", editReminderViewModel.position)
        setResult(RESULT_OK, data)
        finish()
    }

    private fun setupListeners() {
        findViewById<AppCompatTextView>(ViewIds.tv_reminder).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_TIME_ACTION")
            LocaleManager.fallbackToEnglishIfJapanese(this)
            openTimePicker()
        }
        // The initial check in bindReminder runs after this listener is registered.
        // That check can therefore fire the listener, and log analytics, during onCreate.
        findViewById<RadioGroup>(ViewIds.rg_reminder_type).setOnCheckedChangeListener { group, checkedId ->
            editReminderViewModel.reminderType = getCheckedReminderType()
            refreshSaveState()
            trackReminderTypeAction()
        }
    }

    // Sets up the toolbar and its Done button
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        // Done is wired to this callback here, but it only becomes usable once setSaveEnabled is
        // later called with true.
        setupActionButton(true, getString(R.string.def_done)){
            // The action is logged before returnReminderAndFinish finishes the activity.
            AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_DONE_ACTION")
            returnReminderAndFinish()
        }
        // Done stays disabled until refreshSaveState finds a difference from the loaded reminder.
        setSaveEnabled(false)
        setTitleText(R.string.edit_reminder_title)
    }

    private fun openTimePicker() {
        val builder = TimePickerHelper.Builder()

        // The picker's clock mode comes from isTimeDisplayValid, which also takes isMetricUnit
        // into account, while getDisplayTime passes the user's 24-hour setting to formatTime
        // directly.
        val is24Hour = editReminderViewModel.isTimeDisplayValid()
        builder.setIs24Hour(is24Hour)

        val hour: Int = editReminderViewModel.hour

        val minute = editReminderViewModel.minute

        // The picker opens at the view model's current time, which may be a time picked earlier or
        // one restored from saved state.
        builder.setTime(hour, minute)
        val timePicker: TimePickerHelper = builder.build()

        // Only hour and minute change here; reminderType stays as it was before refreshSaveState
        // compares the values.
        timePicker.showTimePicker(supportFragmentManager) { selectedHour, selectedMinute ->
            editReminderViewModel.hour = selectedHour
            editReminderViewModel.minute = selectedMinute

            refreshSaveState()
        }
    }

    /**
     * Shows the VM's formatted time and checks the radio button matching
     * [EditReminderViewModel.reminderType].
     */
    private fun bindReminder() {
        val tvRemainder: TextView = findViewById(ViewIds.tv_reminder)
        tvRemainder.text = editReminderViewModel.getDisplayTime()
        // The else branch covers "measure" and any unknown type. If a loaded type such as "xyz"
        // checks the BP button while it was unchecked, the listener sets the type to "measure",
        // and Done becomes enabled because the type now differs.
        when (editReminderViewModel.reminderType) {
            "Resting Heart Rate" -> {
                val rb = findViewById<AppCompatRadioButton>(ViewIds.rb_resting_heart_rate)
                rb.isChecked =true
            }

            "Weight" -> {
                val rbWeight = findViewById<AppCompatRadioButton>(ViewIds.rb_weight)
                rbWeight.isChecked = true
            }

            "normal" -> {
                val rb = findViewById<AppCompatRadioButton>(ViewIds.rb_general)
                rb.isChecked =true
            }

            "medication" -> {
                val rb = findViewById<AppCompatRadioButton>(ViewIds.rb_medication)
                rb.isChecked =true
            }

            else -> {
                val rbBP = findViewById<AppCompatRadioButton>(ViewIds.rb_bp_measurement)
                rbBP.isChecked =true
            }
        }


    }

    /**
     * Only hour and minute are written, and these keys must match the ones onCreate reads;
     * reminderType is not saved here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("reminder_hour", editReminderViewModel.hour)
        outState.putInt("reminder_minute", editReminderViewModel.minute)
    }

    override fun onBackPressed() {
        // The cancel action is logged before the default back handling closes the screen.
        AnalyticsTracker.instance.trackScreenAction("EDIT_REMINDER", "EDIT_REMINDER_CANCEL_ACTION")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_reminder)

        // The provider is scoped to this activity, so the same view model instance survives a
        // configuration change, and loadReminder below overwrites its values each time.
        editReminderViewModel = ViewModelProvider(this)[EditReminderViewModel::class.java]

        initToolbar()
        // Missing extras fall back to position 0 and an empty ReminderData, so loadReminder never
        // receives null.
        val position = intent.getIntExtra("reminder_position", 0)
        val data = intent.getParcelableExtra<ReminderData>("reminder_data") ?: ReminderData()
        // This runs on every onCreate; a time picked before recreation is restored just after.
        editReminderViewModel.loadReminder(position, data)
        // Each getInt call falls back to the value just loaded when its key is absent from the
        // bundle.
        savedInstanceState?.let {
            editReminderViewModel.hour = it.getInt("reminder_hour", editReminderViewModel.hour)
            editReminderViewModel.minute = it.getInt("reminder_minute", editReminderViewModel.minute)
        }
        // Hide the resting heart rate option when it isn't available for the user
        if (!RegionConfigManager.instance.isEkgAvailableForUser()) {
            val rbRestingEcg = findViewById<AppCompatRadioButton>(ViewIds.rb_resting_heart_rate)
            hideView(rbRestingEcg)
        }
        // The listeners must be registered before bindReminder checks the initial
        // radio button.
        setupListeners()
        bindReminder()
        updateDisclaimerAndGeneralOption()
    }
}
