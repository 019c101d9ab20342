/*
 * Hosts the form for creating or editing a reminder of either the medication or the measurement
 * category. It reads the launch extras, loads the reminder into ReminderEditViewModel, and then
 * binds the dropdowns, week-day strip, end-date checkbox and time list to that view model's state.
 * The view model's fields carry all form state: reminderTimes, frequencyDay, weekDays, endDate,
 * dirty, and the category and isLoading live data. The reminder-type listener can switch the
 * screen into editing a saved reminder or reset the form. validateAndSave persists through the
 * view model, and medication saves for cloud users finish the screen only after the medication
 * response observer reports success.
 */
package com.elvodor.foresight.modules.views.reminders

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding.ReminderFormBinding
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.global.parsers.remindertypeoptions.model.ReminderTypeOptions
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.extensions.hideKeyboardFor
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showKeyboardFor
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.utils.uicomponents.weekview.CustomHorizontalWeekView
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewAdapter
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewData
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.global.view.dialog.TimePickerHelper
import com.elvodor.foresight.modules.views.home.HomeActivityViewModel
import com.elvodor.foresight.modules.views.medication.addmedication.adapter.ReminderAdapter
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * Acts as the week view's check listener and the time list's edit/delete listener, so both widgets
 * call back into this activity.
 */
class AddReminderActivity : BaseActivity(),
    WeekViewAdapter.OnItemCheckedListener,
    ReminderAdapter.ReminderActionListener {

    /**
     * Stays null until setupReminderList runs, so every refresh goes through
     * getReminderAdapter()?.
     */
    private var reminderAdapter: ReminderAdapter? = null

    private lateinit var addReminderViewModel: ReminderEditViewModel
    /**
     * Filled by setupFrequencyMap with the keys "1" to "10", each key mapped to itself.
     */
    private lateinit var frequencyMap: Map<String, String>

    /**
     * Becomes true on the first touch of the frequency dropdown and is never reset in this class.
     * Until then, frequency selections only refresh the time list.
     */
    private var dropDownTouched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_reminder)

        // This call replaces the layout set above with its data-binding
        // view and creates addReminderViewModel. It must run before anything touches the lateinit
        // view model, or that access throws UninitializedPropertyAccessException.
        setupBinding()

        // A missing medicine id becomes an empty string, so the view model always receives a
        // non-null id.
        val isEdit = intent.getBooleanExtra("KEY_IS_EDIT", false)
        val medicineId = intent.getStringExtra("KEY_MEDICINE_ID") ?: ""
        val measureType = intent.getStringExtra("KEY_MEASUREMENT_REMINDER_TYPE")
        val medicationName = intent.getStringExtra("KEY_MEDICATION_NAME")
        val categoryName = intent.getStringExtra("REMINDER_TYPE")

        // Loads the reminder before the toolbar setup below, because initToolbar reads
        // isEditMode() and category to pick the title.
        addReminderViewModel.loadReminder(isEdit, medicineId,measureType,medicationName,categoryName)

        initToolbar()
        observeViewModel()

        // Runs after loadReminder, so the initial frequency, days, times and end-date checkbox
        // show the loaded reminder. It also runs before setupListeners, so the frequency selection
        // is set before the selection listener exists.
        bindInitialState()
        populateReminderTypes()
        setupListeners()
        setupEditFlow()
        // Called last, after the view model state has been read into every widget.
        addReminderViewModel.resetRepository()
    }

    private fun bindInitialState() {
        setupFrequencyMap()

        // Turns the 1-based frequencyDay into a dropdown index. For example, a frequency of 3
        // selects index 2, which is "3". A frequency of 0 falls back to index 0, which is "1".
        val index = if (addReminderViewModel.frequencyDay != 0) addReminderViewModel.frequencyDay - 1 else 0
        findViewById<CustomDropDown>(R.id.drop_down_frequency).setSelection(index)

        setupReminderList()
        // Seeds the week strip from the view model's selectedDays and registers this activity for
        // its check events.
        findViewById<CustomHorizontalWeekView>(R.id.wv_reminder_days).setupAdapter(addReminderViewModel.selectedDays,this)
        val cbNoEndDate = findViewById<AppCompatCheckBox>(R.id.cb_no_end_date)
        cbNoEndDate.isChecked = addReminderViewModel.hasNoEndDate
    }

    private fun setupFrequencyMap() {
        // Keys and values are the same digit strings, so the frequency listener can read a
        // selected value back as a number with toInt.
        val frequencies = (1..10).map { it.toString() }
        frequencyMap = frequencies.associateWith { it }
        findViewById<CustomDropDown>(R.id.drop_down_frequency).populate(frequencyMap)
    }

    private fun observeViewModel() {
        // Receives the result of the medication save or delete started in validateAndSave or
        // confirmDelete. It also clears the loading indicator those paths show for cloud users.
        addReminderViewModel.getMedicationResponse().observe(this
        ) { response ->
            hideLoadingIndicator()
            // Only a body whose success flag is set finishes the screen. A failed body shows its
            // own error; every other outcome reaches the server-error dialog below.
            var apiCallComplete = false
            if (response != null && response.isSuccess) {
                val huProfileResponse = response.responseBody
                if (huProfileResponse != null) {
                    if (huProfileResponse.success) {
                        apiCallComplete = true
                        setResult(RESULT_OK)
                        finish()

                    } else {
                        apiCallComplete = true
                        //Shown from failure case/api call fail
                        showDialog(
                            title = huProfileResponse.error,
                            rightButtonText = getString(R.string.def_ok)
                        )
                    }
                }
            }
            if (!apiCallComplete) {
                showDialog(
                    title = getString(R.string.def_server_error),
                    rightButtonText = getString(R.string.def_ok)
                )
            }
        }

        // Keeps the view model's saved reminders current so the reminder-type listener can detect
        // an existing reminder of the chosen type.
        addReminderViewModel.getSavedReminders().observe(
            this,
            ReminderListObserver(addReminderViewModel)
        )
    }

    override fun onBackPressed() {
        // The save prompt appears only while editing with saving enabled. New reminders and
        // unchanged edits close without asking.
        if (addReminderViewModel.isEditMode && addReminderViewModel.isSaveEnabled()) {
            showSaveDataDialog()
        } else {
            finish()
        }
    }

    private fun showSaveDataDialog() {
        val save = getString(R.string.edit_medication_save_data_message)
        val saveLabel = getString(R.string.def_save)
        showDialog(
            title = save,
            leftButtonText = getString(R.string.edit_medication_do_not_save_label),
            rightButtonText = saveLabel,
            dialogListener = object : CustomDialogFragment.DialogListener {

                override fun onRightClick(value: String?) {
                    // Runs the full validation and save path, so the prompt's save can still stop
                    // on a validation dialog.
                    onSaveClicked()
                }

                override fun onLeftClick(value: String?) {
                    finish()
                    AnalyticsTracker.trackScreenAction(
                        "ADD_MEDICATION_DETAILS_SCREEN",
                        "MEDICATION_CANCEL_POP_UP_ACTION"
                    )
                }
            })
    }

    override fun getTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun onItemChecked(clickedItem: WeekViewData) {
        // Replaces weekDays with the strip's whole day list instead of applying only the clicked
        // item, then recomputes whether saving is allowed.
        addReminderViewModel.weekDays = findViewById<CustomHorizontalWeekView>(R.id.wv_reminder_days).dayList
        addReminderViewModel.updateSaveState()
    }

    private fun setFrequencyTouchListener() {
        findViewById<CustomDropDown>(R.id.drop_down_frequency).setOnTouchListener { _, _ ->
            setDropDownTouched(true)
            // Returning false leaves the touch unconsumed, so the dropdown still handles it and
            // opens normally.
            false
        }
    }

    private fun setupBinding() {
        ViewModelProvider(this)[HomeActivityViewModel::class.java]
        // Uses the same layout as onCreate but through data binding. The binding's lifecycle owner
        // lets the layout follow the view model's live data.
        val binding = DataBindingUtil.setContentView<ReminderFormBinding>(this, R.layout.activity_add_reminder)
        binding.lifecycleOwner = this
        addReminderViewModel = ViewModelProvider(this)[ReminderEditViewModel::class.java]
        binding.setViewModel(addReminderViewModel)
    }

    private fun setupListeners() {
        findViewById<AppCompatButton>(R.id.btn_save_reminder).setOnClickListener {
            onSaveClicked()
        }
        findViewById<AppCompatButton>(R.id.btn_del_reminder).setOnClickListener {
            handleDeleteClick()
        }
        setFrequencyTouchListener()
        val reminderDropdown = findViewById<CustomDropDown>(R.id.drop_down_reminder)
        reminderDropdown.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, dropDownTouched: Boolean) {
                // A saved reminder of the selected type switches the screen to editing that reminder
                val reminderResult = addReminderViewModel.reminders.firstOrNull { it.type == addReminderViewModel.findTypeName(value) }
                val exists = reminderResult != null

                if (exists)
                {
                    // Switches the screen into editing the matched reminder, so the back-press
                    // prompt and the toolbar text now treat the screen as an edit.
                    addReminderViewModel.isEditMode = true
                    addReminderViewModel.setDeviceReady(true)

                    addReminderViewModel.onPlaceholder(value)
                    // Cleared before refilling, so times from the previously chosen type do not
                    // remain in the list.
                    addReminderViewModel.reminderTimes.clear()

                    addReminderViewModel.reminder = reminderResult
                    var days: ReminderDay? = null
                    addReminderViewModel.reminder?.let {
                        addReminderViewModel.reminderDate = it.date
                        // Entries missing either an hour or a minute add no time. Days are
                        // collected from every entry that has them, but days keeps only the last
                        // such entry. For example, with two entries that have days, the week strip
                        // shows the second entry's days.
                        it.reminderList.forEach { reminder ->
                            reminder.hour?.let { hour ->
                                reminder.minute?.let { minute ->
                                    addReminderViewModel.addReminderTime(MedicationReminderTime(hour, minute))
                                }
                            }
                            reminder.days?.let { d ->
                                addReminderViewModel.collectDaysFromReminder(d)
                                days = d
                            }
                        }
                    }
                    days?.let { findViewById<CustomHorizontalWeekView>(R.id.wv_reminder_days).setMeasurementReminderDay(it) }
                    getReminderAdapter()?.notifyDataSetChanged()


                    addReminderViewModel.isLoading.value = false
                    hideKeyboardFor(findViewById<AppCompatEditText>(R.id.tv_reminder_name))

                    // Sets the frequency from the number of loaded times. For example, three times
                    // select index 2, which is "3".
                    findViewById<CustomDropDown>(R.id.drop_down_frequency)
                        .setSelection(addReminderViewModel.reminderTimes.size-1)
                    findViewById<AppCompatButton>(R.id.btn_save_reminder).text = getString(R.string.reminders_update_label)
                }
                else
                {
                    findViewById<AppCompatButton>(R.id.btn_save_reminder).text = getString(R.string.add_medication_add_to_my_list)
                }

                // Captured before selectType runs, so it still names the previous type. It is used
                // to restore that type if the user cancels the unsaved-changes dialog.
                val previousCategory = addReminderViewModel.title.get()
                // Four outcomes are possible here. An existing reminder marks the form dirty. A
                // new type after a loaded reminder resets the form. A new type over user edits
                // asks first. Otherwise the type name is only recorded.
                if (exists)
                {
                    addReminderViewModel.dirty.value = true
                }
                else if (addReminderViewModel.dirty.value!!)
                {
                    // Restores the defaults: frequency 1, no times, saving disabled, no end date,
                    // and the default week days. Clearing dirty stops the next new-type selection
                    // from resetting again.
                    addReminderViewModel.frequencyDay = 1
                    addReminderViewModel.reminderTimes.clear()
                    addReminderViewModel.saveEnabled.value = false
                    addReminderViewModel.hasNoEndDate = true
                    addReminderViewModel.dirty.value = false

                    val cbNoEndDate = findViewById<AppCompatCheckBox>(R.id.cb_no_end_date)
                    cbNoEndDate.isChecked = addReminderViewModel.hasNoEndDate

                    addReminderViewModel.updateRepeatVisibility(addReminderViewModel.hasNoEndDate)

                    findViewById<CustomHorizontalWeekView>(R.id.wv_reminder_days).setDefaultDays()
                    // With frequencyDay just set to 1, this selects index 0, which is "1".
                    findViewById<CustomDropDown>(R.id.drop_down_frequency)
                        .setSelection(addReminderViewModel.frequencyDay-1)
                    getReminderAdapter()?.notifyDataSetChanged()
                    addReminderViewModel.updateUiState()

                } else if (!addReminderViewModel.isEmptyDefaultReminder() && dropDownTouched
                    && addReminderViewModel.category.value != null) {
                    promptUnsavedChanges(previousCategory)
                } else {
                    addReminderViewModel.reminderType = addReminderViewModel.findTypeName(value)
                }
                // From here isLoading holds whether the medication type is chosen. The keyboard
                // branch below and the empty-days dialog in validateAndSave read it that way.
                addReminderViewModel.isLoading.value = value == getString(R.string.menu_medication_title)

                if (value == getString(R.string.menu_medication_title))
                {
                    // These category strings are the exact values that initToolbar, setupEditFlow,
                    // confirmDelete and validateAndSave compare against.
                    addReminderViewModel.category.value = "Medication"
                    addReminderViewModel.updateSaveState()
                    findViewById<AppCompatTextView>(R.id.tv_day_medication_taken).text =
                            getString(R.string.add_medication_days_message)
                }
                else
                {
                    addReminderViewModel.category.value = "Measurements"
                    findViewById<AppCompatTextView>(R.id.tv_day_medication_taken).text =
                            getString(R.string.add_measurement_days_message)
                }

                addReminderViewModel.isLoading.value?.let { isMedication ->
                    if (isMedication)
                        showKeyboardFor(findViewById<AppCompatEditText>(R.id.tv_reminder_name))
                    else
                        hideKeyboardFor(findViewById<AppCompatEditText>(R.id.tv_reminder_name))
                }

                // Runs last, after the category and the form state for the new type are settled.
                addReminderViewModel.selectType(value,previousCategory)


            }

        }
        )
        val frequencyDropdown = findViewById<CustomDropDown>(R.id.drop_down_frequency)
        frequencyDropdown.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, dropDownTouched: Boolean) {
                // Uses the activity's touch flag, not the listener's dropDownTouched argument.
                // Programmatic selections made before any touch therefore leave frequencyDay
                // unchanged.
                if (isDropDownTouched())
                {
                    addReminderViewModel.updateFrequencyDay(value.toInt())

                    addReminderViewModel.updateSaveState()

                }
                // Runs whether or not the frequency changed, so the time list always redraws after
                // a selection.
                getReminderAdapter()?.notifyDataSetChanged()
            }
        })
        val cbNoEndDate = findViewById<AppCompatCheckBox>(R.id.cb_no_end_date)
        cbNoEndDate.setOnCheckedChangeListener { _, isChecked ->
            addReminderViewModel.endDate = if (isChecked) 0L else addReminderViewModel.selectedDate
            addReminderViewModel.updateRepeatVisibility(isChecked)
            addReminderViewModel.updateSaveState()
        }

        findViewById<AppCompatImageView>(R.id.iv_end_date).setOnClickListener {
            onEndDateClicked()
        }
        findViewById<AppCompatTextView>(R.id.tv_add_reminder).setOnClickListener {
            // Position -1 tells onTimeClicked to add a new time instead of editing an existing
            // one.
            onTimeClicked(-1)
        }
    }
    private fun onSaveClicked() {
        validateAndSave()
    }
    private fun onEndDateClicked() {
        showEndDatePicker()
    }
    private fun showEndDatePicker() {

        val endDate = addReminderViewModel.endDate
        // With a stored end date the picker opens on that date. Otherwise it opens without a
        // preset. Both forms block past dates.
        val fragment=if (endDate != 0L){
        DatePickerDialogFragment(endDate,
            disallowPast = true)
        }
        else{
            DatePickerDialogFragment(
                disallowPast = true)
        }
        fragment.setListener(object :
            DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(date: String?, calendar: Calendar?) {
                calendar?.let{
                    // Stores the end of the chosen day rather than the picked instant, and copies
                    // it into selectedDate so unchecking "no end date" can bring it back.
                    addReminderViewModel.endDate = ForesightDateUtils.getEndOfDayMillis(it.timeInMillis)
                    addReminderViewModel.selectedDate = addReminderViewModel.endDate
                    addReminderViewModel.updateSaveState()}
                // Only the label text is updated from the string. The stored value comes from the
                // calendar.
                date?.let { findViewById<AppCompatTextView>(R.id.tv_end_date).text =it }
            }
        })
        fragment.show(supportFragmentManager, "")
    }

    private fun populateReminderTypes() {
        val reminderDropdown = findViewById<CustomDropDown>(R.id.drop_down_reminder)
        reminderDropdown.populate(addReminderViewModel.typeOptionsMap, true)
    }

    private fun setupReminderList() {
        findViewById<RecyclerView>(R.id.rv_reminders)
            .addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val reminderTimes = addReminderViewModel.reminderTimes
        // The adapter is built over the view model's reminderTimes list. Each later change to that
        // list is followed by notifyDataSetChanged.
        reminderAdapter = ReminderAdapter(this, reminderTimes, this)
        findViewById<RecyclerView>(R.id.rv_reminders).adapter = reminderAdapter
    }

    /**
     * Static nested class that keeps no reference to the activity, only to the view model passed
     * in.
     */
    private class ReminderListObserver(private val viewModel: ReminderEditViewModel) :
        Observer<ArrayList<Reminder>?> {
        override fun onChanged(reminders: ArrayList<Reminder>?) {
            // A null or empty emission leaves the previously stored reminders in place.
            if (!reminders.isNullOrEmpty()) {
                viewModel.reminders = reminders
            }
        }
    }


    private fun initToolbar() {
        // Set Title
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)

        // Reads the state set by loadReminder. In edit mode the title, the days caption and the
        // save button label follow the category. A new reminder gets the plain add title.
        if (addReminderViewModel.isEditMode)
        {
            if (addReminderViewModel.category.value == "Medication")
            {
                setToolbarTitle(getString(R.string.menu_reminders_title) + " - " + getString(R.string.menu_medication_title))

                findViewById<AppCompatTextView>(R.id.tv_day_medication_taken).text =
                    getString(R.string.add_medication_days_message)
            }
            else
            {
                setToolbarTitle(getString(R.string.menu_reminders_title) + " - " + getString(R.string.weight_understand_readings_measurements_label))

                findViewById<AppCompatTextView>(R.id.tv_day_medication_taken).text =
                    getString(R.string.add_measurement_days_message)
            }
            findViewById<AppCompatButton>(R.id.btn_save_reminder).text = getString(R.string.reminders_update_label)
        }
        else
        {
            setToolbarTitle(getString(R.string.add_reminder_label))

        }
    }

    private fun setupEditFlow() {
        val isEdit = intent.getBooleanExtra("KEY_IS_EDIT", false)
        // isRequesting holds whether the screen was opened for editing.
        addReminderViewModel.isRequesting.value = isEdit
        addReminderViewModel.isRequesting.value?.let { isEditFlow ->
            if (isEditFlow)
            {
                // Keeps isLoading in line with its meaning in the type listener, which is whether
                // the category is medication. The name field stays editable only for medication
                // reminders.
                addReminderViewModel.isLoading.value = (addReminderViewModel.category.value == "Medication")
                showKeyboardFor(findViewById<AppCompatEditText>(R.id.tv_reminder_name))
                findViewById<AppCompatEditText>(R.id.tv_reminder_name).isEnabled = (addReminderViewModel.category.value == "Medication")
            }
            else
            {
                hideKeyboardFor(findViewById<AppCompatEditText>(R.id.tv_reminder_name))
            }
        }

    }

    private fun handleDeleteClick() {
        confirmDelete()
    }
    private fun confirmDelete() {

        // Medication deletion needs the network and goes through saveReminder. Measurement
        // deletion uses no network check and calls deleteReminder with the loaded reminder's id.
        if(addReminderViewModel.category.value == "Medication")
        {
            if (isNetworkAvailable())
            {
                showDialog(
                    title = getString(R.string.reminder_delete_measurement_title),
                    msg = getString(R.string.reminder_delete_measurement_message),
                    leftButtonText = getString(R.string.def_cancel),
                    rightButtonText = getString(R.string.def_confirm),
                    dialogListener = object : CustomDialogFragment.DialogListener {
                        override fun onRightClick(value: String?) {
                            // For cloud users the screen stays open behind a loading indicator
                            // until the medication response observer finishes or reports an error.
                            // Other users leave at once.
                            addReminderViewModel.saveReminder()
                            if (UserProfileManager.isCloudUserEnabled())
                                showLoadingIndicator()
                            else finish()
                        }
                    })
            } else {
                val error = getString(R.string.sign_in_no_network_error)
                showMessageDialog(error)
            }

        }
        else
        {

            showDialog(
                title = getString(R.string.reminder_delete_measurement_title),
                msg = getString(R.string.reminder_delete_measurement_message),
                leftButtonText = getString(R.string.def_cancel),
                rightButtonText = getString(R.string.def_confirm),
                dialogListener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(value: String?) {
                        // With no loaded reminder nothing is deleted, but the screen still
                        // finishes.
                        addReminderViewModel.reminder?.let {
                            addReminderViewModel.deleteReminder(it.id)
                        }
                        finish()
                    }
                })
        }

    }

    private fun validateAndSave() {
        // Every save requires the network. The checks run in order: category chosen, medicine id
        // unchanged, then at least one day selected. The first check that fails shows its dialog
        // and stops the save.
        if (isNetworkAvailable()) {

            // Falls back to the week strip's current days when no day click has set weekDays yet.
            if (addReminderViewModel.weekDays.isNullOrEmpty())
                addReminderViewModel.weekDays = findViewById<CustomHorizontalWeekView>(R.id.wv_reminder_days).dayList

            if(addReminderViewModel.isCategorySelected().not()){
                showDialog(
                    title = getString(R.string.reminders_select_reminder_type_label),
                    rightButtonText = getString(R.string.def_ok),

                    )
            }
            else if (addReminderViewModel.hasMedicineIdChanged()){
                showDialog(
                    title = getString(R.string.medication_exists_error_message),
                    rightButtonText = getString(R.string.def_ok),

                    )
            }
            else if (addReminderViewModel.hasNoSelectedDays())
            {
                // The message depends on the category. If isLoading has never been set, no dialog
                // is shown.
                addReminderViewModel.isLoading.value?.let {
                    showDialog(
                        title = if (it) getString(R.string.add_medication_empty_day_message)
                        else getString(R.string.add_measurement_empty_day_message) ,
                        rightButtonText = getString(R.string.def_ok),
                    )
                }
            }
            else
            {
                when (addReminderViewModel.category.value)
                {
                    "Medication" ->
                    {
                        // The medication save follows the same pattern as medication deletion: a
                        // cloud user waits for the response observer, and other users leave right
                        // away.
                        addReminderViewModel.saveLocalReminder()
                        if (UserProfileManager.isCloudUserEnabled())
                            showLoadingIndicator()
                        else
                        finish()
                    }
                    // nothing is saved while no category is set
                    null -> Unit
                    else ->
                    {

                        // Any non-null category other than medication is saved with createReminder
                        // and returns RESULT_OK at once.
                        addReminderViewModel.createReminder()
                        setResult(RESULT_OK)
                        finish()
                    }
                }


            }
        } else {
            val error = getString(R.string.sign_in_no_network_error)
            showMessageDialog(error)
        }

    }
    private fun promptUnsavedChanges(name: String?) {
        showUnsavedChangesDialog(name)
    }

    private fun showUnsavedChangesDialog(name: String?) {
        showDialog(
            title = getString(R.string.reminder_unsaved_changes_title),
            leftButtonText = getString(R.string.def_cancel),
            rightButtonText = getString(R.string.def_continue),
            dialogListener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(value: String?) {

                    // Applies the same reset as the new-type branch in the type listener, but
                    // leaves dirty unchanged and does not call updateUiState.
                    addReminderViewModel.frequencyDay = 1
                    addReminderViewModel.reminderTimes.clear()
                    addReminderViewModel.saveEnabled.value = false
                    addReminderViewModel.hasNoEndDate = true

                    val cbNoEndDate = findViewById<AppCompatCheckBox>(R.id.cb_no_end_date)
                    cbNoEndDate.isChecked = addReminderViewModel.hasNoEndDate

                    addReminderViewModel.updateRepeatVisibility(addReminderViewModel.hasNoEndDate)

                    findViewById<CustomHorizontalWeekView>(R.id.wv_reminder_days).setDefaultDays()
                    findViewById<CustomDropDown>(R.id.drop_down_frequency)
                        .setSelection(addReminderViewModel.frequencyDay-1)
                    getReminderAdapter()?.notifyDataSetChanged()
                }

                override fun onLeftClick(value: String?) {
                    // Restores the title captured before the type change.
                    addReminderViewModel.title.set(name)

                    // Restore the drop-down to the previously selected reminder type
                    var index = 0
                    // The loop keeps the last matching entry, and index stays 0 when none matches.
                    // indexOf uses equals on a freshly built ReminderTypeOptions, so finding the
                    // entry depends on that type's equality.
                    for (option in addReminderViewModel.typeOptionsMap.entries) {
                        if (option.value.name.getLocalizedString() == addReminderViewModel.reminderType) {
                            val typeOption = option.value
                            val type = ReminderTypeOptions(typeOption.name, typeOption.id)
                            index = addReminderViewModel.typeOptionsMap.values.toList().indexOf(type)
                        }
                    }

                    val input = findViewById<CustomDropDown>(R.id.drop_down_reminder)
                    // Moves the dropdown back to the previous type.
                    input.setSelection(index)

                }

            })
    }


    private fun setDropDownTouched(dropDownTouched: Boolean) {
        this.dropDownTouched = dropDownTouched
    }

    private fun isDropDownTouched(): Boolean {
        return dropDownTouched
    }

    private fun getReminderAdapter(): ReminderAdapter? {
        return reminderAdapter
    }

    override fun onEdit(position: Int) {
        // An existing row's position goes to the time picker, which prefills that row's time.
        onTimeClicked(position)
    }

    override fun onDelete(position: Int) {
        // The view model removes the time by position, saving is rechecked, and only then is the
        // list redrawn.
        addReminderViewModel.removeReminderTime(position)
        addReminderViewModel.updateSaveState()

        getReminderAdapter()?.notifyDataSetChanged()

    }
    private fun onTimeClicked(position: Int) {

        val calendar = Calendar.getInstance()

        // For an existing row the picker starts at that row's hour and minute, for example 08:30
        // for a row holding 8 and 30. A new time starts at the current clock time.
        if (position != -1) {
            val reminder = addReminderViewModel.reminderTimes[position]
            calendar.set(Calendar.HOUR_OF_DAY, reminder.hour)
            calendar.set(Calendar.MINUTE, reminder.minute)
        }

        val builder = TimePickerHelper.Builder()
        // Whether the picker uses 24-hour mode comes from the view model's isReminderValid().
        builder.setIs24Hour(addReminderViewModel.isReminderValid())
        builder.setCalendar(calendar)
        builder.build().showDateTimePicker(supportFragmentManager, { selectedTimeText, updatedCalendar ->
                AnalyticsTracker.trackScreenAction(
                    "ADD_MEDICATION_DETAILS_SCREEN",
                    "REMINDER_POP_UP_SET_ACTION"
                )
                // For an edit, scheduleTime receives the row's current entry before
                // updateReminderTime applies the new time to the same position. A new time skips
                // this step and passes -1.
                if (position != -1) {
                    val reminder = addReminderViewModel.reminderTimes[position]
                    addReminderViewModel.scheduleTime(reminder)
                }
            addReminderViewModel.updateReminderTime(position, selectedTimeText, updatedCalendar)
            // Redraws the list after the view model has added or replaced the time.
            getReminderAdapter()?.notifyDataSetChanged()
            }, {})
    }

}
