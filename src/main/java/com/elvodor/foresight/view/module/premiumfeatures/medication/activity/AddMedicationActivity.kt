/*
 * Runs the screen for adding or editing a medication. A data-binding layout is bound to an
 * AddMedicationViewModel, and the views are filled from that view model. Each user edit
 * (frequency, days, reminder toggle, dosage, date, image, reminders) is written back into the view
 * model, and most of these edits then call notifyChanged. onCreate sets the call order: view
 * models and binding, then observers, then initialize from the intent extras, then toolbar, views
 * and listeners, then the reset for new entries, and last loadInitialData. Saving goes through
 * saveMedication, which checks network, duplicates, days and exact-alarm permission before
 * commitSave; the observed save result then closes the screen or shows a dialog.
 */
package com.elvodor.foresight.view.module.premiumfeatures.medication.activity

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.usermedication.UserMedicationResponse
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.profile.ProfileImagePickerDialogFragment
import com.elvodor.foresight.view.utilities.ImagePickerDialogManager
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.customdialog.DatePickerDialogFragment
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import hh.UserMedicationViewModel
import java.io.File
import java.util.Calendar
import java.util.Locale
import jd.AppUtils
import jd.DateUtils
import jd.FileUtils
import jd.LocationPermissionHelper
import ll.TimePickerDialog
import com.elvodor.foresight.global.utils.NetworkUtils
import od.ResourceUtils
import od.TextWatcherUtils
import qm.PickedImage
import app.analytics.AnalyticsTracker
import tm.ImagePickListener
import ul.WeekDayAdapter
import ul.WeekDayItem
import xi.ReminderAdapter
import y9.Resource
import aj.AddMedicationViewModel
import aj.MedicationAdherenceDayViewModel
import nb.ActivityAddMedicationBinding

/**
 * Activity for creating or editing one medication. It also serves as the callback target for the
 * reminder list (edit and delete), the weekday selector, the image-removal dismiss and the image
 * picker.
 */
class AddMedicationActivity : BaseActivity(),
                              ReminderAdapter.ReminderListener,
                              WeekDayAdapter.WeekDayListener,
                              ProfileImagePickerDialogFragment.DismissListener,
                              ImagePickListener {

    /**
     * Backing field for the binding: set in initViewModels and cleared in onDestroy, so it is
     * non-null only between those two points.
     */
    private var _binding: ActivityAddMedicationBinding? = null

    private lateinit var addMedicationViewModel: AddMedicationViewModel
    private lateinit var userMedicationViewModel: UserMedicationViewModel
    private lateinit var medicationAdherenceDayViewModel: MedicationAdherenceDayViewModel
    /**
     * Created in setupReminderList; every caller uses a safe call, so a refresh requested before
     * setup is silently skipped.
     */
    private var reminderAdapter: ReminderAdapter? = null

    /**
     * Set when the frequency drop-down is touched and cleared in onWindowFocusChanged, so each
     * open analytics event is paired with at most one hide event.
     */
    private var frequencyPopupOpened = false
    /**
     * Filled by setupFrequencyDropDown, which setupViews calls before the initial selection is
     * applied; reading it earlier throws because it is lateinit.
     */
    private lateinit var frequencyMap: Map<String, String>

    /**
     * Throws a NullPointerException if used before setContentView in initViewModels or after
     * onDestroy, so view access must stay within that window.
     */
    private val binding: ActivityAddMedicationBinding
        get() = _binding!!

    /**
     * initialize view models from ViewModelProvider.
     * this also includes instantiation of the databinding
     */
    private fun initViewModels() {
        // Both of these view models are fetched before the layout is inflated; only the adherence
        // one is used later, for tutorial overlays.
        userMedicationViewModel = ViewModelProvider(this)
            .get(UserMedicationViewModel::class.java)
        medicationAdherenceDayViewModel = ViewModelProvider(this)
            .get(MedicationAdherenceDayViewModel::class.java)

        // Inflates the layout, installs it as the content view and returns the generated binding
        // in one call.
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_add_medication)
        // Without a lifecycle owner, LiveData used in layout binding expressions would not update
        // the views.
        binding.setLifecycleOwner(this)
        // The form view model is created after the binding exists and then handed to the layout,
        // so binding expressions read from the same instance that the activity writes to.
        addMedicationViewModel = ViewModelProvider(this).get(AddMedicationViewModel::class.java)
        binding.setViewModel(addMedicationViewModel)
    }

    /**
     * perform initial view setup
     */
    private fun setupViews() {
        loadMedicationImage()
        setupFrequencyDropDown()

        // The stored frequency is 1-based and the drop-down index is 0-based; for example,
        // frequency 3 selects index 2, which is the item "3" in frequencyMap.
        binding.dropDownFrequency.setSelection(addMedicationViewModel.frequency() - 1)

        setupReminderList()
        // The selector shows the view model's day items and reports taps back to onDaySelected on
        // this activity.
        binding.wvMedicationDays.setupDayAdapter(addMedicationViewModel.dayItems(), this)
        binding.checkBoxReminder.isChecked = addMedicationViewModel.isReminderEnabled()

        // The name is copied into the field once, and the cursor is then placed at its end; a null
        // name gives length 0, so the cursor sits at the start.
        binding.edtMedicationName.setText(addMedicationViewModel.medicationNameField().get())
        binding.edtMedicationName
            .setSelection(addMedicationViewModel.medicationNameField().get()?.length ?: 0)
    }

    /**
     * Observe LiveData from the ViewModel and update UI accordingly.
     */
    private fun observeViewModel() {
        // Each emission of the save result goes to handleSaveResult, which hides the loading
        // indicator and then finishes or shows a dialog.
        addMedicationViewModel
            .saveResult()
            .observe(this) {
                handleSaveResult(it)
            }

        // Each emitted overlay item is shown only if its target view is found and visible; see
        // showTutorialOverlay.
        addMedicationViewModel
            .tutorialOverlayItems()
            .observe(this) {
                showTutorialOverlay(it)
            }

    }

    /**
     * Handles the result of the save operation.
     *
     * The loading indicator is hidden first, whatever the result. On success the activity
     * finishes with RESULT_OK. A response that reports a failure shows its own error message.
     *
     * If the resource is null, not successful or carries no data, the save is considered
     * failed and the server error dialog is shown.
     *
     * @param resource user medication resource
     */
    private fun handleSaveResult(resource: Resource<UserMedicationResponse>?) {
        hideLoadingIndicator()
        // Starts as true and is cleared only on paths that reach the response body, so every other
        // outcome ends in the generic server-error dialog.
        var isError = true
        resource?.let {
            if (it.isSuccessful) {
                it.data?.let { data ->
                    if (data.success) {
                        // Echoes the caller's "requestCode" extra, which defaults to 1, in the
                        // result intent before closing.
                        setResult(
                            RESULT_OK,
                            createRequestIntent(
                                intent.getIntExtra(
                                    "requestCode",
                                    1
                                )
                            )
                        )
                        isError = false
                        finish()
                    } else {
                        showCustomDialog(
                            data.error,
                            rightButtonText = getString(R.string.def_ok)
                        )
                        // A reported failure already showed its own message, so the flag is
                        // cleared to stop a second, generic dialog from stacking on top.
                        isError = false
                    }
                }
            }
        }

        if (isError) {
            showCustomDialog(
                getString(R.string.def_server_error),
                rightButtonText = getString(R.string.def_ok)
            )
        }
    }

    /**
     * The frequency options are ranged 1-10 and are represented internally as key-value pair
     * of the type Map<String, String> where the key and value are both of String type
     * (1, 2, 3..., 10).
     */
    private fun setupFrequencyDropDown() {
        // The keys and values are identical strings "1" through "10"; toMap keeps insertion order,
        // so the list appears in ascending order.
        frequencyMap = (1..10).map { it.toString() to it.toString() }.toMap()
        binding.dropDownFrequency.setItems(frequencyMap)
    }

    /**
     * Loads the medication image into the medication image view.
     *
     * If the image path is null, a default image resource is loaded.
     * Paths matching the storage markers are loaded as files, anything else as a uri.
     */
    private fun loadMedicationImage() {
        // Skips the load once the activity is destroyed, because Glide cannot start a request for
        // a destroyed activity.
        if (!this.isDestroyed) {
            // A null path falls through to the bundled ic_medication drawable; onDismiss relies on
            // this to show the default after clearing the image.
            val imageValue = addMedicationViewModel.getImagePath()
            if (imageValue != null) {
                when {
                    imageValue.lowercase(Locale.getDefault()).contains(
                        "storage") -> {
                        loadImageFromFile(imageValue)
                    }
                    !imageValue.lowercase(Locale.getDefault()).contains("emulated") -> {
                        loadImageFromUri(imageValue)
                    }
                    else -> {
                        loadImageFromFile(imageValue)
                    }
                }

            } else {
                binding.ivMedicationImage.setImageResource(R.drawable.ic_medication)
            }
        }
    }

    /**
     * Loads an image into the device's image view from a file path
     *
     * @param imageValue is the string having the file path of an image
     */
    private fun loadImageFromFile(imageValue: String) {
        // The path is wrapped in a File so Glide reads it from disk, with ic_medication as the
        // drawable used in the request options.
        val file = File(imageValue)
        Glide.with(this)
            .load(file)
            .apply(RequestOptions().d()
                .i(R.drawable.ic_medication)
                .V(R.drawable.ic_medication)
                .diskCacheStrategy(DiskCacheStrategy.b)
                .e0(true)
            ).into(binding.ivMedicationImage)
    }

    /**
     * Loads an image into the device's image view from a URI value
     *
     *
     * @param imageValue is the string having the URI of an image
     */
    private fun loadImageFromUri(imageValue: String) {
        // The raw string is passed to Glide unchanged, so Glide decides how to resolve it; this
        // request uses a different disk cache constant from the file loader.
        Glide.with(this)
            .load(imageValue)
            .apply(RequestOptions().d()
                .i(R.drawable.ic_medication)
                .V(R.drawable.ic_medication)
                .diskCacheStrategy(DiskCacheStrategy.a)
            ).into(binding.ivMedicationImage)
    }


    /**
     * Stores the file path of the picked image and reloads the image view.
     */
    override fun onImagePicked(image: PickedImage?) {
        // A null image or uri, or a uri that FileUtils cannot turn into a path, leaves the current
        // image and path untouched.
        image?.uri?.let { uri ->
            val path = FileUtils.getFilePath(this, uri)
            if (path != null) {
                addMedicationViewModel.setImagePath(path)
                addMedicationViewModel.notifyChanged()
                // The view model is updated before the reload, because loadMedicationImage reads
                // the path back from it.
                loadMedicationImage()
            }
        }
    }

    /**
     * setup view click listeners.
     */
    private fun setupListeners() {
        binding.btnSave.setOnClickListener {
            AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                         "ADD_OR_EDIT_REMINDER_TAP_ACTION")
            saveMedication()
        }

        // Returning false leaves the touch unconsumed, so the drop-down still opens; the flag lets
        // onWindowFocusChanged log the matching close.
        binding.dropDownFrequency.setOnTouchListener { _, _ ->
            AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                         "FREQUENCY_SELECTION_TAP_ACTION")
            frequencyPopupOpened = true
            false
        }

        binding.dropDownFrequency.setDropDownItemSelectionListener(
            object : CustomDropDown.DropDownItemSelectionListener {
                override fun onItemChosen(value: String, isShowMore: Boolean) {
                    AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                                 "FREQUENCY_POP_UP_SET_ACTION")
                    // The chosen string, "1" to "10", is stored as the frequency, and the reminder
                    // rows are redrawn after the view model changes.
                    addMedicationViewModel.setFrequency(value)
                    addMedicationViewModel.notifyChanged()
                    reminderAdapter?.notifyDataSetChanged()
                }
            })

        // Checking the box sets the date to 0, which showDatePicker treats as no preset date.
        // Unchecking restores getLastDateMillis. The toggle state is stored after the date.
        binding.checkBoxReminder.setOnCheckedChangeListener { _, isChecked ->
            addMedicationViewModel.setDateMillis(
                if (isChecked) 0 else addMedicationViewModel.getLastDateMillis()
            )
            addMedicationViewModel.setReminderEnabled(isChecked)
            addMedicationViewModel.notifyChanged()
        }

        binding.layoutDate.setOnClickListener {
            showDatePicker()
        }

        binding.btnAddReminder.setOnClickListener {
            AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                         "ADD_OR_EDIT_REMINDER_TAP_ACTION")
            // Index -1 tells showTimePicker to open at the current time and add a new reminder
            // instead of editing one.
            showTimePicker(-1)
        }

        binding.btnImage.setOnClickListener {
            AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                         "ADD_OR_EDIT_IMAGE_TAP_ACTION")
            // On Tiramisu or later the newer media permission set is requested, otherwise the
            // legacy set. In both callbacks, action 1 opens the picker, which is told whether an
            // image path already exists. Action 2 shows the media permission dialog. Any other
            // value asks the system directly with request code 123, which onRequestResult matches.
            if (AppUtils.isTiramisuOrAbove()) {
                LocationPermissionHelper.requestMediaPermission(this) { action ->
                    when (action) {
                        1 -> ImagePickerDialogManager()
                            .create(this, addMedicationViewModel.getImagePath()
                                .isNullOrEmpty().not(),
                                    AddMedicationActivity::class.java.name
                            )
                            .showInActivity(this)
                        2 -> showMediaPermissionDialog()
                        else -> this.requestPermissions(
                            LocationPermissionHelper.mediaPermissions(), 123)
                    }
                }
            } else {
                LocationPermissionHelper.requestLegacyMediaPermission(this) { action ->
                    when (action) {
                        1 -> ImagePickerDialogManager()
                            .create(this, addMedicationViewModel.getImagePath().isNullOrEmpty().not(),
                                    AddMedicationActivity::class.java.name)
                            .showInActivity(this)
                        2 -> showMediaPermissionDialog()
                        else -> this.requestPermissions(
                            LocationPermissionHelper.legacyMediaPermissions(), 123)
                    }
                }
            }
        }

        // Runs after every text change, so each keystroke logs an analytics event and stores the
        // full current text as the dosage.
        TextWatcherUtils.onTextChanged(binding.edtDosage, afterTextChanged = {
            AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                         "DOSAGE_VALUE_ADDED")
            addMedicationViewModel.setDosage(it.toString())
            addMedicationViewModel.notifyChanged()
        })
    }

    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 123 with RESULT_OK opens the picker, matching the permission requests
        // made from the image button.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            ImagePickerDialogManager()
                .create(this, addMedicationViewModel.getImagePath()
                    .isNullOrEmpty().not(), AddMedicationActivity::class.java.name)
                .showInActivity(this)
        }
    }

    /**
     * The checks run in a fixed order, and the first failing one shows its dialog and stops. The
     * order is network, then duplicate name, then empty days, then exact-alarm permission; only
     * after all of them does commitSave run with the loading indicator shown.
     */
    private fun saveMedication() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // When the view model holds no days, the current selector state is copied in first, so
            // the duplicate and empty-day checks see what is on screen.
            if (addMedicationViewModel.selectedDays().isNullOrEmpty()) {
                addMedicationViewModel.updateSelectedDays(binding.wvMedicationDays.getDayList())
            }

            // A duplicate is reported before the day check, so a duplicate with no days selected
            // shows only the duplicate message.
            if (addMedicationViewModel.isDuplicateMedication()) {
                showCustomDialog(getString(R.string.medication_exists_error_message),
                    rightButtonText = getString(R.string.def_ok))
            } else {
                if (!addMedicationViewModel.isDaysEmpty()) {
                    // Check the exact alarm permission where it is needed
                    val alarmManager = ForesightApplication.getContext()
                        .getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // When AppUtils reports that exact alarms are not needed, the permission check
                    // is skipped and the save runs directly.
                    if (!AppUtils.isExactAlarmNotNeeded()) {
                        // canScheduleExactAlarms is the AlarmManager query for exact-alarm
                        // permission; when it returns false, saving waits on the dialog choice.
                        if (!alarmManager.canScheduleExactAlarms()) {
                            // Permission not yet granted — ask the user
                            showAlarmPermissionDialog()
                        } else {
                            // Permission already granted — go ahead and save
                            showLoadingIndicator()
                            addMedicationViewModel.commitSave()
                        }
                    } else {
                        // No exact alarm permission needed
                        showLoadingIndicator()
                        addMedicationViewModel.commitSave()
                    }
                } else {
                    val dialogMessage = getString(R.string.add_medication_empty_day_message)
                    showCustomDialog(dialogMessage,
                        rightButtonText = getString(R.string.def_ok))
                }
            }
        } else {
            // Without a network, only an error message is shown; no view model state changes, and
            // the user can tap Save again.
            val networkErrorMessage = getString(R.string.sign_in_no_network_error)
            showErrorMessage(networkErrorMessage)
        }
    }

    private fun showDatePicker() {
        // A stored value of 0 means no date, so the picker opens on its own default; in both cases
        // the picker is built with setMaxDate set to true.
        val millis = addMedicationViewModel.getDateMillis()
        val datePickerFragment =
            if (millis != 0L) {
                DatePickerDialogFragment(millis, setMaxDate = true)
            } else {
                DatePickerDialogFragment(setMaxDate = true)
            }

        datePickerFragment.setListener(object : DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(date: String?, calendar: Calendar?) {
                calendar?.let {
                    // The picked time is cut to the start of its day, and the display date is
                    // copied from that stored value, so both hold the same midnight timestamp.
                    addMedicationViewModel.setDateMillis(
                        DateUtils.toStartOfDayMillis(calendar.timeInMillis))
                    val dateMillis = addMedicationViewModel.getDateMillis()
                    addMedicationViewModel.setDisplayDateMillis(dateMillis)
                    addMedicationViewModel.notifyChanged()
                }
                // The label is set from the picker's text on its own, so a date string with a null
                // calendar still changes the label but not the stored millis.
                date?.let { binding.tvDate.text = it }
            }
        })
        datePickerFragment.show(supportFragmentManager, "")
    }

    /**
     * Supplies the title view from the included toolbar layout, used by BaseActivity's toolbar
     * helpers.
     */
    override fun onGetToolbar(): TextView = binding.viewToolbar.toolbarTitle

    override fun onDestroy() {
        super.onDestroy()

        // Cleared after super.onDestroy; any later use of binding throws.
        _binding = null
    }
    /**
     * Handles the back button press event and shows the save dialog
     * if there are unsaved changes when editing a medication, otherwise
     * it finishes the activity.
     */
    override fun onBackPressed() {
        // In add mode back always finishes without a prompt; in edit mode the save prompt appears
        // only when the view model reports unsaved changes.
        if (addMedicationViewModel.isEditMode() && addMedicationViewModel.hasUnsavedChanges()) {
            showDiscardDialog()
        } else {
            finish()
        }
    }

    /**
     * Shows a dialog asking whether to save the edited medication.
     *
     * Saving runs the normal save flow. Choosing not to save finishes the activity
     * and any unsaved edits are lost.
     */
    private fun showDiscardDialog() {
        val dialogMessage = getString(R.string.edit_medication_save_data_message)
        val positiveButtonText = getString(R.string.def_save)
        val negativeButtonText = getString(R.string.edit_medication_do_not_save_label)

        showCustomDialog(
            dialogMessage,
            rightButtonText = positiveButtonText,
            leftButtonText = negativeButtonText,
            isCancellable = true,
            onBottomClick = object : CustomDialogFragment.CustomDialogListener {
                override fun onBottomClicked(id: String) {
                    // Runs the full save flow, so a failed check leaves the activity open with its
                    // own dialog instead of closing.
                    saveMedication()
                }

                override fun onSecondaryClick(id: String) {
                    // The screen closes before the cancel action is logged; nothing is saved.
                    finish()
                    AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                                 "MEDICATION_CANCEL_POP_UP_ACTION")
                }
            }
        )
    }


    /**
     * Index -1 means a new reminder at the current time. Any other index opens the picker at that
     * reminder's hour and minute and must be a valid position in reminderList.
     */
    private fun showTimePicker(position: Int) {
        val calendar = Calendar.getInstance()
        if (position != -1) {
            val reminder = addMedicationViewModel.reminderList[position]
            calendar[Calendar.HOUR_OF_DAY] = reminder.hour
            calendar[Calendar.MINUTE] = reminder.minute
        }
        val callback =
            TimePickerDialog.Builder()
                .setMinDate(addMedicationViewModel.minDateMillis)
                .setInitialCalendar(calendar)
                .build()

        callback.show(
            supportFragmentManager,
            { selectedTimeText: String, updatedCalendar: Calendar ->
                AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                             "REMINDER_POP_UP_SET_ACTION")
                // For an edit, the existing reminder is handed to the view model before
                // updateReminder writes the new time at that position.
                if (position != -1) {
                    addMedicationViewModel.setEditingReminder(
                        addMedicationViewModel.reminderList[position])
                }
                addMedicationViewModel.updateReminder(position, selectedTimeText, updatedCalendar)
                // Only the adapter is refreshed here; unlike the other edits, no notifyChanged
                // call follows a reminder update.
                reminderAdapter?.notifyDataSetChanged()
            }
        ) {
            // cancelled or dismissed
            AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                         "REMINDER_POP_UP_CANCEL_ACTION")
        }
    }

    override fun onDismiss() {
        AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                     "MEDICATION_DELETE_IMAGE_ACTION")
        // The path is cleared before the reload, so loadMedicationImage takes its null branch and
        // shows the default drawable.
        addMedicationViewModel.setImagePath(null)
        addMedicationViewModel.notifyChanged()
        loadMedicationImage()
    }

    private fun setupToolbar() {
        val toolbarBinding = binding.viewToolbar
        setupToolbar(toolbarBinding.toolbar, true)
        // Edit mode changes both the title and the save button label; add mode changes only the
        // title and keeps the layout's button text.
        if (addMedicationViewModel.isEditMode()) {
            setToolbarTitleRes(R.string.add_medication_edit)
            binding.btnSave.text = getString(R.string.add_medication_save_changes)
        } else {
            setToolbarTitleRes(R.string.menu_medication_title)
        }
    }

    private fun setupReminderList() {
        // Adds a vertical divider between rows.
        binding.rvReminderList.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val reminderList = addMedicationViewModel.reminderList
        // The adapter gets the view model's reminder list and this activity as listener; later
        // reminder changes are shown through notifyDataSetChanged.
        reminderAdapter = ReminderAdapter(this, reminderList, this)
        binding.rvReminderList.adapter = reminderAdapter
    }

    private fun resetIfNewMedication() {
        // Runs after the views and listeners are set up and before loadInitialData; in edit mode
        // the state from initialize is kept untouched.
        if (!addMedicationViewModel.isEditMode()) {
            addMedicationViewModel.resetState()
            addMedicationViewModel.loadDefaults()
        }
    }

    /**
     * Called when the user selects or deselects a day chip in the weekly day selector.
     */
    override fun onDaySelected(clickedItem: WeekDayItem) {
        AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                     "DAYS_OR_WEEK_SELECTION_ACTION")
        // The whole day list is read back from the selector, not just the clicked item, so the
        // view model always holds the complete selection.
        val days = binding.wvMedicationDays.getDayList()

        addMedicationViewModel.updateSelectedDays(days)
        addMedicationViewModel.notifyChanged()
    }

    private fun showTutorialOverlay(item: TutorialOverlayDetailsItem) {
        // The overlay names its target view by resource name, which is resolved to an id at
        // runtime. If no view is found or it is not visible, the item is ignored.
        val target = findViewByResId(
            ResourceUtils.getResourceId(this,"id",item.viewResourceName))
        if (target != null && target.visibility == View.VISIBLE) {
            medicationAdherenceDayViewModel.showOverlay(item,
                                                        target,
                                                        incrementFlag = true,
                                                        activity = this)
        }
    }

    override fun onResume() {
        super.onResume()

        // Retry saving if a save was pending (e.g. user just granted permission)
        if (addMedicationViewModel.isAwaitingSave()) {
            addMedicationViewModel.commitSave()
            addMedicationViewModel.setAwaitingAlarmPermission(false)
        }
    }

    /**
     * This function is called when the window focus changes.
     * It is used to track the closing of the frequency pop-up, since the window
     * regains focus once the drop-down has been closed.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // If a frequency pop-up is open and the hasFocus is true, then the pop-up is closed and
        // the hasFocus value indicates that the activity is in a focused state.
        if (frequencyPopupOpened && hasFocus) {
            // Only a focus gain that follows a drop-down touch is logged as the hide event; other
            // focus changes are ignored.
            AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                         "FREQUENCY_POP_UP_HIDE_ACTION")
            frequencyPopupOpened = false
        }
    }


    override fun onReminderEditClick(reminderIndex: Int) {
        // The adapter's index goes straight to showTimePicker, which treats it as a position in
        // reminderList.
        showTimePicker(reminderIndex)
    }

    override fun onReminderDeleted(reminderIndex: Int) {
        AnalyticsTracker.trackAction("ADD_MEDICATION_DETAILS_SCREEN",
                                     "MEDICATION_REMINDER_DELETE_ACTION")
        // The reminder is removed from the view model first, and then the rows are redrawn from
        // the shorter list.
        addMedicationViewModel.removeReminder(reminderIndex)
        addMedicationViewModel.notifyChanged()
        reminderAdapter?.notifyDataSetChanged()
    }

    /**
     * Called when the activity is first created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModels()
        observeViewModel()

        // The edit flag defaults to false; a missing medicine id becomes an empty string, while
        // the name extra is passed on even when null.
        val isEdit = intent.getBooleanExtra("KEY_IS_EDIT", false)
        val medId = intent.getStringExtra("KEY_MEDICINE_ID")
        // Must run before setupToolbar and setupViews, which read edit mode, frequency, days and
        // the name from the view model.
        addMedicationViewModel.initialize(isEdit,
                                          medId ?: "",
                                          intent.getStringExtra("KEY_MEDICATION_NAME"))
        setupToolbar()
        setupViews()
        setupListeners()
        // The defaults are applied after the views were filled from the view model, and
        // loadInitialData comes last.
        resetIfNewMedication()
        addMedicationViewModel.loadInitialData()
    }

    /*
     * Shows a dialog asking the user for the exact alarm permission.
     * Tapping OK opens the alarm settings and marks the save as pending.
     * Tapping Cancel saves the medication right away.
     */
    private fun showAlarmPermissionDialog() {
        showCustomDialog(title = getString(R.string.alarm_permission_title),
                         message = getString(R.string.alarm_permission_message),
                         leftButtonText = getString(R.string.def_cancel),
                         rightButtonText = getString(R.string.def_ok),
                         onBottomClick = object : CustomDialogFragment.CustomDialogListener {
                             override fun onBottomClicked(id: String) {
                                 super.onBottomClicked(id)
                                 // User tapped OK — navigate to exact alarm settings
                                 AppUtils.openAlarmSettings()
                                 // Marks the save as pending, so onResume calls commitSave when
                                 // the user comes back from the alarm settings.
                                 addMedicationViewModel.setAwaitingAlarmPermission(true)
                             }

                             override fun onSecondaryClick(id: String) {
                                 // Cancel saves at once without exact-alarm permission, and no
                                 // loading indicator is shown.
                                 super.onSecondaryClick(id)
                                 // User tapped Cancel — save anyway
                                 addMedicationViewModel.commitSave()
                             }
                         })
    }
}
