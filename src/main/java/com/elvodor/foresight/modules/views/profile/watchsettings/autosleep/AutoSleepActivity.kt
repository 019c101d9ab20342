package com.elvodor.foresight.modules.views.profile.watchsettings.autosleep

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.logging.TaggedLogger
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * Activity for editing the auto sleep window and switching auto sleep on or off.
 * Reads the current configuration from [AutoSleepViewModel], fills the hour and
 * AM/PM dropdowns and saves the selection when the user leaves the screen.
 */
class AutoSleepActivity : BaseActivity() {

    /**
     * Assigned in onCreate. Every use goes through ?., so calls made before that do nothing.
     */
    private var viewModel: AutoSleepViewModel? = null

    //options shown in the dropdowns, each label mapped to itself.
    private var hourOptions: Map<String, String>? = null
    /**
     * Filled only when UserProfileManager.is24HourFormat is true, while hourOptions and
     * meridianOptions are filled only when it is false. The unused maps stay null, so the select
     * functions skip them.
     */
    private var hour24Options: Map<String, String>? = null
    private var meridianOptions: Map<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_sleep)

        viewModel = ViewModelProvider(this).get(AutoSleepViewModel::class.java)

        // Observers are added before the dropdowns are filled. LiveData delivers values only once
        // the activity is started, which is after onCreate has populated the options and set the
        // switch listener.
        setupObservers()
        initToolbar()
        setupSwitchAndDropdowns()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home button goes through onBackPressed, so it saves the schedule the
            // same way as the back key.
            onBackPressed()
        }

        // Returns true for every item, so no menu item falls through to the superclass.
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reads the dropdown selections and saves them, so every back navigation stores the
        // schedule.
        saveSelectedSchedule()
    }

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    /**
     * [initToolbar] is to set the default toolbar
     */
    private fun initToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true)
        setToolbarTitle(getString(R.string.auto_sleep_label))
        setHomeButtonEnabled(true)
        findViewById<SwitchCompat>(ViewIds.toolbar_switch).showView()
    }

    /**
     * [setupSwitchAndDropdowns] listens to the auto sleep switch and fills
     * the dropdowns with the hour and AM/PM options
     */
    private fun setupSwitchAndDropdowns() {
        findViewById<SwitchCompat>(ViewIds.toolbar_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            AnalyticsTracker.trackScreenAction(
                "AUTO_SLEEP",
                "PROFILE_AUTO_SLEEP_ON_OFF_ACTION"
            )
            TaggedLogger.log("Update", "Auto sleep value changed by user")
            // A null tag counts as false, which means a user change. The stored value is flipped
            // from its current value, not set from isChecked.
            if (!(compoundButton.tag as Boolean? ?: false)) {
                viewModel?.let { it.setAutoSleepEnabled(!(it.getAutoSleepEnabled().value ?: false)) }
            }
            // The dropdowns follow the switch on every change, including changes made by the
            // observer.
            findViewById<CustomDropDown>(ViewIds.hour_start_time_drop_down).isEnabled =
                isChecked
            findViewById<CustomDropDown>(ViewIds.meridian_start_time_drop).isEnabled =
                isChecked
            findViewById<CustomDropDown>(ViewIds.hour_end_time_drop_down).isEnabled =
                isChecked
            findViewById<CustomDropDown>(ViewIds.meridian_end_time_drop).isEnabled =
                isChecked
        }

        if (UserProfileManager.is24HourFormat()) {

            // Each option maps to itself. toMap keeps list order, and the select functions rely on
            // that order as the dropdown index. Duplicate labels collapse into one entry.
            hour24Options =
                viewModel?.getHourOptions24()?.map { it to it }?.toMap()

            hour24Options?.let {
                populateDropDown(findViewById(ViewIds.hour_start_time_drop_down), it, true)
            }
            findViewById<CustomDropDown>(ViewIds.meridian_start_time_drop).hideView()

            hour24Options?.let {
                populateDropDown(findViewById(ViewIds.hour_end_time_drop_down), it, true)
            }
            findViewById<CustomDropDown>(ViewIds.meridian_end_time_drop).hideView()
        } else {

            hourOptions =
                viewModel?.getHourOptions12()?.map { it to it }?.toMap()
            meridianOptions =
                viewModel?.getMeridianOptions(this)?.map { it to it }?.toMap()

            hourOptions?.let {
                populateDropDown(findViewById(ViewIds.hour_start_time_drop_down), it, true)
            }

            meridianOptions?.let {
                // The AM/PM lists pass false, so their first entry stays selectable, unlike the
                // hour lists.
                populateDropDown(findViewById(ViewIds.meridian_start_time_drop), it, false)
            }
            findViewById<CustomDropDown>(ViewIds.meridian_start_time_drop).showView()

            hourOptions?.let {
                populateDropDown(findViewById(ViewIds.hour_end_time_drop_down), it, true)
            }

            meridianOptions?.let {
                populateDropDown(findViewById(ViewIds.meridian_end_time_drop), it, false)
            }
            findViewById<CustomDropDown>(ViewIds.meridian_end_time_drop).showView()
        }

    }

    /**
     * observe sleep times and enabled state from [viewModel]
     * and reflect them in the dropdowns and the switch.
     */
    private fun setupObservers() {
        viewModel?.let {
            it.getSleepStartTime().observe(this, StartTimeObserver(it, this))
            it.getSleepEndTime().observe(this, EndTimeObserver(it, this))
            it.getAutoSleepEnabled().observe(this, Observer { isEnabled ->
                //the tag marks a change made by code, so the switch listener
                // does not treat it as a user action
                findViewById<SwitchCompat>(ViewIds.toolbar_switch).tag = true
                findViewById<SwitchCompat>(ViewIds.toolbar_switch).isChecked = isEnabled
                // Reset so that later taps are treated as user changes again.
                findViewById<SwitchCompat>(ViewIds.toolbar_switch).tag = false
            })
        }
    }

    /**
     * populate [CustomDropDown] with data, or hide it when there is
     * at most one option
     *
     * @param dropDown the [CustomDropDown] to fill
     * @param options options to show
     * @param disabledFirstItem enables or disables first item
     */
    private fun populateDropDown(
        dropDown: CustomDropDown,
        options: Map<String, String>,
        disabledFirstItem: Boolean
    ) {
        // With zero or one option the dropdown is hidden instead of filled.
        if (options.size <= 1)
            dropDown.hideView()
        else {
            dropDown.populate(options, rightAligned = false, firstItemHint = disabledFirstItem)
        }
    }


    /**
     * [StartTimeObserver] selects the start hour and AM/PM in the
     * dropdowns once the start time is changed.
     */
    internal class StartTimeObserver(
        private val viewModel: AutoSleepViewModel,
        private val activity: AutoSleepActivity
    ) : Observer<Calendar> {

        override fun onChanged(calendar: Calendar?) {
            // A null calendar becomes hour 0, which is shown as 12 AM in 12-hour mode.
            var hour = calendar?.get(Calendar.HOUR_OF_DAY) ?: 0
            var meridian = activity.getString(R.string.def_am)

            if (!viewModel.is24HourFormat()) {
                // Converts the hour of day to 12-hour form, for example 0 -> 12 AM, 9 -> 9 AM, 12
                // -> 12 PM, 21 -> 9 PM.
                if (hour > 12) {
                    meridian = activity.getString(R.string.def_pm)
                    hour -= 12
                } else if (hour == 12) {
                    meridian = activity.getString(R.string.def_pm)
                } else if (hour == 0) {
                    hour = 12
                }

                activity.selectStartTime(activity.hourOptions, hour, meridian)
            } else {
                // The hour is passed unchanged as 0-23 and the meridian stays AM. The meridian
                // step in selectStartTime runs only when meridianOptions was filled.
                activity.selectStartTime(activity.hour24Options, hour, meridian)
            }
        }
    }

    /**
     * [EndTimeObserver] selects the end hour and AM/PM in the
     * dropdowns once the end time is changed.
     */
    internal class EndTimeObserver(
        private val viewModel: AutoSleepViewModel,
        private val activity: AutoSleepActivity
    ) :
        Observer<Calendar> {

        override fun onChanged(calendar: Calendar?) {
            // Same conversion as StartTimeObserver: a null calendar becomes hour 0, and 21 becomes
            // 9 PM.
            var hour = calendar?.get(Calendar.HOUR_OF_DAY) ?: 0
            var meridian = activity.getString(R.string.def_am)

            if (!viewModel.is24HourFormat()) {
                if (hour > 12) {
                    meridian = activity.getString(R.string.def_pm)
                    hour -= 12
                } else if (hour == 12) {
                    meridian = activity.getString(R.string.def_pm)
                } else if (hour == 0) {
                    hour = 12
                }

                activity.selectEndTime(activity.hourOptions, hour, meridian)
            } else {
                activity.selectEndTime(activity.hour24Options, hour, meridian)
            }
        }

    }

    /**
     * [selectStartTime] selects the given hour and meridian in the
     * start time dropdowns.
     */
    private fun selectStartTime(
        options: Map<String, String>?,
        hour: Int,
        meridian: String
    ) {
        options?.let {
            for (index in it.entries.withIndex()) {
                // Every option value must parse as Int, or toInt throws. The loop does not stop at
                // a match, so the last matching entry is selected. With no match the selection is
                // left unchanged.
                if (index.value.value.toInt() == hour) {
                    findViewById<CustomDropDown>(ViewIds.hour_start_time_drop_down).setSelection(index.index)
                }
            }
        }

        meridianOptions?.let {
            for (index in it.entries.withIndex()) {
                // The match is exact and case sensitive, against the same def_am/def_pm strings
                // the observers pass in.
                if (index.value.value == meridian) {
                    findViewById<CustomDropDown>(ViewIds.meridian_start_time_drop).setSelection(index.index)
                }
            }
        }
    }

    /**
     * [selectEndTime] selects the given hour and meridian in the
     * end time dropdowns.
     */
    private fun selectEndTime(
        options: Map<String, String>?,
        hour: Int,
        meridian: String
    ) {
        options?.let {
            for (index in it.entries.withIndex()) {
                // Same rules as the start hour: values must parse as Int, and the last match wins.
                if (index.value.value.toInt() == hour) {
                    findViewById<CustomDropDown>(ViewIds.hour_end_time_drop_down).setSelection(index.index)
                }
            }
        }

        meridianOptions?.let {
            for (index in it.entries.withIndex()) {
                if (index.value.value == meridian) {
                    findViewById<CustomDropDown>(ViewIds.meridian_end_time_drop).setSelection(index.index)
                }
            }
        }
    }


    /**
     * [saveSelectedSchedule] saves the times selected in the dropdowns,
     * without meridians when [AutoSleepViewModel.is24HourFormat] is set
     *
     */
    private fun saveSelectedSchedule() {
        // Empty meridians tell saveSleepWindow that the hours are already 0-23.
        if (viewModel?.is24HourFormat() == true) {
            saveSchedule(
                findViewById<CustomDropDown>(ViewIds.hour_start_time_drop_down).selectedItem.toString(),
                "",
                findViewById<CustomDropDown>(ViewIds.hour_end_time_drop_down).selectedItem.toString(),
                ""
            )
        } else {
            saveSchedule(
                findViewById<CustomDropDown>(ViewIds.hour_start_time_drop_down).selectedItem.toString(),
                findViewById<CustomDropDown>(ViewIds.meridian_start_time_drop).selectedItem.toString(),
                findViewById<CustomDropDown>(ViewIds.hour_end_time_drop_down).selectedItem.toString(),
                findViewById<CustomDropDown>(ViewIds.meridian_end_time_drop).selectedItem.toString()
            )
        }
    }

    /**
     * [saveSchedule] will save the Sleep schedule settings
     *
     */
    private fun saveSchedule(
        startTimeHr: String,
        startTimeMr: String,
        endTimeHr: String,
        endTimeMr: String
    ) {
        viewModel?.setSleepWindow(startTimeHr, startTimeMr, endTimeHr, endTimeMr)
    }
}
