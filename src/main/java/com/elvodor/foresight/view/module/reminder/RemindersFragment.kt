/*
 * Shows the reminders list inside HomeActivity and keeps it in step with RemindersListViewModel.
 * onCreateView builds the view model and binding, and onViewCreated wires the adapter, the add
 * button and the LiveData observers; these observers rebuild the view model's reminderItems and
 * submit them to RemindersAdapter. onResume and onHiddenChanged call refreshReminders, which
 * registers a local broadcast receiver for "REMINDER_SYNC_ACTION" that onStop unregisters again.
 * The delete handlers confirm through a dialog before calling the view model. The add and edit
 * paths open AddReminderActivity with request code 200, and onFragmentActivityResult answers that
 * code with a saved message.
 */
package com.elvodor.foresight.view.module.reminder

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.usermedication.UserMedicationResponse
import com.elvodor.foresight.datamanagers.ReminderDataManager
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.reminder.activity.AddReminderActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import remindermodel.ReminderItem
import reminderviewmodel.RemindersListViewModel
import java.util.UUID
import databinding.FragmentRemindersBinding
import reminderadapter.RemindersAdapter
import networkutils.NetworkUtils
import app.analytics.AnalyticsTracker
import resource.Resource

class RemindersFragment : BaseFragment() {

    /**
     * Set in onAttach; the delete handlers, launchEditReminder and updateToolbar all run their
     * dialogs, strings and toolbar calls on it.
     */
    private lateinit var homeActivity: HomeActivity

    private lateinit var remindersListViewModel: RemindersListViewModel

    /**
     * Read from the fragment arguments in onViewCreated. The reminders observer resets it to false
     * after opening the add screen, so later empty emissions do not reopen it.
     */
    private var isFromFirstMeasurement: Boolean = false

    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshReminders()
        }
    }

    /**
     * Set to true only after a successful register and set back to false in onStop, so repeated
     * refreshes register the receiver at most once per start.
     */
    private var isSyncReceiverRegistered: Boolean = false

    /**
     * Uses requireContext, so it must only run while the fragment is attached.
     */
    private fun registerSyncReceiver() {
        if (isSyncReceiverRegistered) return
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(this.requireContext())
                .registerReceiver(it, IntentFilter("REMINDER_SYNC_ACTION"))
            isSyncReceiverRegistered = true
        }
    }

    private fun refreshReminders() {
        // This runs on every refresh, including the one triggered by the sync broadcast itself; the
        // receiver is registered only when it is not already registered.
        registerSyncReceiver()

        // With data not yet loaded, or loaded but not needing a refresh, the view model reloads;
        // only loaded data that needs a refresh takes refreshAll.
        remindersListViewModel.run {
            if (!isDataLoaded()) loadReminders()
            else {
                if (isRefreshNeeded())
                    refreshAll()
                else
                    loadReminders()
            }
        }
    }

    /**
     * Deleting a measurement needs the network: without it only the no-network message is shown
     * and no dialog opens.
     */
    private val measurementDeleteHandler: (ReminderItem) -> Unit = { reminder ->
        homeActivity.run {
            if (NetworkUtils.isNetworkAvailable(this)) {
                showCustomDialog(
                    getString(R.string.reminder_delete_measurement_title),
                    message = getString(R.string.reminder_delete_measurement_message),
                    buttonNegative = getString(R.string.def_cancel),
                    buttonPositive = getString(R.string.def_confirm),
                    isCancellable = true,
                    bottomClickListener = object : CustomDialogFragment.CustomDialogListener {
                        override fun onBottomClicked(value: String?) {
                            // The loading indicator is shown only for a signed-in user, but the
                            // completion callback hides it in both cases.
                            if (UserDataManager.isSignedIn()) showLoadingIndicator()
                            remindersListViewModel.run {
                                deleteMeasurement(reminder) {
                                    hideLoadingIndicator()
                                    // Only a signed-out user gets an explicit reload, and then
                                    // only when the data is not both loaded and due for a refresh;
                                    // for example, signed out with loaded data needing a refresh,
                                    // nothing is reloaded here.
                                    if (!UserDataManager.isSignedIn() &&
                                        (!(isDataLoaded() && isRefreshNeeded())))
                                        loadReminders()
                                }
                            }
                        }
                    })

            } else
                showMessage(getString(R.string.sign_in_no_network_error))
        }
    }

    /**
     * Unlike the measurement handler there is no network check. A reminder with a null reminderId
     * closes the confirmation without deleting anything.
     */
    private val reminderDeleteHandler: (ReminderItem) -> Unit = { reminder ->
        homeActivity.run {
            showCustomDialog(
                getString(R.string.reminder_delete_measurement_title),
                message = getString(R.string.reminder_delete_measurement_message),
                buttonNegative = getString(R.string.def_cancel),
                buttonPositive = getString(R.string.def_confirm),
                isCancellable = true,
                bottomClickListener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onBottomClicked(value: String?) {
                        reminder.reminderId?.let { reminderId ->
                            remindersListViewModel.run {
                                // After the delete completes, refreshReminders picks load or
                                // refreshAll from the view model's current flags.
                                deleteReminder(reminderId, requireContext()) {
                                    refreshReminders()
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * The type string decides which extras launchEditReminder puts on the intent.
     */
    private val medicationEditHandler: (ReminderItem) -> Unit = { reminder ->
        launchEditReminder(reminder, "Medication")
    }

    private val measurementEditHandler: (ReminderItem) -> Unit = { reminder ->
        launchEditReminder(reminder, "Measurements")
    }

    private lateinit var binding: FragmentRemindersBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to the fragment, so the same view model instance is returned when the view is
        // recreated.
        remindersListViewModel = ViewModelProvider(this).get(RemindersListViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reminders, container, false)

        binding.apply {
            // Lets the bound layout observe LiveData with the view's lifecycle.
            lifecycleOwner = viewLifecycleOwner
            viewModel = remindersListViewModel
            remindersInclude.viewModel = remindersListViewModel
        }

        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateToolbar()
            // The list is refreshed when sections is empty, or when it has entries but
            // pendingSections is empty; only non-empty sections with non-empty pendingSections
            // skip the refresh.
            if (remindersListViewModel.sections.isEmpty()) refreshReminders() else {
                if (remindersListViewModel.pendingSections.isEmpty()) refreshReminders()
            }
            (containerActivity as HomeActivity).updateNavigationState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also re-registers the sync receiver that onStop removed.
        refreshReminders()
    }

    override fun onStop() {
        super.onStop()

        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(it)
        }

        // Once cleared here, the next refresh after resuming registers the receiver again.
        isSyncReceiverRegistered = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before observeViewModel, because the reminders observer submits to
        // binding.remindersAdapter and skips the submit while it is null.
        setupAdapter()

        if (!isHidden) {
            updateToolbar()
            (containerActivity as HomeActivity).updateNavigationState()
        }

        // Missing arguments and a missing key both give false.
        isFromFirstMeasurement =
            arguments?.getBoolean("IS_FROM_FIRST_MEASUREMENT", false) ?: false

        setupAddButton()

        observeViewModel()
    }

    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matches the "requestCode" extra of 200 that every add and edit launch puts on its
        // intent.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            homeActivity.run {
                showCustomDialog(
                    getString(R.string.reminder_saved_message),
                    buttonPositive = getString(R.string.def_ok),
                    isCancellable = true
                )
            }
        }
    }

    private fun handleUserMedicationResponse(resource: Resource<UserMedicationResponse>?) {
        // Stays false for a null resource, a failed resource or a success without data; in those
        // cases the generic server error dialog is shown instead.
        var handled = false
        homeActivity.run {
            hideLoadingIndicator()

            resource?.run {
                if (resource.isSuccess) {
                    resource.data?.let { userMedicationResponse ->
                        if (userMedicationResponse.success) {
                            handled = true
                            // A successful server reply reloads the list; an unsuccessful one
                            // shows the response's own error text.
                            remindersListViewModel.loadReminders()
                        } else {
                            handled = true
                            showCustomDialog(userMedicationResponse.error, buttonPositive = getString(R.string.def_ok))
                        }
                    }
                }
            }

            // The generic server error is shown for a null resource, a failed resource, or missing
            // data.
            if (!handled) showCustomDialog(
                getString(R.string.def_server_error),
                buttonPositive = getString(R.string.def_ok)
            )
        }
    }

    private fun setupAdapter() {
        // The adapter receives the view model's sections list directly, and the handlers are
        // passed in this order: measurement delete, medication edit, measurement edit, reminder
        // delete.
        binding.remindersAdapter = RemindersAdapter(
            measurementDeleteHandler,
            medicationEditHandler,
            measurementEditHandler,
            reminderDeleteHandler,
            requireBaseActivity(),
            remindersListViewModel.sections
        )
    }

    /**
     * Used by the toolbar action; unlike showAddReminderScreen it tracks no analytics event. Each
     * call sends a fresh random medicine ID.
     */
    private fun launchAddReminder() {

        val keyMedicineID: String = UUID.randomUUID().toString()

        activityResultLauncher.launch(Intent(requireBaseActivity(), AddReminderActivity::class.java).apply {
                putExtra("requestCode", 200)
                putExtra("KEY_MEDICINE_ID", keyMedicineID)
            }
        )
    }

    /**
     * Used by the add button and by the first-measurement path, and logs the congratulations
     * analytics event before launching.
     */
    private fun showAddReminderScreen() {
        AnalyticsTracker.trackEvent(
            "BP_CONGRATULATIONS_SCREEN",
            "BP_CONGRATULATIONS_ADD_REMINDER"
        )
        homeActivity.run {
            activityResultLauncher.launch(Intent(this, AddReminderActivity::class.java).apply {
                putExtra("requestCode", 200)
                putExtra("KEY_MEDICINE_ID", UUID.randomUUID().toString())
            })
        }

    }

    /**
     * Edit launches set KEY_IS_EDIT. For "Medication" the key is the medicine ID; any other type
     * sends the reminder ID as a string together with its measurement reminder type.
     */
    private fun launchEditReminder(item: ReminderItem, reminder_type:String) {

        homeActivity.run {
            this@RemindersFragment.activityResultLauncher.launch(Intent(this, AddReminderActivity::class.java).apply {
                putExtra("requestCode", 200)
                putExtra("KEY_IS_EDIT", true)
                if (reminder_type == "Medication") {
                    putExtra("KEY_MEDICINE_ID", item.medicineId)
                } else {
                    putExtra("KEY_MEDICINE_ID", item.reminderId.toString())
                    putExtra("KEY_MEASUREMENT_REMINDER_TYPE", item.measurementReminderType)
                }
                putExtra("REMINDER_TYPE", reminder_type)
            })
        }

    }

    private fun observeViewModel() {

        remindersListViewModel.run {

            // Clears the shared reminderItems and sorts each medication's reminder times in place,
            // for example 20:05, 08:30, 08:15 becoming 08:15, 08:30, 20:05, before wrapping it as
            // a "Medication" item.
            medications.observe(viewLifecycleOwner) { medications ->
                reminderItems.clear()

                medications.forEach { medication ->
                    medication.reminderTime?.sortWith(
                        compareBy<MedicationReminderTime> { it.hour }.thenBy { it.minute }
                    )

                   reminderItems.add(
                       ReminderItem(
                           medication.id,
                           medication.medicineID, medication.medicineName, medication.frequencyDay,
                           medication.startDate, medication.updatedDate, medication.endDate,
                           medication.timeZone, medication.reminderDays, medication.reminderTime,
                           medication.isSynced, medication.isDeleted, "Medication"
                       )
                   )
                }

                // Called after rebuilding the medication items so the view model recomputes its
                // lists from them.
                refreshAll()
            }

            medicationResponse.observe(viewLifecycleOwner) { resource ->
                handleUserMedicationResponse(resource)
            }

            // reminderItems is cleared here only when data is loaded and a refresh is needed;
            // otherwise measurement items are appended to whatever the list already holds, such as
            // medication items.
            reminders.observe(viewLifecycleOwner) { reminders ->
                setReminders(reminders)

                if (isRefreshNeeded() && isDataLoaded()) reminderItems.clear()

                if (reminders.isNotEmpty()) {

                    // A reminder whose type matches no entry in reminderTypeOptions adds nothing.
                    // Each matching option adds all items from
                    // ReminderDataManager.toReminderItems.
                    reminders.forEach { reminder ->
                        reminderTypeOptions.forEach { option ->
                            if (option.name.equals(reminder.type)) reminderItems.addAll(ReminderDataManager.toReminderItems(reminder))
                        }
                    }

                    // Sorts by measurement reminder type first, then by time, so items of one type
                    // stay grouped.
                    reminderItems.sortWith(
                        compareBy<ReminderItem> { it.measurementReminderType }
                            .thenBy { it.hour }
                            .thenBy { it.minute }
                    )
                } else if (isFromFirstMeasurement) {
                    // Runs only when the reminder list is empty and the screen was opened after a
                    // first measurement.
                    showAddReminderScreen()
                    isFromFirstMeasurement = false
                }

                // The toolbar action's visibility depends on the item count, so the toolbar is
                // updated after the items change, but only while the fragment is shown.
                if (!isHidden) updateToolbar()

                // Nothing is submitted if the adapter has not been set.
                binding.remindersAdapter?.run {
                    submitList(adapterItems())
                }
            }
        }
    }

    private fun updateToolbar() {

        homeActivity.run {
            setToolbarTitle(R.string.menu_reminders_title)

            setNavigationVisible(false)
            setMenuVisible(false)

            // The add action is visible only when at least one reminder item exists; with none,
            // the add button bound in the include layout is the entry point instead.
            setToolbarAction(remindersListViewModel.reminderItems.size != 0,
                getString(R.string.add_reminder_toolbar_label),
                false,
                iconRes = R.drawable.ic_add_reminder) {
                launchAddReminder()
            }
        }
    }

    private fun setupAddButton() {
        // The button belongs to the included layout bound in onCreateView, so this must run after
        // the binding exists.
        binding.remindersInclude.addButton.setOnClickListener {
            showAddReminderScreen()
        }
    }

}
