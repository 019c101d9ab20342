/*
 * Drives the screen for adding or editing a medication: it reads the launch extras, passes them to
 * AddMedicationViewModel, then binds the form fields to that model. The fields are name, dosage,
 * frequency, reminder times, week days, end date, picture and smart cap link. Each user edit
 * writes a value into the view model and then calls checkForData. Saving goes through
 * validateAndSaveMedication, which checks the network and form rules before saveMedication. The
 * result returns through the LiveData observed in setupObservers, which finishes with RESULT_OK on
 * success or shows a dialog. Smart cap pairing runs as a child activity whose result code 100
 * carries the cap address back, and tutorial overlays from the view model attach to views looked
 * up by resource name.
 */
package com.elvodor.foresight.modules.views.medication.addmedication

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration

import app.databinding.AbstractMedicationFormBinding
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.DateTimeUtils
import com.elvodor.foresight.global.utils.UriFileResolver
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.uicomponents.ImagePickerDialogManager
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewAdapter
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewData
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.global.view.dialog.DatePickerDialogFragment
import com.elvodor.foresight.global.view.dialog.TimePickerHelper
import com.elvodor.foresight.modules.views.home.HomeActivityViewModel
import com.elvodor.foresight.modules.views.medication.addmedication.adapter.ReminderAdapter
import com.elvodor.foresight.modules.views.profile.account.ProfileImagePickerDialogFragment
import com.elvodor.foresight.modules.views.smartcappairing.instructions.SmartCapPairingInstructionsActivity
import com.elvodor.foresight.modules.views.smartcappairing.purchase.SmartCapPurchaseStatusActivity
import com.elvodor.omronconnect.R
import com.vansuita.pickimage.bean.PickResult
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.listeners.IPickResult
import kotlinx.android.synthetic.main.activity_add_medication.*

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Implements the week view, reminder adapter, image delete and image pick callbacks, so those
 * child components report user actions straight back to this activity.
 */
class AddMedicationActivity : BaseActivity(), WeekViewAdapter.OnItemCheckedListener,
    ReminderAdapter.ReminderActionListener,
    ProfileImagePickerDialogFragment.OnDeleteListener, IPickResult {

    /**
     * Holds all form state and is created in initBinding; as a lateinit it throws if read before
     * initBinding runs.
     */
    private lateinit var addMedicationViewModel: AddMedicationViewModel
    /**
     * Stays null until setupReminderList runs; callers use ?. so a notify before then does
     * nothing.
     */
    private var reminderAdapter: ReminderAdapter? = null
    /**
     * Scoped to this activity through ViewModelProvider(this); it is read only to call
     * hasMedications when the pair button chooses between the purchase and pairing flows.
     */
    private lateinit var homeActivityViewModel: HomeActivityViewModel
    /**
     * Filled by populateFrequencyDropDown with keys and values that are both "1" to "10".
     */
    private lateinit var frequencyMap: Map<String, String>
    /**
     * Set when the frequency dropdown is touched and cleared when window focus returns, so each
     * opening logs exactly one hide event.
     */
    private var frequencyPopUpShown = false

    /**
     * Order matters: initBinding sets the content view and creates both view models,
     * so it must run before anything touches the lateinit fields, including the observers
     * registered by setupObservers.
     */
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        initBinding()
        setupObservers()
        // Defaults to false, so a launch without the flag is treated as adding a new medication.
        val state = intent.getBooleanExtra("KEY_IS_EDIT", false)
        val medicationId = intent.getStringExtra("KEY_MEDICINE_ID")
        val medicationName = intent.getStringExtra("KEY_MEDICATION_NAME")
        val smartcapMacAddress = intent.getStringExtra("KEY_SMART_CAP_MAC_ADDRESS")
        // A missing medicine id becomes an empty string, and launchSmartCapPairing treats empty as
        // "no id" and leaves the extra out. init must run before initToolbar and
        // initDefaultValues, which both read isEdit.
        addMedicationViewModel.postLoadMedication(state, medicationId ?: "", medicationName, smartcapMacAddress)
        initToolbar()
        initViews()
        setupListeners()
        initDefaultValues()
        // Runs after initViews, so the reminder adapter and bound views already exist when the
        // reminders are refreshed.
        addMedicationViewModel.refreshReminders()
    }

    private fun initDefaultValues() {
        // Tutorials run only for a new medication with no cap linked. An overlay is displayed only
        // through the singleTutorialOverlay observer, which setupObservers registered before this
        // point.
        if (!addMedicationViewModel.isMedicationLoaded && addMedicationViewModel.smartCapLinkID.isEmpty()) {
            addMedicationViewModel.loadTutorials()
            addMedicationViewModel.getNextOverlay()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the pairing flag is read from the new intent; the activity's stored intent and its
        // other extras stay as they were.
        if (intent?.getBooleanExtra("IS_SMART_CAP_PAIRING_NEEDED", false) == true)
        {
            launchSmartCapPairing()
        }
    }

    /**
     * Starts pairing with request code 0. The result is handled in onActivityResult, which ignores
     * the request code and checks only for resultCode 100.
     */
    private fun launchSmartCapPairing() = with(Intent(this, SmartCapPairingInstructionsActivity::class.java))
    {
        if (addMedicationViewModel.medicationUniqueID.length > 0) {
            putExtra("KEY_MEDICINE_ID", addMedicationViewModel.medicationUniqueID)
        }
        startActivityForResult(this, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, or null data, leaves the link untouched. A missing address extra
        // becomes "", which the rest of the screen reads as "no cap linked".
        if (resultCode == 100) {
            data?.let {
                // Set to false here, whereas unlinkSmartCap sets it to true.
                addMedicationViewModel.smartCapHasChanged = false
                addMedicationViewModel.smartCapLinkID = it.getStringExtra("KEY_SMART_CAP_MAC_ADDRESS") ?: ""
                addMedicationViewModel.updateSmartCapText()
                addMedicationViewModel.checkForData()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupListeners() {
        btn_save_medication.setOnClickListener {
            AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "ADD_OR_EDIT_REMINDER_TAP_ACTION")
            validateAndSaveMedication()
        }

        drop_down_frequency.setOnTouchListener { _, _ ->
            AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "FREQUENCY_SELECTION_TAP_ACTION")
            // The listener returns false so the touch is not consumed and the dropdown still opens
            // its popup.
            frequencyPopUpShown = true
            false
        }

        drop_down_frequency.setDropDownItemSelectionListener(object : CustomDropDown.ItemSelectionListener {
            // The value is one of "1" to "10". The adapter is notified after the view model update
            // so the list redraws from reminderTimes.
            override fun onSelected(value: String, ignored: Boolean) {
                AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "FREQUENCY_POP_UP_SET_ACTION")
                with(addMedicationViewModel) {
                    setSelectedFrequency(value)
                    checkForData()
                }
                reminderAdapter?.notifyDataSetChanged()
            }

        })

        cb_no_end_date.setOnCheckedChangeListener { _, isChecked ->
            with(addMedicationViewModel) {
                // Checked means there is no end (0L). Unchecked restores startDateSelected, which
                // the end date picker also writes, so the last picked date comes back.
                endDate = if (isChecked) 0L else startDateSelected
                postDateUpdate(isChecked)
                checkForData()
            }
        }

        iv_end_date.setOnClickListener {
            showEndDatePickerFromActivity()
        }

        tv_add_reminder.setOnClickListener {
            AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "ADD_OR_EDIT_REMINDER_TAP_ACTION")
            // -1 tells showReminderDialog to add a new reminder instead of editing one.
            showReminderDialog(-1)
        }

        btn_add_image.setOnClickListener {
            AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "ADD_OR_EDIT_IMAGE_TAP_ACTION")
            // The boolean is true when a picture is already set. Deleting is reported through
            // onDeleteClick, and a new pick through onPickResult.
            ImagePickerDialogManager().newInstanceForScreen(
                PickSetup(),
                !addMedicationViewModel.medicationPicture.isNullOrEmpty(), AddMedicationActivity::class.java.name
            ).showWith(this)
        }

        // Runs on every text change, storing the full current text and logging the action each
        // time.
        edt_dosage.onTextChange { editable ->
            AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "DOSAGE_VALUE_ADDED")
            with(addMedicationViewModel) {
                dosage = editable.toString()
                checkForData()
            }
        }

        btn_pair_smart_cap.setOnClickListener {
            AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "LINK_WITH_CAP_TAP_ACTION")
            // Branch order decides the flow. When editing, no link starts pairing and a link
            // unlinks. When adding, a link unlinks; otherwise the purchase screen opens if the
            // user already has medications, else pairing starts.
            when {
                addMedicationViewModel.isMedicationLoaded -> {
                    if (addMedicationViewModel.smartCapLinkID.isEmpty()) {
                        launchSmartCapPairing()
                    } else {
                        unlinkSmartCap()
                    }
                }
                addMedicationViewModel.smartCapLinkID.isNotEmpty() -> unlinkSmartCap()
                homeActivityViewModel.hasMedications() -> launchSmartCapPurchase()
                else -> launchSmartCapPairing()
            }
        }
    }

    /**
     * Started without a request code, so no cap address comes back from the purchase screen to
     * onActivityResult.
     */
    private fun launchSmartCapPurchase() = with(
        Intent(
            this,
            SmartCapPurchaseStatusActivity::class.java
        ))
    {
        putExtra("IS_FROM_SMART_CAP_ORDER_SCREEN", false)
        putExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", true)
        startActivity(this)
    }

    private fun initBinding() {
        homeActivityViewModel = ViewModelProvider(this).get(HomeActivityViewModel::class.java)
        // The content view is set here, which the synthetic view references used later rely on.
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        val addMedicationBinding = DataBindingUtil.setContentView<AbstractMedicationFormBinding>(
            this@AddMedicationActivity,
            R.layout.activity_add_medication
        )
        addMedicationBinding.lifecycleOwner = this@AddMedicationActivity
        addMedicationViewModel = ViewModelProvider(this).get(AddMedicationViewModel::class.java)
        addMedicationBinding.setMedicationFormState(addMedicationViewModel)
    }

    /**
     * Supplies the toolbar title view to BaseActivity.
     */
    override fun getTitleView(): TextView = tv_toolbar_title

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Focus returning while the flag is set means the frequency popup has just closed.
        if (frequencyPopUpShown && hasFocus) {
            AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "FREQUENCY_POP_UP_HIDE_ACTION")
            frequencyPopUpShown = false
        }
    }

    private fun initViews() {
        showMedicationImage()
        populateFrequencyDropDown()
        // The dropdown holds "1" to "10" starting at position 0, so frequencyIndex 1 selects
        // position 0 and 10 selects 9. populateFrequencyDropDown must populate it first.
        drop_down_frequency.setSelection(addMedicationViewModel.frequencyPerDay - 1)
        setupReminderList()
        // The week view starts from the stored days and reports taps through onItemChecked.
        wv_medication_days.setupAdapter(addMedicationViewModel.reminderDays,
            this
        )
        // setupListeners runs after this, so this assignment does not fire the no-end-date
        // listener and does not reset endDate.
        cb_no_end_date.isChecked = addMedicationViewModel.isOngoing
        etMedicineName.setText(addMedicationViewModel.medicine.get())
        // Puts the cursor after the name; a null name places it at 0.
        etMedicineName.setSelection(addMedicationViewModel.medicine.get()?.length ?: 0)
    }

    private fun initToolbar() {
        setupToolbar(toolbar, true)
        // The title and the save button label depend on whether an existing medication was loaded.
        if (addMedicationViewModel.isMedicationLoaded) {
            setTitleText(R.string.add_medication_edit)
            btn_save_medication.text =
                getString(R.string.add_medication_save_changes)
        } else {
            setTitleText(R.string.menu_medication_title)
        }
    }

    private fun showEndDatePickerFromActivity() {
        val savedSelectedTimeLong = addMedicationViewModel.startDateSelected
        val datePickerDialogFragment: DatePickerDialogFragment
        // The picker opens at the last picked date when one exists (non-zero); otherwise it uses
        // the picker's own default. Past dates are blocked in both cases.
        if (savedSelectedTimeLong != 0L) {
            datePickerDialogFragment = DatePickerDialogFragment(
                savedSelectedTimeLong,
                disallowPast = true
            )
        } else {
            datePickerDialogFragment = DatePickerDialogFragment(
                disallowPast = true
            )
        }
        datePickerDialogFragment.setListener(object :
            DatePickerDialogFragment.DateSelectionListener {
            override fun onDateSelected(date: String?, calendar: Calendar?) {
                calendar?.let {
                    with(addMedicationViewModel) {
                        // The normalized date is stored as both endDate and startDateSelected. The
                        // next opening then starts at this date, and unchecking "no end date"
                        // restores it.
                        endDate = DateTimeUtils.normalizeDate(calendar.timeInMillis)
                        startDateSelected = endDate
                        checkForData()
                    }
                }
                date?.let {
                    tv_end_date.text = date
                }
            }
        })
        datePickerDialogFragment.show(supportFragmentManager, "")
    }

    private fun showTutorialOverlayFor(tutorialItem: TutorialOverlayDetailsItem) {
        // Resolves the view id from the item's resource name; the overlay is skipped when the name
        // does not resolve, no view matches, or the view is INVISIBLE or GONE.
        val targetView = getIdentifierFromResourceName(
                "id",
                tutorialItem.viewResourceName
            )?.let { findViewById<View?>(it) }
        if (targetView != null && targetView.visibility == View.VISIBLE) {
            showTutorialOverlay(tutorialItem, targetView)
        }
    }

    override fun onDeleteClick() {
        AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "MEDICATION_DELETE_IMAGE_ACTION")
        with(addMedicationViewModel) {
            // Clearing the picture makes showMedicationImage fall back to the placeholder
            // drawable.
            medicationPicture = null
            checkForData()
        }
        showMedicationImage()
    }

    override fun onItemChecked(clickedItem: WeekViewData) {
        AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "DAYS_OR_WEEK_SELECTION_ACTION")
        // The clicked item is not used. The whole day list is copied each time, so the stored days
        // always match the view.
        addMedicationViewModel.reminderWeekDays = wv_medication_days.dayList
        addMedicationViewModel.checkForData()
    }

    private fun setupReminderList() {
        rv_reminders.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val addMedReminders = addMedicationViewModel.reminderTimes
        // Reminder changes are made on the view model, and this adapter is then refreshed with
        // notifyDataSetChanged.
        reminderAdapter = ReminderAdapter(
            this,
            addMedReminders,
            this
        )
        rv_reminders.adapter = reminderAdapter
    }

    private fun populateFrequencyDropDown() {
        val statusList = ArrayList<String>()
        for (i in 1..10) {
            statusList.add("$i")
        }
        // toMap keeps insertion order, so the dropdown lists "1" through "10" in sequence.
        frequencyMap = statusList.map { it to it }.toMap()
        drop_down_frequency.populate(frequencyMap)
    }

    private fun showMedicationImage() {
        // Glide rejects loads for a destroyed activity, so this returns before any load.
        if (isDestroyed) {
            return
        }
        val imagePath = addMedicationViewModel.medicationPicture
        if (imagePath != null) {
            // A path containing "storage" or "emulated" (case-insensitive), such as one on
            // external storage, is loaded as a local File. Any other string goes to
            // loadMedicationImage, and null shows the placeholder.
            if (!imagePath.toLowerCase(Locale.getDefault()).contains("storage")) {
                if (!imagePath.toLowerCase(Locale.getDefault()).contains("emulated")) {
                    loadMedicationImage(imagePath)
                    return
                }
            }
            loadImageFile(imagePath)
        } else {
            iv_medication.setImageResource(R.drawable.ic_medication)
        }
    }

    private fun loadImageFile(filename: String) {
        // Both caches are skipped, so a picture replaced at the same file path is read again
        // rather than shown from cache.
        Glide.with(this@AddMedicationActivity)
            .load(File(filename))
            .apply(
                RequestOptions().circleCrop().placeholder(R.drawable.ic_medication)
                    .error(R.drawable.ic_medication)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            )
            .into(iv_medication)
    }


    /**
     * Uses DiskCacheStrategy.DATA, which caches the original fetched data so later loads of the
     * same string avoid a refetch.
     */
    private fun loadMedicationImage(imagePath: String) {
        Glide.with(this@AddMedicationActivity)
            .load(imagePath)
            .apply(
                RequestOptions().circleCrop().placeholder(R.drawable.ic_medication)
                    .error(R.drawable.ic_medication)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
            )
            .into(iv_medication)
    }

    override fun onPickResult(imageURI: PickResult?) {
        imageURI?.uri?.let {
            // If the URI cannot be resolved to a path, the picture and the view stay unchanged.
            val imagePath = UriFileResolver.getPathFromDocument(this, it)
            imagePath?.let {
                with(addMedicationViewModel) {
                    this.medicationPicture = it
                    checkForData()
                }
                showMedicationImage()
            }
        }
    }

    private fun validateAndSaveMedication() {
        // When offline, only the no-network dialog is shown and nothing is validated or saved.
        if (isNetworkAvailable()) {
            // Copies the week view's current days when none were stored, so a user who never
            // tapped a day still saves the displayed defaults.
            if (addMedicationViewModel.reminderWeekDays.isNullOrEmpty()) {
                addMedicationViewModel.reminderWeekDays = wv_medication_days.dayList
            }
            when {
                addMedicationViewModel.isMedicationExisting() -> {
                    showDialog(
                        getString(R.string.medication_exists_error_message),
                        rightButtonText = getString(R.string.def_ok)
                    )
                }
                addMedicationViewModel.isNoDaySelected() -> {
                    showDialog(
                        getString(R.string.add_medication_empty_day_message),
                        rightButtonText = getString(R.string.def_ok)
                    )
                }
                else -> {
                    showLoadingIndicator()
                    addMedicationViewModel.saveMedication()
                }
            }
        } else {
            showSyncResultDialog(getString(R.string.sign_in_no_network_error))
        }
    }

    override fun onEdit(position: Int) {
        // The position indexes reminderTimes, the same list the adapter displays.
        showReminderDialog(position)
    }

    override fun onDelete(position: Int) {
        AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "MEDICATION_REMINDER_DELETE_ACTION")
        with(addMedicationViewModel) {
            deleteReminderTime(position)
            checkForData()
        }
        reminderAdapter?.notifyDataSetChanged()
    }

    private fun showReminderDialog(position: Int) {
        val calendar = Calendar.getInstance()
        // For an edit the picker is preset to the reminder's hour and minute; for a new reminder
        // (-1) it opens at the current time.
        if (position != -1) {
            addMedicationViewModel.reminderTimes[position]
                .also {
                    calendar[Calendar.HOUR_OF_DAY] = it.hour
                    calendar[Calendar.MINUTE] = it.minute
                }
        }
        TimePickerHelper.Builder()
            .apply {
                // Whether the picker uses 24-hour format is decided by validateDate on the view
                // model.
                setIs24Hour(addMedicationViewModel.validateDate())
                setCalendar(calendar)
            }
            .build()
            .showDateTimePicker(supportFragmentManager, { selectedTimeText, updatedCalendar ->
                AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "REMINDER_POP_UP_SET_ACTION")
                // When editing, the old time is removed with deleteFrequency before the new one is
                // written at the same position.
                if (position != -1) {
                    addMedicationViewModel.deleteFrequency(addMedicationViewModel.reminderTimes[position])
                }
                addMedicationViewModel.onNewReminderTime(position, selectedTimeText, updatedCalendar)
                reminderAdapter?.notifyDataSetChanged()
            }, {
                AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "REMINDER_POP_UP_CANCEL_ACTION")
            })
    }

    private fun setupObservers() {
        addMedicationViewModel.getMedicationRemindData().observe(this,
            object :
                Observer<ApiResult<UserMedicationResponse>> {
                override fun onChanged(responseBody: ApiResult<UserMedicationResponse>?) {
                    // Hides the indicator shown just before saveMedication in
                    // validateAndSaveMedication.
                    hideLoadingIndicator()
                    // status turns true only when the result succeeded and its body reports
                    // success. A failed result or a missing body ends at the generic server error
                    // dialog.
                    var status = false
                    responseBody?.let {
                        if (it.isSuccess) {
                            it.responseBody?.let {
                                if (it.success) {
                                    status = true
                                    // RESULT_OK tells the launching screen that the medication was
                                    // saved.
                                    setResult(AppCompatActivity.RESULT_OK)
                                    finish()
                                } else {
                                    showDialog(
                                        it.error,
                                        rightButtonText = getString(R.string.def_ok)
                                    )
                                }
                            }
                        }
                    }
                    if (!status) {
                        showDialog(getString(R.string.def_server_error), rightButtonText = getString(R.string.def_ok))
                    }
                }
            })
        // Each emitted overlay item is shown only if its target view is visible.
        addMedicationViewModel.singleTutorialOverlay.observe(this,
            object :
                Observer<TutorialOverlayDetailsItem> {
                override fun onChanged(responseBody: TutorialOverlayDetailsItem) {
                    showTutorialOverlayFor(responseBody)
                }
            })
    }

    private fun unlinkSmartCap(){
        with(addMedicationViewModel){
            // The link is cleared only in the view model here; nothing is sent until the
            // medication is saved.
            smartCapHasChanged = true
            smartCapLinkID = ""
            updateSmartCapText()
            checkForData()
        }
    }

    override fun onBackPressed() {
        // Only an edited medication with changes prompts; a new medication, or one with no
        // changes, finishes without asking.
        if (addMedicationViewModel.isMedicationLoaded && addMedicationViewModel.isDataChanged()) {
            showSaveChangesDialog()
        } else {
            finish()
        }
    }


    private fun showSaveChangesDialog() {
        showDialog(
            getString(R.string.edit_medication_save_data_message),
            leftButtonText = getString(R.string.edit_medication_do_not_save_label),
            rightButtonText = getString(R.string.def_save),
            dialogListener = object : CustomDialogFragment.DialogListener {
                // Saving goes through full validation, so the activity finishes only when the save
                // succeeds.
                override fun onRightClick(tag: String?) {
                    validateAndSaveMedication()
                }

                override fun onLeftClick(tag: String?) {
                    // Leaves without saving any changes.
                    finish()
                    AnalyticsTracker.trackScreenAction("ADD_MEDICATION_DETAILS_SCREEN", "MEDICATION_CANCEL_POP_UP_ACTION")
                }
            }
        )
    }
}
