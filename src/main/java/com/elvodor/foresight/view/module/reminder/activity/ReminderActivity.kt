/*
 * Shows the user's measurement and medication reminders in a grid and lets them switch each one on
 * or off before saving. On create it inflates the binding, gets the ReminderViewModel, sets up the
 * toolbar and grid, then observes the view model's measurements and medications data before asking
 * it to load reminders. Each emission appends ReminderItem entries to the view model's editable
 * list and sorts them. Toggles from the adapter update the view model's items and refresh the save
 * button. Saving hands off to confirmExit and closes the screen once its callback runs.
 */
package com.elvodor.foresight.view.module.reminder.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.entities.user.Reminder
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import ek.ReminderViewModel
import ck.ReminderAdapter
import id.ReminderItem
import nb.ActivityReminderBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import app.analytics.AnalyticsTracker

class ReminderActivity : BaseActivity() {

    /* ---------- ViewModel ---------- */
    private lateinit var reminderViewModel: ReminderViewModel

    /* ---------- Adapter ---------- */
    private var reminderAdapter: ReminderAdapter? = null

    private var _binding: ActivityReminderBinding? = null
    /**
     * Non-null view of _binding, valid only from inflation in onCreate until onDestroy; reading it
     * outside that span throws.
     */
    private val binding get() = _binding!!
    private var shouldRefresh: Boolean = true


    /* ---------- Lifecycle ---------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Scoped to this activity, so the same view model instance survives configuration changes.
        reminderViewModel = ViewModelProvider(this)[ReminderViewModel::class.java]

        setupToolbar()
        // Builds the adapter from listEntries, so it must run after the view model is assigned
        // above.
        setupRecycler()
        // Observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        observeViewModel()

        // load existing reminders
        reminderViewModel.loadReminders()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view hierarchy; binding must not be read after this point.
        _binding = null
    }


    /* ---------- Toolbar ---------- */

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)

        setupToolbarButton(
            visible = true,
            text = getString(R.string.def_save),
        ) {
            AnalyticsTracker.logEvent("REMINDER", "REMINDER_SAVE_ACTION")
            saveAndExit()
        }

        // Save starts disabled and is switched on only by the toggle handler, when hasChanges
        // reports an edit.
        setToolbarButtonEnabled(false)
        setToolbarTitleText(getString(R.string.reminders_title))
    }


    /* ---------- Recycler ---------- */

    private fun setupRecycler() {

        //send the unified list to adapter
        reminderAdapter = ReminderAdapter(
            items = reminderViewModel.listEntries(),
            onItemToggled = onItemToggled
        )

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        binding.rvReminders.layoutManager =
            GridLayoutManager(this, resources.getInteger(R.integer.reminder_grid_column_number))

        binding.rvReminders.adapter = reminderAdapter
    }

    /* ---------- ViewModel Observers ---------- */

    private fun observeViewModel() {

        val viewModel = reminderViewModel
        reminderViewModel.measurements.observe(this) { reminders ->
            buildReminderList(viewModel, this, reminders)
        }

        reminderViewModel.medications.observe(this) { medications ->
            buildMedicationList(viewModel, this, medications)
        }
    }

    private fun buildReminderList(viewModel: ReminderViewModel, reminderActivity: ReminderActivity, reminders: java.util.ArrayList<Reminder>?) {

        // A null or empty emission skips building, but the rows are still submitted and visibility
        // is still updated below.
        if (!reminders.isNullOrEmpty()) {
            reminders.forEach { reminder ->
                reminder.reminderList.forEach { data ->
                    val hour = data.hour?.toInt()
                    val minute = data.minute

                    // Drops an entry with a missing hour or minute; return@forEach skips only this
                    // entry, not the rest of the list.
                    if (hour == null || minute == null) return@forEach

                    // Also skips entries whose type the view model reports as disabled, and
                    // entries with hour -1.
                    if(reminderActivity.reminderViewModel.isTypeEnabled(reminder.type).not() ||
                        (hour == -1)) return@forEach

                    viewModel.itemsForEdit().add(
                        ReminderItem(
                            id = reminder.id,
                            hour = hour,
                            minute = minute,
                            type = reminder.type,
                            days = data.days,
                            isEnabled = data.isEnabled,
                            isSynced = reminder.isSynced,
                            source = "Measurements",
                            updatedDate=reminder.date
                        )
                    )
                }
            }
            // Sort final list by source, then hour, then minute
            viewModel.itemsForEdit().sortWith(
                compareBy<ReminderItem> { it.source }
                    .thenBy { it.hour }
                    .thenBy { it.minute }
            )
        }
        // Submitted after building, so the adapter reflects this emission.
        reminderAdapter?.submitList(reminderViewModel.rows())

        // The grid is hidden whenever items is empty and shown otherwise.
        if (viewModel.items.isEmpty()) {
            binding.rvReminders.hide()
        } else {
            binding.rvReminders.show()
        }
    }

    private fun buildMedicationList(viewModel: ReminderViewModel, reminderActivity: ReminderActivity, medications: java.util.ArrayList<UserMedication>) {
        // Each reminder time becomes its own item, sharing the medication's id, days, end date and
        // update date.
        medications.forEach { medication ->
            medication.reminderTime?.forEach { time ->
                if (time.hour == -1) return@forEach

                viewModel.itemsForEdit().add(
                    ReminderItem(
                        id = medication.id,
                        hour = time.hour,
                        minute = time.minute,
                        type = medication.medicineName,
                        days = reminderActivity.reminderViewModel.toReminderDay(medication.reminderDays),
                        isEnabled = time.isEnabled == 1,
                        isSynced = medication.isSynced,
                        source = "Medication",
                        endDate=medication.endDate,
                        updatedDate=medication.updatedDate
                    )
                )
            }
        }
        // Uses the same order as measurements. For example, Medication 07:30, Measurements 09:15
        // and Medication 07:05 sort as Measurements 09:15, Medication 07:05, Medication 07:30,
        // because "Measurements" precedes "Medication" as a string.
        viewModel.itemsForEdit().sortWith(
            compareBy<ReminderItem> { it.source }
                .thenBy { it.hour }
                .thenBy { it.minute }
        )
        // Unlike the measurement path, this one ends with refreshItems instead of submitting rows
        // itself.
        reminderViewModel.refreshItems()
    }

    /* ---------- Save / Exit ---------- */
    private fun saveAndExit() {
        showLoadingIndicator()
        // The screen stays open until confirmExit invokes this block, which hides the loader,
        // disables save and finishes.
        reminderViewModel.confirmExit(this) {
            hideLoadingIndicator()
            setToolbarButtonEnabled(false)
            shouldRefresh = true
            finish()
        }
    }

    // called when user toggles an item
    private val onItemToggled: (ReminderItem, Boolean) -> Unit =
        onItemToggled@{ item, isEnabled ->

            if (isEnabled) {
                // Counts the enabled entries in the view model's items at the moment of the
                // toggle.
                val currentEnabledCount =
                    reminderViewModel.items.count { it.isEnabled }

                // Six or more enabled entries reject the toggle: save is disabled, and the
                // non-cancelable dialog must be closed with its button.
                if (currentEnabledCount > 5) {
                    setToolbarButtonEnabled(false)

                    showCustomDialog(
                        title = getString(R.string.reminder_maximum_count_title),
                        message = getString(R.string.reminder_exceeded_max_message),
                        rightButtonText = getString(R.string.def_ok),
                        cancelable = false,
                        listener = object : CustomDialogFragment.CustomDialogListener {
                            override fun onBottomClicked(buttonText: String) {
                                // On dismissal the item is switched back off and the whole list is
                                // redrawn. Save is then re-enabled only if hasChanges still
                                // reports edits.
                                item.isEnabled = false
                                reminderAdapter?.notifyDataSetChanged()
                                setToolbarButtonEnabled(reminderViewModel.hasChanges())
                            }
                        }
                    )
                    // Returning early means the rejected toggle is not saved and the final
                    // save-button update is skipped.
                    return@onItemToggled
                }
                // An accepted enable passes the whole items list to saveItems.
                reminderViewModel.saveItems(reminderViewModel.items)
            } else {
                // Disable the matching item
                val matchedItem = reminderViewModel.items.firstOrNull { it.type == item.type && it.hour == item.hour && it.minute == item.minute }
                // The match is by type, hour and minute rather than identity. Only the first match
                // is switched off, and nothing changes if none matches.
                matchedItem?.isEnabled = false
            }

            // Both accepted paths end here, enabling save only while hasChanges reports edits.
            setToolbarButtonEnabled(reminderViewModel.hasChanges())
        }
}
