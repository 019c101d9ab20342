/*
 * Shows the reminders screen inside HomeActivity, merging medication reminders and measurement
 * reminders held by ReminderViewModel into one list adapter. onCreateView creates the view model
 * and binding, then onViewCreated wires the adapter, toolbar, add button and LiveData observers in
 * that order. onResume and onHiddenChanged call updateReminderList, which loads or clears
 * reminders depending on the cloud-user and subscription state. The medication observer rebuilds
 * the shared reminderDataList, and the measurement observer appends its items, sorts, and pushes
 * the rebuilt list to the adapter. Adding and editing both launch AddReminderActivity through the
 * host activity with request code 200.
 */
package com.elvodor.foresight.modules.views.reminders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.databinding.AbstractRemindersBinding
import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import java.util.UUID

class RemindersFragment : BaseFragment() {

    // <editor-fold defaultState="collapsed" desc="Compile time constants">
    companion object {
        /**
         * Intent extra key that tells AddReminderActivity which kind of reminder is edited, set to
         * MEDICATION or MEASUREMENTS.
         */
        const val REMINDER_TYPE = "REMINDER_TYPE"

        /**
         * MEDICATION is also the reminderType tag on list rows, which the measurement observer
         * uses to tell medication rows apart from measurement rows.
         */
        const val MEDICATION = "Medication"
        const val MEASUREMENTS = "Measurements"
    }
    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="Top level variables">
    private lateinit var binding: AbstractRemindersBinding
    /**
     * Scoped to this fragment by ViewModelProvider(this), so it survives configuration changes for
     * as long as the fragment does.
     */
    private lateinit var remindersListViewModel: ReminderViewModel
    private lateinit var homeActivity: HomeActivity
    // </editor-fold>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a HomeActivity; any other host makes this cast throw
        // ClassCastException.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before inflating so it can be set as a binding variable right away.
        remindersListViewModel = ViewModelProvider(this).get(ReminderViewModel::class.java)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_reminders,
            container,
            false
        )
        // Uses the view lifecycle so that LiveData-bound expressions stop updating once the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.reminderItem = remindersListViewModel
        // The toolbar binding is nullable, so the view model is given to it only when it exists.
        binding.toolbar?.setViewModel(remindersListViewModel)

        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Reacts only when the fragment is shown again after a hide, because a hidden fragment
        // must not change HomeActivity's shared toolbar.
        if (!hidden) {
            // Re-setup toolbar
            setupToolbar()

            // If, for the current user, reminder list items haven't been loaded yet
            // attempt to load them
            if (remindersListViewModel.reminderListItems.isEmpty() || remindersListViewModel.measurementReminders.isEmpty()) {
                // An empty medication or measurement list triggers a reload, so a user with
                // medication reminders but no measurement reminders reloads each time the screen
                // is shown.
                updateReminderList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from AddReminderActivity refreshes the list.
        updateReminderList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ---- Setup the list adapter
        bindAdapter()

        // ---- Setup the menu toolbar widget
        if (!isHidden) {
            // Skipped while hidden, since the title and action button belong to HomeActivity and
            // another visible screen may own them.
            setupToolbar()
        }

        // ---- Setup the add reminder button
        setAddButtonListener()

        // ---- Observe view model
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // <editor-fold defaultState="collapsed" desc="Private methods: Updating data">
    private fun updateReminderList() {
        // Decides between loading and clearing. Not a cloud user clears the list. A cloud user
        // with a subscription loads reminders. A cloud user without a subscription also clears the
        // list.
        if (!remindersListViewModel.isCloudUserEnabled())
        {
            remindersListViewModel.clearReminders()
        }
        else if (remindersListViewModel.hasSubscription())
        {
            remindersListViewModel.loadReminders()
        }
        else
        {
            remindersListViewModel.clearReminders()
        }
    }
    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="Private methods: Setup ui">
    private fun bindAdapter() {

        // Medication delete requires network. On confirm, the item goes to updateReminder, and
        // then HomeActivity syncs medications if UserProfileManager reports a cloud user.
        // Otherwise the list is cleared when the view model reports no cloud user or no
        // subscription.
        val onDeleteClick: (ReminderMenuAdapterData) -> Unit = { item ->

            if (isNetworkAvailable(homeActivity))
            {
                homeActivity.showCustomDialog(
                    title = homeActivity.getString(R.string.reminder_delete_measurement_title),
                    message = homeActivity.getString(R.string.reminder_delete_measurement_message),
                    leftButtonText = homeActivity.getString(R.string.def_cancel),
                    rightButtonText = homeActivity.getString(R.string.def_confirm),
                    listener = object : CustomDialogFragment.CustomDialogListener {
                        override fun onRightClick(tag: String?) {
                            remindersListViewModel.updateReminder(item)
                            if (UserProfileManager.instance.isCloudUserEnabled()) {
                                homeActivity.syncMedications()
                            } else if (!remindersListViewModel.isCloudUserEnabled() || !remindersListViewModel.hasSubscription()) {
                                remindersListViewModel.clearReminders()
                            }
                        }
                    }
                )
            }
            else
            {
                homeActivity.showErrorDialog(homeActivity.getString(R.string.sign_in_no_network_error))
            }
        }

        val onMedicationClick: (ReminderMenuAdapterData) -> Unit = { item ->
            startEditReminderActivity(item, MEDICATION)
        }

        val onMeasurementClick: (ReminderMenuAdapterData) -> Unit = { item ->
            startEditReminderActivity(item, MEASUREMENTS)
        }

        // Measurement delete has no network check. On confirm, the reminder is removed by
        // measurementId only when that id is non-null, and the list is refreshed either way.
        val onDeleteMeasurementClick: (ReminderMenuAdapterData) -> Unit = { item ->

            homeActivity.showCustomDialog(
                title = homeActivity.getString(R.string.reminder_delete_measurement_title),
                message = homeActivity.getString(R.string.reminder_delete_measurement_message),
                leftButtonText = homeActivity.getString(R.string.def_cancel),
                rightButtonText = homeActivity.getString(R.string.def_confirm),
                listener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onRightClick(tag: String?) {
                        item.measurementId?.let {
                            remindersListViewModel.removeMeasurementReminder(it)
                        }
                        updateReminderList()
                    }
                }
            )
        }

        // The adapter receives the four click callbacks and the view model's reminderListItems as
        // its initial data.
        binding.setReminderViewModel(ReminderListAdapter(
            onDeleteClick,
            onMedicationClick,
            onMeasurementClick,
            onDeleteMeasurementClick,
            requireBaseActivity(),
            remindersListViewModel.reminderListItems
        ))
    }

    /**
     * A new reminder gets a fresh random UUID as its id. Starting it from the activity sends the
     * result to the activity's onActivityResult, not to this fragment.
     */
    private fun startAddReminderActivity() {
        val medicineId = UUID.randomUUID().toString()
        requireActivity().let {
            val intent = Intent(it, AddReminderActivity::class.java)
            intent.putExtra("KEY_MEDICINE_ID", medicineId)
            it.startActivityForResult(intent, 200)
        }
    }

    /**
     * Edit mode sets KEY_IS_EDIT. Medication rows pass their id, and measurement rows pass their
     * measurementId plus their measurement reminder type.
     */
    private fun startEditReminderActivity(item: ReminderMenuAdapterData, reminderType: String) {
        homeActivity.let {
            val intent = Intent(it, AddReminderActivity::class.java)
            intent.putExtra("KEY_IS_EDIT", true)
            // There're 2 types of reminders: user medication and measurement reminders
            if (reminderType == MEDICATION) {
                intent.putExtra("KEY_MEDICINE_ID", item.id)
            } else {
                intent.putExtra("KEY_MEDICINE_ID", item.measurementId.toString())
                intent.putExtra(
                    "KEY_MEASUREMENT_REMINDER_TYPE",
                    item.measurementReminderType
                )
            }
            intent.putExtra(REMINDER_TYPE, reminderType)
            it.startActivityForResult(intent, 200)
        }
    }

    /**
     * The observers are registered after the adapter is bound, because they push rebuilt lists
     * into it.
     */
    private fun observeViewModel() {
        //region User medication
        remindersListViewModel.medicationReminders.observe(viewLifecycleOwner, Observer { items ->
            remindersListViewModel.reminderDataList.clear()

            // Each emission clears the whole reminderDataList, including measurement rows, and
            // rebuilds the medication rows from scratch.
            items.forEach {

                // Sorts each medication's times in place by hour, then minute. For example, 20:15,
                // 08:30, 08:05 becomes 08:05, 08:30, 20:15.
                it.reminderTime?.sortWith(compareBy(
                    { reminder -> reminder.hour },
                    { reminder -> reminder.minute }
                ))

                remindersListViewModel.reminderDataList.add(
                    ReminderMenuAdapterData(
                        id = it.id,
                        medicineID = it.medicineID,
                        medicineName = it.medicineName,
                        frequencyDay = it.frequencyDay,
                        startDate = it.startDate,
                        updatedDate = it.updatedDate,
                        endDate = it.endDate,
                        timeZone = it.timeZone,
                        reminderDays = it.reminderDays,
                        reminderTime = it.reminderTime,
                        isMedicationSynced = it.isSynced,
                        isDeleted = it.isDeleted,
                        reminderType = MEDICATION
                    )
                )
            }
            // Requests the reminders again after medication rows are rebuilt, since the clear
            // above also dropped the measurement rows.
            remindersListViewModel.loadReminders()
        })

        remindersListViewModel.userMedicationResponse.observe(
            viewLifecycleOwner,
            Observer { request -> handleMedicationResponse(request) }
        )
        //endregion

        //region User measurements
        remindersListViewModel.reminders.observe(viewLifecycleOwner, Observer {
            // Stored so that the emptiness check in onHiddenChanged sees the latest measurement
            // list.
            remindersListViewModel.measurementReminders = it
            if (remindersListViewModel.hasSubscription() &&
                remindersListViewModel.isCloudUserEnabled()
            ) {
                // Earlier measurement items are dropped only for a logged-in subscriber; otherwise the
                // existing entries stay and the measurement items are appended.
                remindersListViewModel.reminderDataList.removeAll { data -> data.reminderType != MEDICATION }
            }
            // Each reminder is expanded into rows once for every reminder type option whose name
            // equals its type. A reminder that matches no option adds no rows.
            if (it.isNotEmpty()) {
                it.forEach { reminder ->
                    remindersListViewModel.reminderTypeOptions.forEach { types ->
                        if (types.name.equals(reminder.type)) {
                            remindersListViewModel.reminderDataList.addAll(ReminderDataManager.instance.toListItems(reminder))
                        }
                    }
                }
                // Sorts the whole list, medication rows included, by measurement type, then hour,
                // then minute. compareBy places null keys before any value.
                remindersListViewModel.reminderDataList.sortWith(compareBy(
                    { reminderData -> reminderData.measurementReminderType },
                    { reminderData -> reminderData.measurementReminderHour },
                    { reminderData -> reminderData.measurementReminderMinute }
                ))
            }
            if (!isHidden) {
                // Refreshed here because the toolbar's action button is visible only when
                // reminderDataList is non-empty.
                setupToolbar()
            }
            // Builds the view-type rows from the data. If the list has no ReminderListAdapter, the
            // safe cast yields null and no update happens.
            val reminderList: MutableList<ViewTypeItem>  = remindersListViewModel.buildReminderList()
            (binding.remindersList.adapter as ReminderListAdapter?)?.setReminderMenuDataList(reminderList)
        })
    }

    private fun setAddButtonListener() {
        // Both the toolbar add icon and the action button from setupToolbar open
        // AddReminderActivity for a new reminder with a fresh UUID.
        binding.toolbar?.addIcon?.setOnClickListener {
            homeActivity.let { activity ->
                val intent = Intent(activity, AddReminderActivity::class.java)
                intent.putExtra("KEY_MEDICINE_ID", UUID.randomUUID().toString())
                activity.startActivityForResult(intent, 200)
            }
        }
    }

    private fun setupToolbar() {
        homeActivity.let {
            it.setTitleText(R.string.menu_reminders_title)
            it.setToolbarNavVisible(false)
            it.setTileActionVisible(false)
            // Hides the add action while there are no reminder rows.
            it.setupActionButton(
                visible = remindersListViewModel.reminderDataList.size != 0,
                text = getString(R.string.add_reminder_toolbar_label),
                isMedium = false,
                icon = R.mipmap.icon_add,
                listener = { startAddReminderActivity() }
            )
        }
    }
    // </editor-fold>

    private fun handleMedicationResponse(request: ApiResult<UserMedicationResponse>?) {
        // The loading indicator is hidden in every case first. A null or failed request falls
        // through to the generic server error, as does a successful request with no body. A body
        // reporting success clears the reminders, and a body reporting failure shows its own error
        // text.
        homeActivity.hideLoadingIndicator()
        var isHandled = false
        val isSuccess = request?.isSuccess ?: false
        if (isSuccess) {
            val responseBody: BaseResponseBody? = request?.responseBody
            if (responseBody != null) {
                if (responseBody.success) {
                    isHandled = true
                    remindersListViewModel.clearReminders()
                } else {
                    // The body's own error is shown, so the generic server error dialog is not.
                    isHandled = true
                    homeActivity.showCustomDialog(
                        title = responseBody.error,
                        rightButtonText = homeActivity.getString(R.string.def_ok)
                    )
                }
            }
        }
        // Any response that was not handled above is reported as a server error
        if (!isHandled) {
            homeActivity.showCustomDialog(
                title = homeActivity.getString(R.string.def_server_error),
                rightButtonText = homeActivity.getString(R.string.def_ok)
            )
        }
    }
}
