/*
 * Edits a single reminder received through the "reminder_data" and "reminder_position" intent
 * extras. The time is changed through a picker dialog and the type through a radio group. Tapping
 * Done returns the edited reminder and its unchanged position with RESULT_OK. Back navigation
 * closes the screen without setting a result. Type strings are mapped to radio buttons in
 * bindReminderViews and read back in selectedReminderType.
 */
package com.elvodor.foresight.view.module.reminder.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.entities.user.ReminderData
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import ek.EditReminderViewModel
import jc.LocaleHelper
import jd.AppUtils
import ll.TimePickerDialog
import nb.EditReminderBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import sc.FeatureFlags
import app.analytics.AnalyticsTracker

class EditReminderActivity : BaseActivity() {
    /**
     * Holds the reminder, its position, type, hour, minute and the derived texts and flags that
     * the views read.
     */
    private lateinit var editReminderViewModel: EditReminderViewModel

    private var bindingRef: EditReminderBinding? = null
    private val binding get() = bindingRef!!

    /**
     * Called after every edit, so the Done button follows the view model's `isSaveEnabled` rather
     * than keeping its initial disabled state.
     */
    private fun refreshView() {
        bindReminderViews()
        toolbarButtonEnabled = editReminderViewModel.isSaveEnabled
    }

    private fun trackScreenAction() {
        // Any unlisted type, including the "measure" string from selectedReminderType, is reported
        // as a BP measurement action.
        val action = when (editReminderViewModel.reminderType) {
            "normal" -> "EDIT_REMINDER_GENERAL_ACTION"
            "Weight" -> "EDIT_REMINDER_WEIGHT_ACTION"
            "medication" -> "EDIT_REMINDER_MEDICATION_ACTION"
            "Resting Heart Rate" -> "EDIT_REMINDER_RESTING_HEART_RATE_ACTION"
            else -> "EDIT_REMINDER_BP_MEASUREMENT_ACTION"
        }

        AnalyticsTracker.trackEvent("EDIT_REMINDER", action)
    }

    private fun saveAndFinish() {
        // The caller gets the position back alongside the data, so it can tell which reminder was
        // edited.
        val resultIntent = Intent()
        resultIntent.putExtra(
            "reminder_data",
            editReminderViewModel.reminderData
        )
        resultIntent.putExtra(
            "reminder_position",
            editReminderViewModel.position
        )
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun setupListeners() {
        binding.tvTime.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "EDIT_REMINDER",
                "EDIT_REMINDER_TIME_ACTION"
            )
            LocaleHelper.hideKeyboard(this)
            showTimePicker()
        }
        // RadioGroup reports programmatic checks too, so a bindReminderViews call that checks a
        // different button also runs through onMeasurementSelected.
        binding.rgMeasurement.setOnCheckedChangeListener { _, _ ->
            onMeasurementSelected()
        }
    }

    /**
     * The type is taken from the radio group instead of the listener arguments, then the views and
     * Done button are refreshed and the choice is logged.
     */
    private fun onMeasurementSelected() {
        editReminderViewModel.reminderType = selectedReminderType()
        refreshView()
        trackScreenAction()
    }

    private fun setupHeader() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarButton(true, getString(R.string.def_done)) {
            AnalyticsTracker.trackEvent(
                "EDIT_REMINDER",
                "EDIT_REMINDER_DONE_ACTION"
            )
            saveAndFinish()
        }
        // Stays disabled until refreshView reads an enabled save state from the view model.
        toolbarButtonEnabled = false
        setToolbarTitle(R.string.edit_reminder_title)
    }

    private fun showTimePicker() {
        val builder = TimePickerDialog.Builder()
        builder.setTitle(editReminderViewModel.title)
        // The picker opens on the reminder's current time; the callback stores the chosen time and
        // rebinds the time text.
        builder.setTime(editReminderViewModel.hour, editReminderViewModel.minute)
        val timePickerDialog = builder.build()
        timePickerDialog.show(supportFragmentManager) { hour, minute ->
            editReminderViewModel.hour = hour
            editReminderViewModel.minute = minute
            refreshView()
        }
    }

    private fun bindReminderViews() {
        binding.tvTime.text = editReminderViewModel.timeText
        // Inverse of selectedReminderType. "measure" and any unknown type both select the BP
        // measurement button.
        when (editReminderViewModel.reminderType) {
            "normal" -> binding.rbGeneral.isChecked = true
            "Weight" -> binding.rbWeight.isChecked = true
            "medication" -> binding.rbMedication.isChecked = true
            "Resting Heart Rate" -> binding.rbRestingHeartRate.isChecked = true
            else -> binding.rbBpMeasurement.isChecked = true
        }
    }

    /**
     * The disclaimer and the general option are shown or hidden together. This runs only from
     * onCreate, so later type changes do not affect it.
     */
    private fun updateDisclaimerVisibility() {
        if (editReminderViewModel.isDisclaimerVisible) {
            ViewUtils2.show(binding.tvDisclaimerMessage)
            ViewUtils2.show(binding.rbGeneral)
        } else {
            ViewUtils2.hide(binding.tvDisclaimerMessage)
            ViewUtils2.hide(binding.rbGeneral)
        }
    }

    override fun onBackPressed() {
        AnalyticsTracker.trackEvent(
            "EDIT_REMINDER",
            "EDIT_REMINDER_CANCEL_ACTION"
        )
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingRef = EditReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        editReminderViewModel = ViewModelProvider(this)[EditReminderViewModel::class.java]
        setupHeader()
        val intent: Intent = intent
        // On Android 13 and above the typed lookup is used. Older versions use the deprecated
        // lookup with a safe cast, so a value of another type becomes null.
        val reminderData = if (AppUtils.isAndroid13OrAbove()) {
            intent.getParcelableExtra(
                "reminder_data",
                ReminderData::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("reminder_data") as? ReminderData
        }
        // A missing reminder becomes a new ReminderData, and a missing position defaults to 0.
        editReminderViewModel.setReminder(
            intent.getIntExtra(
                "reminder_position",
                0
            ),
            reminderData ?: ReminderData()
        )

        // With the resting heart rate feature off, that option is hidden, but the type mapping
        // still recognises it.
        if (!FeatureFlags.isRestingHeartRateEnabled()) {
            ViewUtils2.hide(binding.rbRestingHeartRate)
        }

        // Listeners are attached before the first bind, so the initial programmatic check can also
        // reach onMeasurementSelected.
        setupListeners()
        bindReminderViews()
        updateDisclaimerVisibility()
    }

    override fun onDestroy() {
        super.onDestroy()
        bindingRef = null
    }

    private fun selectedReminderType(): String {
        // Any other checked id, or none at all, maps to "measure".
        return when (binding.rgMeasurement.checkedRadioButtonId) {
            R.id.rb_general -> "normal"
            R.id.rb_medication -> "medication"
            R.id.rb_resting_heart_rate -> "Resting Heart Rate"
            R.id.rb_weight -> "Weight"
            else -> "measure"
        }
    }

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle
}
