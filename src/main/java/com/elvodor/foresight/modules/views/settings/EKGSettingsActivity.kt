/*
 * Shows and edits the user's EKG settings. The view model supplies the current settings and the
 * option list, and the activity draws that list in a RecyclerView. Changes reach the activity
 * through three LiveData observers: options rebuild the adapter, hasChanges toggles the Save
 * button, and saveCompleted closes the screen. onCreate wires the observers before loading
 * settings, so their results arrive through the observers. When the screen was opened from an EKG
 * recording, a successful save returns to HomeActivity instead of just finishing.
 */
package com.elvodor.foresight.modules.views.settings

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.global.parsers.ekgsettings.model.EKGSettingOptions
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.TimePickerHelper
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import java.util.Calendar

class EKGSettingsActivity : BaseActivity(), TextSelectionListener {
    private lateinit var viewModel: EkgSettingsViewModel
    private lateinit var adapter: EkgSettingsAdapter
    /**
     * Set once initSettings has run, and checked in onCreate before wiring observers and loading.
     */
    private var settingsLoaded: Boolean = false
    private var fromEkgRecording: Boolean = false
    /**
     * The same instance is handed to each adapter built in setupAdapter, so it must be replaced
     * before options arrive.
     */
    private var settings = UserEKGSettings()

    private fun initSettings() {
        // When defaults exist, they become the edited settings and Save starts disabled because
        // nothing has changed yet. Options load either way.
        viewModel.getDefaultSettings()?.run {
            settings = this
            viewModel.loadSettings(this)
            setSaveEnabled(false)
        }
        loadOptions()
        settingsLoaded = true
    }

    private fun loadOptions() {
        viewModel.loadOptions(this)
    }

    private fun observeViewModel() {
        viewModel.options.observe(this) {
            setupAdapter(it)
        }
        viewModel.hasChanges.observe(this) {
            setSaveEnabled(it)
        }
        // The posted value is ignored: any save completion closes the screen as saved.
        viewModel.saveCompleted.observe(this) {
            closeScreen(true)
        }
    }

    private fun onSaveClicked() {
        AnalyticsTracker.trackScreenAction(
            "SETTINGS_EKG_SCREEN",
            "EKG_SETTINGS_SAVE_ACTION"
        )
        viewModel.saveSettings()
    }

    private fun initToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true)
        setTitleText(R.string.ekg_settings_title)
        setupActionButton(
            visible = true,
            text = resources.getString(R.string.def_save),
            false,
            false
        ) {
            onSaveClicked()
        }
    }

    // Goes back to the home screen when the settings were saved after an EKG recording
    private fun closeScreen(dataSaved: Boolean = false) {
        // Both conditions are needed. A cancel, or a save reached from elsewhere, only finishes
        // this activity.
        if (fromEkgRecording && dataSaved) {
            val intent = Intent(this, HomeActivity::class.java)
            // Clears activities above an existing HomeActivity so the user lands back on it.
            ClearTopFlagSetter.invoke(intent)
            startActivity(intent, null)
        }
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AnalyticsTracker.trackScreenAction(
            "SETTINGS_EKG_SCREEN",
            "EKG_SETTINGS_CANCEL_ACTION"
        )
        // Called with dataSaved false, so back navigation never starts HomeActivity.
        closeScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(EkgSettingsViewModel::class.java)

        setContentView(R.layout.activity_ekg_settings)

        initToolbar()
        // Defaults to false when the extra is absent.
        fromEkgRecording = intent.getBooleanExtra("EXTRA_IS_FROM_EKG_RECORDING", false)

        if (!settingsLoaded) {
            observeViewModel()
            initSettings()
        }
    }

    override fun getActionButton(): AppCompatButton = findViewById(ViewIds.toolbar_button)

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    private fun setupAdapter(options: ArrayList<EKGSettingOptions>) {
        // A new adapter is created for every options emission, using the activity as the
        // text-selection callback.
        adapter = EkgSettingsAdapter(
            context = this,
            settingsList = options,
            viewModel = viewModel,
            userSettings = settings,
            callbacks = this
        )
        val rv: RecyclerView = findViewById(ViewIds.rv_ekg_setting_options)
        rv.adapter = adapter
    }

    override fun onTextSelected(tvSelectTime: TextView) {
        // The picker starts from the view model's 24-hour preference and stored calendar.
        TimePickerHelper.Builder().run {
            setIs24Hour(viewModel.is24Hour())
            setCalendar(viewModel.calendar)
            build()
        }.also {
            it.showDateTimePicker(
                supportFragmentManager,
                onTimeSelected = { selectedTime: String, time: Calendar ->
                    viewModel.setReminderTime(selectedTime, time)
                    val btnStr = selectedTime.ifEmpty {
                        getString(R.string.select_time_label)
                    }
                    tvSelectTime.text = btnStr
                }
            )
        }
    }
}
