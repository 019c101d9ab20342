/*
 * Runs the screen where a user creates, edits or deletes a reminder of the medication or
 * measurement kind, choosing its type, week days, times of day, repeat and end date. Most form
 * state lives in AddReminderViewModel: the time list, the working calendar, the current reminder
 * and several change flags. The activity reads and writes that state, then refreshes the time list
 * and day wheel by hand. onCreate must run initViewModels before any other setup, and it runs load
 * only after the observers are registered. A save runs handleSave's checks and then saveReminder,
 * which finishes either through a view model callback or through the saveResult observer.
 */
package com.elvodor.foresight.view.module.reminder.activity

import adapter.ReminderTimeAdapter
import app.analytics.AnalyticsTracker
import android.app.AlarmManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.usermedication.UserMedicationResponse
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.user.Reminder
import com.elvodor.foresight.entities.user.ReminderDay
import com.elvodor.foresight.utility.parser.models.ReminderTypeOptions
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import databinding.ActivityAddReminderBinding
import daypicker.DayPickerListener
import daypicker.DayVO
import helpers.AppUtils
import helpers.DateUtils
import shared.ReminderSharedViewModel
import timepicker.TimePickerDialog
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible
import viewmodel.AddReminderViewModel
import java.util.Calendar

/**
 * The day wheel reports day taps through onDaysChanged, and the time list reports edits and
 * deletions through onTimeEdited and onTimeDeleted.
 */
class AddReminderActivity : BaseActivity(), DayPickerListener.Listener, ReminderTimeAdapter.TimeItemListener {

    private var binding: ActivityAddReminderBinding? = null
    /**
     * checkNotNull throws IllegalStateException if b is read before onCreate inflates the binding
     * or after onDestroy clears it.
     */
    private val b: ActivityAddReminderBinding
        get() = checkNotNull(binding)

    private lateinit var addReminderViewModel: AddReminderViewModel
    /**
     * Stays null until setupTimeList runs, so every call on it uses ?. and does nothing before
     * then.
     */
    private var timeAdapter: ReminderTimeAdapter? = null
    private lateinit var reminderSharedViewModel: ReminderSharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddReminderBinding.inflate(layoutInflater)
        setContentView(b.root)

        // setupIntentData and everything after it dereference addReminderViewModel, so this call
        // must come first. setupToolbar reads isExistingReminder and reminderType, so it needs the
        // extras passed in by setupIntentData.
        initViewModels()
        setupIntentData()
        setupToolbar()
        observeViewModel()
        setupViews()
        setupDropDown()
        setupListeners()
        setupEditMode()
        // Runs last, so the reminderListLive observer registered in observeViewModel is already
        // listening when load runs.
        loadInitialData()
    }

    private fun initViewModels() {
        reminderSharedViewModel = ViewModelProvider(this).get(ReminderSharedViewModel::class.java)
        // Setting the lifecycle owner lets LiveData bound in the layout refresh the views while
        // the activity is active.
        b.lifecycleOwner = this
        addReminderViewModel = ViewModelProvider(this).get(AddReminderViewModel::class.java)
        b.viewModel = addReminderViewModel
    }

    private fun setupIntentData() {
        val isEdit = intent.getBooleanExtra("KEY_IS_EDIT", false)
        // A missing medicine id becomes an empty string, while the other text extras stay null
        // when absent.
        val medId = intent.getStringExtra("KEY_MEDICINE_ID").orEmpty()
        val measurementType = intent.getStringExtra("KEY_MEASUREMENT_REMINDER_TYPE")
        val medName = intent.getStringExtra("KEY_MEDICATION_NAME")
        val initialReminderType = intent.getStringExtra("REMINDER_TYPE")
        addReminderViewModel.initialize(isEdit, medId, measurementType, medName, initialReminderType)
    }

    private fun setupDropDown() {
        b.dropDownReminder.setItems(addReminderViewModel.typeOptions, true)
    }

    private fun setupToolbar() {
        setupToolbar(b.toolbar.toolbar, true)
        // An existing medication reminder gets "reminders title - medication title", any other
        // existing type gets the measurements label in place of medication, and a new reminder
        // gets the plain add label with the save button unchanged.
        if (addReminderViewModel.isExistingReminder()) {
            if (addReminderViewModel.reminderType.value == "Medication") {
                setToolbarTitleText(getString(R.string.menu_reminders_title) + " - " + getString(R.string.menu_medication_title))
            } else {
                setToolbarTitleText(getString(R.string.menu_reminders_title) + " - " + getString(R.string.weight_understand_readings_measurements_label))
            }

            b.btnSave.text = getString(R.string.reminders_update_label)
        } else {
            setToolbarTitleText(getString(R.string.add_reminder_label))
        }
    }

    override fun getToolbarTitleView(): TextView = b.toolbar.tvToolbarTitle

    private fun observeViewModel() {
        // The loading indicator is hidden first for every event, null included, so it never stays
        // up after a save reply.
        addReminderViewModel.saveResult.observe(this) { event ->
            hideLoadingIndicator()
            var handled = false
            // Only a response with success true sets a result and closes the screen; a response
            // with success false shows its own error, and every other outcome leaves handled
            // false and reaches the generic server error dialog.
            if (event != null && event.isSuccess()) {
                // The cast fails with ClassCastException if the event carries data of any other
                // non-null type.
                val response = event.data as UserMedicationResponse?
                if (response != null) {
                    if (response.success) {
                        handled = true
                        // The request code extra defaults to 1 when the caller did not supply one.
                        setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                        finish()
                    } else {
                        handled = true
                        showCustomDialog(title = response.error, positiveBtnTxt = getString(R.string.def_ok))
                    }

                }
            }
            if (!handled) {
                showCustomDialog(title = getString(R.string.def_server_error), positiveBtnTxt = getString(R.string.def_ok))
            }
        }

        addReminderViewModel.reminderListLive.observe(this) { reminderList ->
            if (!reminderList.isNullOrEmpty()) {
                addReminderViewModel.setReminderList(reminderList)
            }
        }

        addReminderViewModel.isEditMode.observe(this) { enabled ->
            b.btnAddTime.isEnabled = enabled
            // The add-time button is disabled and shown at half opacity while edit mode is off.
            b.btnAddTime.alpha = if (enabled) 1f else 0.5f
        }
    }

    private fun setupViews() {
        setupTimeList()
        // Passing this as the listener routes each day tap to onDaysChanged.
        b.wvReminderDays.setupDayAdapter(addReminderViewModel.weekDays, this)
        b.switchRepeat.isChecked = addReminderViewModel.isRepeat
        // Each heading is built as number, period, space and text, for example "1. " followed by
        // the type question.
        b.tvStepOne.text = String.format("%s. %s", "1", getString(R.string.what_type_reminder_you_setting))
        b.tvStepTwo.text = String.format("%s. %s", "2", getString(R.string.which_week_days_want_reminder))
        b.tvStepThree.text = String.format("%s. %s", "3", getString(R.string.each_day_reminder_time_text))
        b.tvStepFour.text = String.format("%s. %s", "4", getString(R.string.is_there_end_date))
    }

    private fun setupListeners() {
        b.btnSave.setOnClickListener { handleSave() }
        b.btnDelete.setOnClickListener { showDeleteDialog() }
        b.dropDownReminder.setDropDownItemSelectionListener(object : CustomDropDown.DropDownSelectionListener {
            override fun onItemChosen(value: String, isDeleted: Boolean) {
                // Finds the first stored reminder whose type key equals the key of the chosen
                // label. The loop stops at that first match.
                var foundReminder: Reminder? = null
                var hasExisting = false
                for (reminder in addReminderViewModel.reminders) {
                    if (reminder.type == addReminderViewModel.getTypeKey(value)) {
                        foundReminder = reminder
                        hasExisting = true
                        break
                    }
                }

                // The selected type is recorded before either branch runs, so both branches see
                // the new selection.
                addReminderViewModel.setSelectedType(value)

                // When a reminder of this type already exists, the form switches to editing that
                // reminder and is loaded from its entries.
                if (hasExisting) {
                    addReminderViewModel.isNewReminder = true
                    addReminderViewModel.hasChanges = true
                    addReminderViewModel.setTypeName(value)
                    // Clearing first keeps the times of the earlier type from mixing with the
                    // loaded ones.
                    addReminderViewModel.reminderList.clear()
                    addReminderViewModel.currentReminder = foundReminder
                    val requiredReminderTraceData = addReminderViewModel.currentReminder
                    var traceReminderDays: ReminderDay? = null

                    if (requiredReminderTraceData != null) {
                        addReminderViewModel.setReminderDate(requiredReminderTraceData.date)

                        // An entry missing its hour or its minute adds no time but can still
                        // supply days. The days of the last entry that has any win.
                        for (reminder in requiredReminderTraceData.reminderList) {
                            val hour = reminder.hour
                            val minute = reminder.minute
                            if (hour != null && minute != null) {
                                addReminderViewModel.addReminderTime(
                                    MedicationReminderTime(hour, minute)
                                )
                            }
                            val days = reminder.days
                            if (days != null) {
                                addReminderViewModel.setReminderDays(days)
                                traceReminderDays = days
                            }
                        }

                        // Seeds the calendar from the last entry, so the next add-time press
                        // starts one minute after it. For example, a last entry of 08:30 gives
                        // 08:31. The physician name is only copied when the reminder has at least
                        // one entry.
                        if (requiredReminderTraceData.reminderList.isNotEmpty()) {
                            val calendarObj = requiredReminderTraceData.reminderList.last()
                            // Calendar.HOUR_OF_DAY is the 24-hour field, as used in
                            // showTimePicker.
                            addReminderViewModel.calendar.set(
                                Calendar.HOUR_OF_DAY,
                                calendarObj?.hour?.toInt() ?: 0
                            )
                            addReminderViewModel.calendar.set(
                                Calendar.MINUTE,
                                calendarObj?.minute?.toInt() ?: 0
                            )
                            addReminderViewModel.physicianName.set(requiredReminderTraceData.physician)
                        }
                    }


                    // The wheel keeps its current selection if no entry carried days.
                    if (traceReminderDays != null) {
                        b.wvReminderDays.setMeasurementReminderDay(traceReminderDays)
                    }
                    timeAdapter?.notifyDataSetChanged()
                    // This value is overwritten further down from the chosen label.
                    addReminderViewModel.isMedication.value = false
                    b.llReminderName.gone()
                    b.btnSave.text = getString(R.string.reminders_update_label)
                } else {
                    b.btnSave.text = getString(R.string.add_reminder_toolbar_label)
                }

                // Read after the selection updates above. It feeds both the change-type dialog and
                // onTypeChanged.
                val alreadyType = addReminderViewModel.selectedTypeName.get()

                // Four outcomes in order. An existing reminder marks unsaved changes. Pending
                // unsaved changes reset the form silently. A type change after data was entered
                // prompts first, unless the view model skips the prompt. Anything else just
                // applies the new type key.
                if (hasExisting) {
                    addReminderViewModel.unsavedChanges.value = true
                } else if (addReminderViewModel.unsavedChanges.value!!) {
                    addReminderViewModel.setRepeatType(1)
                    addReminderViewModel.reminderList.clear()
                    addReminderViewModel.repeatLive.value = false
                    addReminderViewModel.setEditing(true)
                    addReminderViewModel.unsavedChanges.value = false
                    // Changing isChecked here fires the switch listener registered below whenever
                    // the state actually flips. That listener updates the editing time and repeat
                    // state a second time.
                    b.switchRepeat.isChecked = addReminderViewModel.isRepeat
                    addReminderViewModel.setRepeatEnabled(addReminderViewModel.isRepeat)
                    b.wvReminderDays.resetSelection()
                    timeAdapter?.notifyDataSetChanged()
                    addReminderViewModel.resetDayList()
                } else if (!addReminderViewModel.skipsTypeChangePrompt() && isDeleted && addReminderViewModel.reminderType.value != null) {
                    // Ask before discarding the entered data of the previous type
                    showChangeTypeDialog(alreadyType)
                } else {
                    addReminderViewModel.setTypeFromKey(addReminderViewModel.getTypeKey(value))
                }

                // The chosen label is compared with the localized medication title. Every other
                // label is stored as the "Measurements" type.
                addReminderViewModel.isMedication.value =
                    (value == getString(R.string.menu_medication_title))

                if (value == getString(R.string.menu_medication_title)) {
                    addReminderViewModel.reminderType.value = "Medication"
                    addReminderViewModel.notifyChanged()
                } else {
                    addReminderViewModel.reminderType.value = "Measurements"

                }
                addReminderViewModel.isMedication.value?.let { isMedTemp ->
                    if (isMedTemp) b.llReminderName.visible() else b.llReminderName.gone()
                }

                addReminderViewModel.onTypeChanged(value, alreadyType)
            }
        })
        b.switchRepeat.setOnCheckedChangeListener { _, isChecked ->
            val timeInput = if (isChecked) 0L else addReminderViewModel.lastDateMillis
            addReminderViewModel.setEditingTime(timeInput)
            addReminderViewModel.setRepeatEnabled(isChecked)
            addReminderViewModel.notifyChanged()
        }
        b.tvCurrentDate.setOnClickListener { showDatePicker() }
        // Times are only added when canAddTime allows it. An empty list starts from the current
        // clock time, and a non-empty list advances the shared calendar by one minute.
        b.btnAddTime.setOnClickListener {
            if (addReminderViewModel.canAddTime()) {
                if (addReminderViewModel.reminderList.isNotEmpty()) {
                    // Calendar is lenient by default, so setting MINUTE to 60 rolls over. For
                    // example, 08:59 becomes 09:00, and 23:59 moves to 00:00 of the next day.
                    addReminderViewModel.calendar.set(
                        Calendar.MINUTE, addReminderViewModel.calendar.get(Calendar.MINUTE).plus(1)
                    )
                } else {
                    addReminderViewModel.setDefaultCalendar(Calendar.getInstance())
                }
                val timeLabel = addReminderViewModel.timeLabel
                // Position -1 marks a new entry rather than an edit of an existing one, matching
                // showTimePicker.
                addReminderViewModel.updateTime(-1, timeLabel, addReminderViewModel.calendar)
                timeAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDaysChanged(clickedItem: DayVO) {
        // The clicked day is ignored. The full current day list is read back from the wheel each
        // time.
        addReminderViewModel.setSelectedDays(b.wvReminderDays.dayList)
        addReminderViewModel.notifyChanged()
    }

    /**
     * The network is checked before anything else. The checks then run in this order: fill the
     * selected days from the wheel if none are set, require a type, reject a medication conflict,
     * reject an empty day, and require a physician for appointments. Each failed check shows a
     * dialog and returns without saving.
     */
    private fun handleSave() {
        if (NetworkUtils.isConnected(this)) {
            if (addReminderViewModel.selectedDays.isNullOrEmpty()) {
                addReminderViewModel.setSelectedDays(b.wvReminderDays.dayList)
            }

            if (!addReminderViewModel.hasReminderType()) {
                showCustomDialog(title = getString(R.string.reminders_select_reminder_type_label), positiveBtnTxt = getString(R.string.def_ok))
                return
            }

            if (addReminderViewModel.hasMedicationConflict()) {
                showCustomDialog(title = getString(R.string.medication_exists_error_message), positiveBtnTxt = getString(R.string.def_ok))
                return
            }

            if (addReminderViewModel.hasEmptyDay()) {
                // If isMedication holds no value, no message appears, but the save is still
                // stopped.
                addReminderViewModel.isMedication.value?.let {
                    val message = if (it) R.string.add_medication_empty_day_message else R.string.add_measurement_empty_day_message
                    showCustomDialog(title = getString(message), positiveBtnTxt = getString(R.string.def_ok))
                }
                return
            }

            // The trimmed check rejects a name of only spaces, so "  " counts as empty.
            if (addReminderViewModel.reminderTypeKey == "def_medical_appointment" && (addReminderViewModel.physicianName.get().isNullOrEmpty() || addReminderViewModel.physicianName.get()?.trim().isNullOrEmpty())) {
                showCustomDialog(title = getString(R.string.enter_physician_name_label), positiveBtnTxt = getString(R.string.def_ok))
                return
            }

            // With no reminder type set, nothing happens here at all.
            if (addReminderViewModel.reminderType.value != null) {
                val alarmService = ForesightApplication.getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Exact alarms need the user's permission from Android 12 on
                if (AppUtils.isBelowAndroid12() || alarmService.canScheduleExactAlarms()) {
                    saveReminder()
                } else {
                    showAlarmPermissionDialog()
                }
            }
        } else {
            val networkErrorMsg = getString(R.string.sign_in_no_network_error)
            showErrorMessage(networkErrorMsg)
        }
    }

    /**
     * One button saves without the exact-alarm permission. The other opens the exact-alarm
     * settings and sets the resume flag, so onResume saves when the user comes back.
     */
    private fun showAlarmPermissionDialog() {
        showCustomDialog(title = getString(R.string.alarm_permission_title), message = getString(R.string.alarm_permission_message), positiveBtnTxt = getString(R.string.def_ok), negativeBtnTxt = getString(R.string.def_cancel), clickListener = object : CustomDialogFragment.CustomDialogListener {
            override fun onSecondaryClick(id: String?) {
                super.onSecondaryClick(id)
                saveReminder()
            }

            override fun onBottomClicked(id: String?) {
                super.onBottomClicked(id)
                AppUtils.openExactAlarmSettings()
                addReminderViewModel.setResumeFlag(true)
            }
        })
    }

    /**
     * A null type does nothing. "Medication" shows the loading indicator only for a logged-in user
     * and then calls discardAndExit, finishing without setting a result. Every other type shows
     * the indicator, calls saveAndExit, and finishes with RESULT_OK and the request code.
     */
    private fun saveReminder() {
        when (addReminderViewModel.reminderType.value) {
            null -> Unit

            "Medication" -> {
                if (UserDataManager.isLoggedIn()) {
                    showLoadingIndicator()
                }
                addReminderViewModel.discardAndExit(onDeleted = {
                    hideLoadingIndicator()
                    finish()
                })
            }

            else -> {
                showLoadingIndicator()
                addReminderViewModel.saveAndExit(this, onSaved = {
                    hideLoadingIndicator()
                    setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                    finish()
                })
            }
        }
    }

    private fun setupTimeList() {
        // The adapter receives the view model's reminderList. Each change this activity makes to
        // that list is followed by notifyDataSetChanged.
        timeAdapter = ReminderTimeAdapter(this, addReminderViewModel.reminderList, this)
        b.rvTime.adapter = timeAdapter
    }

    private fun loadInitialData() {
        addReminderViewModel.load()
    }

    private fun setupEditMode() {
        // Reads the same edit extra that setupIntentData already passed to the view model.
        addReminderViewModel.isEditLive.value = intent.getBooleanExtra("KEY_IS_EDIT", false)
        addReminderViewModel.isEditLive.value?.let {
            // In edit mode the name row is shown, the medication-name label is hidden for
            // non-medication types, and the name field is editable only for medication. Outside
            // edit mode the whole row is hidden.
            if (it) {
                addReminderViewModel.isMedication.value = addReminderViewModel.reminderType.value == "Medication"
                b.llReminderName.visible()
                if (addReminderViewModel.reminderType.value != "Medication") {
                    b.tvMedicationName.gone()
                }
                b.etReminderName.isEnabled = addReminderViewModel.reminderType.value == "Medication"
            } else {
                b.llReminderName.gone()
            }
        }
    }

    private fun showDatePicker() {
        // A selectedDateMillis of 0L means no date has been chosen yet, so the picker opens on its
        // default date. Past dates are disabled in both cases.
        val pickerListener: DatePickerDialogFragment = if (addReminderViewModel.selectedDateMillis != 0L) {
            DatePickerDialogFragment(selectedDateInMillis = addReminderViewModel.selectedDateMillis, disablePastDates = true)
        } else {
            DatePickerDialogFragment(disablePastDates = true)
        }
        pickerListener.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(displayString: String?, selectedDate: Calendar?) {
                if (selectedDate != null) {
                    // The picked time is normalized before it is stored. The displayed date is
                    // then taken from selectedDateMillis, not from the raw pick.
                    addReminderViewModel.setEditingTime(DateUtils.normalizeDate(selectedDate.timeInMillis))
                    addReminderViewModel.setDisplayDate(addReminderViewModel.selectedDateMillis)
                    addReminderViewModel.notifyChanged()
                }
                if (displayString != null) {
                    b.tvCurrentDate.text = displayString
                }
            }
        })
        pickerListener.show(supportFragmentManager, "")
    }

    /**
     * Deleting a medication needs a network connection and runs deleteMedication. Deleting any
     * other type skips the network check and removes the current reminder by id, or simply closes
     * the screen when there is none.
     */
    private fun showDeleteDialog() {
        if (addReminderViewModel.reminderType.value == "Medication") {
            if (NetworkUtils.isConnected(this)) {
                showCustomDialog(title = getString(R.string.reminder_delete_measurement_title), message = getString(R.string.reminder_delete_measurement_message), positiveBtnTxt = getString(R.string.def_confirm), negativeBtnTxt = getString(R.string.def_cancel), isCancellable = true, clickListener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onBottomClicked(id: String?) {
                        if (UserDataManager.isLoggedIn()) {
                            showLoadingIndicator()
                        }
                        addReminderViewModel.deleteMedication {
                            hideLoadingIndicator()
                            finish()
                        }
                    }
                })
            } else {
                val networkErrorMsg = getString(R.string.sign_in_no_network_error)
                showErrorMessage(networkErrorMsg)
            }
        } else {
            showCustomDialog(title = getString(R.string.reminder_delete_measurement_title), message = getString(R.string.reminder_delete_measurement_message), positiveBtnTxt = getString(R.string.def_confirm), negativeBtnTxt = getString(R.string.def_cancel), isCancellable = true, clickListener = object : CustomDialogFragment.CustomDialogListener {
                override fun onBottomClicked(id: String?) {
                    val reminder = addReminderViewModel.currentReminder
                    if (reminder != null) {
                        addReminderViewModel.deleteReminder(reminder.id, this@AddReminderActivity) {
                            finish()
                        }
                    } else {
                        finish()
                    }
                }
            })
        }
    }

    /**
     * Removing a time marks the form changed and redraws the whole list.
     */
    override fun onTimeDeleted(position: Int) {
        addReminderViewModel.removeTime(position)
        addReminderViewModel.notifyChanged()
        timeAdapter?.notifyDataSetChanged()
    }

    override fun onTimeEdited(position: Int) {
        showTimePicker(position)
    }

    /**
     * Position -1 opens the picker on the current clock time. Any other position preloads that
     * entry's hour and minute.
     */
    private fun showTimePicker(position: Int) {
        val calendar = Calendar.getInstance()
        if (position != -1) {
            val selectedTime = addReminderViewModel.reminderList[position]
            calendar.set(Calendar.HOUR_OF_DAY, selectedTime.hour)
            calendar.set(Calendar.MINUTE, selectedTime.minute)
        }
        // Inside this method, the local b is the time picker dialog and shadows the binding
        // accessor.
        val b = TimePickerDialog.Builder().apply {
            setIs24Hour(addReminderViewModel.isTimeFormat24h)
            setCalendar(calendar)
        }.build()
        b.show(supportFragmentManager, { timeText, selected ->
            AnalyticsTracker.trackEvent("ADD_MEDICATION_DETAILS_SCREEN", "REMINDER_POP_UP_SET_ACTION")
            if (position != -1) {
                val selectedTime = addReminderViewModel.reminderList[position]
                // The old entry is handed to replaceTime before updateTime writes the newly picked
                // value at the same position.
                addReminderViewModel.replaceTime(selectedTime)
            }

            addReminderViewModel.updateTime(position, timeText, selected)
            timeAdapter?.notifyDataSetChanged()
        }, { })
    }

    /**
     * Here id is the type name captured before the change. Cancelling restores it, and continuing
     * resets the form.
     */
    private fun showChangeTypeDialog(id: String?) {
        showCustomDialog(title = getString(R.string.reminder_unsaved_changes_title), positiveBtnTxt = getString(R.string.def_continue), negativeBtnTxt = getString(R.string.def_cancel), isCancellable = false, clickListener = object : CustomDialogFragment.CustomDialogListener {
            override fun onSecondaryClick(id1: String?) {
                // Restore the previously selected type in the drop-down
                addReminderViewModel.selectedTypeName.set(id)
                // Defaults to index 0. If several options share the key, the last match wins.
                // indexOf compares a newly built ReminderTypeOptions by equals and returns -1 when
                // nothing is equal.
                var selectedIndex = 0
                for ((_, option) in addReminderViewModel.typeOptions) {
                    if (AppUtils.toResourceKey(option.name) == addReminderViewModel.reminderTypeKey) {
                        selectedIndex = addReminderViewModel.typeOptions.values.indexOf(ReminderTypeOptions(option.name, option.id))
                    }
                }
                b.dropDownReminder.setSelection(selectedIndex)
            }

            // Clears the times, turns repeat off and resets the days, the same as the silent reset
            // in the drop-down listener. Unlike that path, it leaves unsavedChanges untouched.
            override fun onBottomClicked(id2: String?) {
                addReminderViewModel.setRepeatType(1)
                addReminderViewModel.reminderList.clear()
                addReminderViewModel.repeatLive.value = false
                addReminderViewModel.resetDayList()
                addReminderViewModel.setEditing(true)
                b.switchRepeat.isChecked = addReminderViewModel.isRepeat
                addReminderViewModel.setRepeatEnabled(addReminderViewModel.isRepeat)
                b.wvReminderDays.resetSelection()
                timeAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onBackPressed() {
        // Only an existing reminder with pending changes gets the prompt. A new reminder always
        // closes straight away.
        if (addReminderViewModel.isExistingReminder() && addReminderViewModel.hasPendingChanges()) {
            showUnsavedChangesDialog()
        } else {
            finish()
        }
    }

    private fun showUnsavedChangesDialog() {
        // One button closes without saving and then logs the cancel event. The other runs
        // handleSave with all its checks, so the screen may stay open if a check fails.
        showCustomDialog(title = getString(R.string.edit_medication_save_data_message), positiveBtnTxt = getString(R.string.def_save), negativeBtnTxt = getString(R.string.edit_medication_do_not_save_label), isCancellable = true, clickListener = object : CustomDialogFragment.CustomDialogListener {
            override fun onSecondaryClick(id: String?) {
                finish()
                AnalyticsTracker.trackEvent("ADD_MEDICATION_DETAILS_SCREEN", "MEDICATION_CANCEL_POP_UP_ACTION")
            }

            override fun onBottomClicked(id: String?) {
                handleSave()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Set after the user is sent to the exact-alarm settings. The save then runs whether or
        // not the permission was granted, and the flag is cleared so it happens only once.
        if (addReminderViewModel.shouldResetOnResume()) {
            saveReminder()
            addReminderViewModel.setResumeFlag(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the binding makes any later read of b throw.
        binding = null
    }
}
