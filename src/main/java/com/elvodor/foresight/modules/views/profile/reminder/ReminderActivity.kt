/*
 * Shows the user's measurement and medication reminders in a grid and lets them toggle each one
 * before saving. Loading runs as a chain. onCreate asks the view model for medication reminders.
 * MedicationObserver turns each medication time into a row in the view model's allReminders and
 * then requests the measurement reminders. ReminderListObserver appends those rows, re-sorts the
 * combined list and hands the built list items to the adapter. The check listener shares the view
 * model's filteredReminders, limits how many rows may be enabled and keeps the save button in step
 * with hasChanges.
 */
package com.elvodor.foresight.modules.views.profile.reminder

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R

class ReminderActivity : BaseActivity()
{
    /**
     * Assigned first in onCreate. The observers and the check listener reach it through the
     * activity, so none of them may run before onCreate sets it.
     */
    private lateinit var reminderViewModel: ReminderListViewModel
    /**
     * Created in setupRecyclerView. Until then the null-safe call in ReminderListObserver skips
     * the list update.
     */
    private var adapter: ReminderListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder)
        reminderViewModel = ViewModelProvider(this)[ReminderListViewModel::class.java]

        initToolbar()
        // setupRecyclerView runs before observeReminders so the adapter exists when the first
        // reminder list is delivered. Otherwise setReminders would be skipped.
        setupRecyclerView()
        observeReminders()
        // Starts the load chain. Measurement reminders are requested from MedicationObserver after
        // the medication result arrives.
        reminderViewModel.fetchMedicationReminders()
    }

    /**
     * Supplies BaseActivity with the toolbar title view from this layout.
     */
    override fun getTitleView() = findViewById<TextView>(ViewIds.tv_toolbar_title)

    override fun getActionButton() = findViewById<AppCompatButton>(ViewIds.toolbar_button)

    /**
     * Orders rows by type alone. compareValues places a null type before any non-null one.
     */
    private class ReminderPrimaryComparator : Comparator<ReminderAdapterData>
    {
        override fun compare(a: ReminderAdapterData, b: ReminderAdapterData) = compareValues(a.type, b.type)
    }
    /**
     * Breaks ties from the wrapped comparator by hour.
     */
    private class ReminderSecondaryComparator(private val comparator: Comparator<ReminderAdapterData>) : Comparator<ReminderAdapterData>
    {
        override fun compare(a: ReminderAdapterData, b: ReminderAdapterData): Int
        {
            val res = comparator.compare(a, b)
            return if (res == 0) compareValues(a.hour, b.hour) else res
        }
    }
    /**
     * Chained as tertiary(secondary(primary)), this sorts by type, then hour, then minute. Two
     * rows of one type at 8:30 and 8:05 tie on type and hour, so minute 5 before 30 puts 8:05
     * first.
     */
    private class ReminderTertiaryComparator(private val comparator: Comparator<ReminderAdapterData>) : Comparator<ReminderAdapterData>
    {
        override fun compare(a: ReminderAdapterData, b: ReminderAdapterData): Int
        {
            val res = comparator.compare(a, b)
            return if (res == 0) compareValues(a.minute, b.minute) else res
        }
    }

    /**
     * Adds the measurement reminders to the medication rows already collected in allReminders,
     * then refreshes the grid.
     */
    private class ReminderListObserver(private val viewModel: ReminderListViewModel,
                                       private val activity: ReminderActivity) : Observer<ArrayList<Reminder>>
    {
        override fun onChanged(reminders: ArrayList<Reminder>?)
        {
            if (reminders != null && reminders.isNotEmpty())
            {
                reminders.forEach {
                    it.reminderList.forEach { rData ->
                        val hour = rData.hour?.toInt()
                        val minute = rData.minute
                        // A row is kept only when hour and minute are both present, the hour is
                        // not -1, and the view model reports the reminder's type as enabled. Each
                        // time in reminderList yields its own row.
                        if (hour != null && minute != null && activity.reminderViewModel.isReminderTypeEnabled(it.type) && hour != -1)
                        {
                            viewModel.allReminders.add(ReminderAdapterData(
                                    it.id,
                                    hour, minute, it.type!!, rData.days, rData.isEnabled,
                                    isSynced = it.isSynced, reminderType = "Measurements", reminderDate = it.date
                            ))
                        }
                    }
                }
                // Sorts the whole allReminders list. Medication rows carry the medicine name in
                // the type field, so they sort among the measurement rows by that text.
                viewModel.allReminders.sortWith(ReminderTertiaryComparator(ReminderSecondaryComparator(ReminderPrimaryComparator())))
            }

            // Runs even when the delivered list is null or empty, so the grid is still rebuilt
            // from any medication rows already in allReminders.
            activity.adapter?.setReminders(activity.reminderViewModel.buildListItems())

            // The grid is hidden when filteredReminders is null or empty, even if allReminders
            // holds rows.
            if (viewModel.filteredReminders.isNullOrEmpty())
            {
                hideView(activity.findViewById(ViewIds.rv_reminders))
            }
            else
            {
                showView(activity.findViewById(ViewIds.rv_reminders))
            }
        }
    }

    private class MedicationPrimaryComparator : Comparator<ReminderAdapterData>
    {
        override fun compare(a: ReminderAdapterData, b: ReminderAdapterData) = compareValues(a.type, b.type)
    }
    private class MedicationSecondaryComparator(private val comparator: Comparator<ReminderAdapterData>) : Comparator<ReminderAdapterData>
    {
        override fun compare(a: ReminderAdapterData, b: ReminderAdapterData): Int
        {
            val res = comparator.compare(a, b)
            return if (res == 0) compareValues(a.hour, b.hour) else res
        }
    }
    private class MedicationTertiaryComparator(private val comparator: Comparator<ReminderAdapterData>) : Comparator<ReminderAdapterData>
    {
        override fun compare(a: ReminderAdapterData, b: ReminderAdapterData): Int
        {
            val res = comparator.compare(a, b)
            return if (res == 0) compareValues(a.minute, b.minute) else res
        }
    }

    /**
     * Turns each medication's reminder times into rows and then requests the measurement
     * reminders. This observer does not touch the adapter; the grid is rebuilt when
     * ReminderListObserver receives the measurement reminders.
     */
    private class MedicationObserver(private val viewModel: ReminderListViewModel,
                                     private val activity: ReminderActivity) : Observer<ArrayList<UserMedication>>
    {
        override fun onChanged(medications: ArrayList<UserMedication>)
        {
            medications.forEach { userMedication ->
                val medicationTimes = userMedication.reminderTime
                medicationTimes?.forEach {
                    // A null reminderTime list adds nothing for that medication. Each kept time
                    // shares the medication's days, converted by toReminderDay, and its end and
                    // updated dates. The stored enabled flag counts as on only when it equals 1.
                    if (it.hour != -1)
                    {
                        viewModel.allReminders.add(ReminderAdapterData(
                                userMedication.id, it.hour, it.minute, userMedication.medicineName, activity.reminderViewModel.toReminderDay(userMedication.reminderDays),
                                it.isEnabled == 1, isSynced = userMedication.isSynced, reminderType = "Medication",
                                endDate = userMedication.endDate, reminderDate = userMedication.updatedDate
                        ))
                    }
                }
            }
            viewModel.allReminders.sortWith(MedicationTertiaryComparator(MedicationSecondaryComparator(MedicationPrimaryComparator())))
            activity.reminderViewModel.fetchReminders()
        }
    }

    /**
     * Both observers are bound to this activity's lifecycle, so LiveData stops delivering to them
     * once it is destroyed.
     */
    private fun observeReminders()
    {
        reminderViewModel.getReminders().observe(this, ReminderListObserver(reminderViewModel, this))
        reminderViewModel.getMedications().observe(this, MedicationObserver(reminderViewModel, this))
    }

    private fun initToolbar()
    {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        // The save action logs an analytics event before saving and closing.
        setupActionButton(true, getString(R.string.def_save)) {
            AnalyticsTracker.trackScreenAction("REMINDER", "REMINDER_SAVE_ACTION")
            saveRemindersAndFinish()
        }
        // Outside the limit dialog's path, the check listener enables the button only through
        // hasChanges, so it stays off until there are unsaved edits.
        setSaveButtonEnabled(false)
        setToolbarTitle(getString(R.string.reminders_title))
    }

    /**
     * Passed to the adapter as the toggle callback, receiving the row and its new checked state.
     */
    private val itemCheckListener: (ReminderAdapterData, Boolean) -> Unit = { item, isChecked ->

        if (isChecked)
        {
            val reminders = reminderViewModel.filteredReminders
            var activeCount = 0
            // Counts every enabled row in filteredReminders. Six enabled rows give 6 > 5 and open
            // the limit dialog, while five pass.
            reminders.forEach { if (it.isEnabled) activeCount++ }

            // At most five reminders may be enabled at once
            if (activeCount > 5)
            {
                setSaveButtonEnabled(false)
                showMessageDialog(
                        title = getString(R.string.reminder_maximum_count_title),
                        message = getString(R.string.reminder_exceeded_max_message),
                        positiveButtonText = getString(R.string.def_ok),
                        isCancelable = false,
                        listener = object : CustomDialogFragment.DialogListener
                        {
                            // The dialog is not cancelable, so this button is how it closes. It
                            // unchecks the toggled row, redraws the whole grid and recomputes the
                            // save state.
                            override fun onRightClick(tag: String?)
                            {
                                item.isEnabled = false
                                adapter?.notifyDataSetChanged()
                                setSaveButtonEnabled(reminderViewModel.hasChanges())
                            }
                        })
            } else
            {
                // Assigns the same list back, then recomputes whether the save button should be
                // active.
                reminderViewModel.filteredReminders = reminders
                setSaveButtonEnabled(reminderViewModel.hasChanges())
            }
        } else
        {
            // Nothing is changed if no filtered row has this type, hour and minute.
            // The type is compared as well as the hour and minute.
            val changedItem = reminderViewModel.filteredReminders.firstOrNull { it.type == item.type && it.hour == item.hour && it.minute == item.minute }
            changedItem?.isEnabled = false
            setSaveButtonEnabled(reminderViewModel.hasChanges())
        }
    }

    private fun setupRecyclerView()
    {
        // The adapter starts from the view model's listItems. Later data reaches it through
        // setReminders.
        adapter = ReminderListAdapter(reminderViewModel.listItems, itemCheckListener)
        // The column count comes from an integer resource, so it can vary with the device
        // configuration.
        val columnCount = resources.getInteger(R.integer.reminder_grid_column_number)
        findViewById<RecyclerView>(ViewIds.rv_reminders).layoutManager = GridLayoutManager(this, columnCount)
        findViewById<RecyclerView>(ViewIds.rv_reminders).adapter = adapter
    }

    private fun saveRemindersAndFinish()
    {
        // Saving goes through the view model, and the button is disabled before finish() closes
        // the screen.
        reminderViewModel.saveReminders()
        setSaveButtonEnabled(false)
        finish()
    }
}
