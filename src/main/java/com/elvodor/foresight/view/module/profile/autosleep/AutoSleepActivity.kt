/*
 * Edits an auto sleep window with start and end hour drop-downs, optional AM/PM drop-downs and an
 * on/off switch in the toolbar. onCreate gets the view model, inflates the layout, registers
 * LiveData observers, builds the toolbar and then fills the drop-downs. The observers deliver only
 * once the activity is started, so the option maps are filled before any time is selected. Stored
 * times flow from the view model into drop-down selections, and switch taps are written back to
 * it. Leaving the screen sets a result and passes the current selections to the view model's save.
 */
package com.elvodor.foresight.view.module.profile.autosleep

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import databinding.ActivityAutoSleepBinding
import logging.Logger
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import viewmodel.AutoSleepViewModel
import java.util.Calendar

class AutoSleepActivity : BaseActivity() {

    private var binding: ActivityAutoSleepBinding? = null
    private var viewModel: AutoSleepViewModel? = null
    /**
     * Each map uses the same string as key and value; its insertion order gives the index that the
     * select methods pass to setSelection.
     */
    private var hours24Options: Map<String, String>? = null
    private var hours12Options: Map<String, String>? = null
    private var meridianOptions: Map<String, String>? = null

    override val toolbarTitleView: TextView
        get() = binding!!.toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this)[AutoSleepViewModel::class.java]
        binding = ActivityAutoSleepBinding.inflate(layoutInflater)

        setContentView(binding!!.root)

        observeViewModel()
        initToolbar()
        setupDropDowns()
    }

    private fun observeViewModel() {
        viewModel?.let { vm ->
            // Observe start time changes
            vm.startTime.observe(this) { calendar ->
                updateStartTime(calendar, vm)
            }

            // Observe end time changes
            vm.endTime.observe(this) { calendar ->
                updateEndTime(calendar, vm)
            }

            // Observe enabled state changes
            vm.isEnabled.observe(this) { enabled ->
                updateSwitch(enabled)
            }
        }
    }

    /**
     * Turns the hour of day into a 12-hour value and a meridian when the view model is not in
     * 24-hour mode. For example, 15 becomes 3 PM, 12 stays 12 PM and 0 becomes 12 AM. A null
     * calendar is treated as hour 0. In 24-hour mode the AM string is passed along, but it selects
     * nothing unless meridianOptions was filled.
     */
    private fun updateStartTime(calendar: Calendar?, vm: AutoSleepViewModel) {
        var hour = calendar?.get(Calendar.HOUR_OF_DAY) ?: 0
        val meridian: String

        if (!vm.is24HourFormat) {
            meridian = when {
                hour > 12 -> {
                    hour -= 12
                    getString(R.string.def_pm)
                }
                hour == 12 -> getString(R.string.def_pm)
                hour == 0 -> {
                    hour = 12
                    getString(R.string.def_am)
                }
                else -> getString(R.string.def_am)
            }
            selectStartTime(hours12Options, hour, meridian)
        } else {
            meridian = getString(R.string.def_am)
            selectStartTime(hours24Options, hour, meridian)
        }
    }

    /**
     * Same conversion as updateStartTime, applied to the end drop-downs: 23 gives 11 PM and 0
     * gives 12 AM.
     */
    private fun updateEndTime(calendar: Calendar?, vm: AutoSleepViewModel) {
        var hour = calendar?.get(Calendar.HOUR_OF_DAY) ?: 0
        val meridian: String

        if (!vm.is24HourFormat) {
            meridian = when {
                hour > 12 -> {
                    hour -= 12
                    getString(R.string.def_pm)
                }
                hour == 12 -> getString(R.string.def_pm)
                hour == 0 -> {
                    hour = 12
                    getString(R.string.def_am)
                }
                else -> getString(R.string.def_am)
            }
            selectEndTime(hours12Options, hour, meridian)
        } else {
            meridian = getString(R.string.def_am)
            selectEndTime(hours24Options, hour, meridian)
        }
    }

    private fun updateSwitch(enabled: Boolean) {
        // The tag marks programmatic changes so the listener does not write them back
        binding!!.toolbar.toolbarSwitch.tag = true
        // The listener runs synchronously inside this assignment and only if the checked state
        // actually changes, so the tag must be reset right after it.
        binding!!.toolbar.toolbarSwitch.isChecked = enabled
        binding!!.toolbar.toolbarSwitch.tag = false
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity. saveSettings
        // can still run after that because binding stays non-null until onDestroy.
        setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
        super.onBackPressed()
        saveSettings()
    }

    private fun saveSettings() {
        val is24HourFormat = viewModel?.is24HourFormat ?: false

        if (is24HourFormat) {
            // In 24-hour mode the hidden meridian drop-downs are not read, and empty periods are
            // passed instead.
            saveAutoSleep(binding!!.hourStartTimeDropDown.selectedItem.toString(), "", binding!!.hourEndTimeDropDown.selectedItem.toString(), "", this)
        } else {
            saveAutoSleep(
                binding!!.hourStartTimeDropDown.selectedItem.toString(),
                binding!!.meridianStartTimeDrop.selectedItem.toString(),
                binding!!.hourEndTimeDropDown.selectedItem.toString(),
                binding!!.meridianEndTimeDrop.selectedItem.toString(),
                this
            )
        }
    }

    private fun saveAutoSleep(
        startTime: String,
        startPeriod: String,
        endTime: String,
        endPeriod: String,
        context: Context
    ) {
        viewModel?.save(startTime, startPeriod, endTime, endPeriod, context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any binding!! access throws.
        binding = null
    }

    private fun initToolbar() {
        setupToolbar(binding!!.toolbar.toolbar, true)
        val titleString = getString(R.string.auto_sleep_label)
        setToolbarTitleText(titleString)
        setActionBarBackVisible(true)
        ViewUtils.show(binding!!.toolbar.toolbarSwitch)
    }

    private fun setupDropDowns() {
        // The analytics event and the log line run on every change, including those made by
        // updateSwitch. The drop-downs are enabled or disabled to match isChecked whatever the tag
        // is.
        binding!!.toolbar.toolbarSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            AnalyticsTracker.trackEvent("AUTO_SLEEP", "PROFILE_AUTO_SLEEP_ON_OFF_ACTION")
            Logger.log("Update", "Auto sleep value changed by user")
            // A null tag counts as false, so a change made before updateSwitch has ever run is
            // treated as a user change.
            val tag: Boolean = if (compoundButton.tag != null) compoundButton.tag as Boolean else false
            if (!tag) {
                viewModel?.let { vm ->
                    vm.setAutoSleepEnabled(!(vm.isEnabled.value ?: false))
                }
            }
            binding!!.hourStartTimeDropDown.isEnabled = isChecked
            binding!!.meridianStartTimeDrop.isEnabled = isChecked
            binding!!.hourEndTimeDropDown.isEnabled = isChecked
            binding!!.meridianEndTimeDrop.isEnabled = isChecked
        }

        // The layout follows UserDataManager here, while updateStartTime, updateEndTime and
        // saveSettings use the view model's is24HourFormat.
        if (UserDataManager.isTwentyFourHourFormat()) {
            hours24Options = viewModel?.hours24Values?.associateWith { it }
            hours24Options?.let {
                setupDropDown(binding!!.hourStartTimeDropDown, it, isSorted = true)
            }
            ViewUtils.hide(binding!!.meridianStartTimeDrop)
            hours24Options?.let {
                setupDropDown(binding!!.hourEndTimeDropDown, it, isSorted = true)
            }
            ViewUtils.hide(binding!!.meridianEndTimeDrop)
        } else {
            hours12Options = viewModel?.hours12Values?.associateWith { it }
            // Meridian options are built only in 12-hour mode, so in 24-hour mode meridianOptions
            // stays null and the meridian loops in the select methods do nothing.
            meridianOptions = viewModel?.meridianValues(this)?.associateWith { it }
            hours12Options?.let {
                setupDropDown(binding!!.hourStartTimeDropDown, it, isSorted = true)
            }
            meridianOptions?.let {
                setupDropDown(binding!!.meridianStartTimeDrop, it, isSorted = false)
            }
            ViewUtils.show(binding!!.meridianStartTimeDrop)
            hours12Options?.let {
                setupDropDown(binding!!.hourEndTimeDropDown, it, isSorted = true)
            }
            meridianOptions?.let {
                setupDropDown(binding!!.meridianEndTimeDrop, it, isSorted = false)
            }
            ViewUtils.show(binding!!.meridianEndTimeDrop)
        }
    }

    /**
     * Any menu item is reported as handled. The toolbar home button goes through onBackPressed, so
     * it also sets the result and saves.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return true
    }

    /**
     * A map with zero or one entries hides the drop-down, for example when the view model offers a
     * single meridian.
     */
    private fun setupDropDown(dropDown: CustomDropDown, items: Map<String, String>, isSorted: Boolean) {
        if (items.size <= 1) {
            ViewUtils.hide(dropDown)
        } else {
            dropDown.setItems(items, showDropDown = false, isSorted = isSorted)
        }
    }

    /**
     * Walks the map in insertion order and calls setSelection for every entry whose value equals
     * the hour, so the last match wins. toInt throws NumberFormatException if a value is not
     * numeric.
     */
    private fun selectEndTime(items: Map<String, String>?, hour: Int, zone: String) {
        items?.iterator()?.withIndex()?.forEach { (index, entry) ->
            if (entry.value.toInt() == hour) binding!!.hourEndTimeDropDown.setSelection(index)
        }
        meridianOptions?.iterator()?.withIndex()?.forEach { (index, entry) ->
            if (entry.value == zone) binding!!.meridianEndTimeDrop.setSelection(index)
        }
    }

    /**
     * Mirrors selectEndTime for the start drop-downs. It selects the meridian entry whose text
     * equals the zone string built in updateStartTime.
     */
    private fun selectStartTime(items: Map<String, String>?, hour: Int, zone: String) {
        items?.iterator()?.withIndex()?.forEach { (index, entry) ->
            if (entry.value.toInt() == hour) binding!!.hourStartTimeDropDown.setSelection(index)
        }
        meridianOptions?.iterator()?.withIndex()?.forEach { (index, entry) ->
            if (entry.value == zone) binding!!.meridianStartTimeDrop.setSelection(index)
        }
    }
}
