/*
 * Runs the screen where the user selects migration options, in a first-run mode or an edit mode
 * chosen by the is_edit intent extra. MigrationViewModel supplies the options, which the activity
 * keeps in options and hands to OptionsAdapter as the same ArrayList. Checkbox clicks come back
 * through onOptionChecked, are applied to that list and reach the rows through
 * notifyDataSetChanged. Options form two groups, and checking in one clears the other. The profile
 * emitted by the view model is uploaded when online, and the following message event either shows
 * a dialog or saves the profile and closes the screen.
 */
package com.elvodor.foresight.modules.views.ssomigration

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding.ButtonRecyclerBinding
import com.elvodor.foresight.global.parsers.futurehistorytransfer.model.OCDataOptionModel
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.utils.extensions.getSpannedString
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.omronconnect.R

class SSOMigrationActivity : BaseActivity(), OptionsAdapter.OptionSelectedListener {

    private lateinit var ssoMigrationViewModel: MigrationViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var ssoMigrationOptionsAdapter: OptionsAdapter
    private lateinit var dailyReportViewModel: DailyReportViewModel

    /**
     * Shared by reference with the adapter and replaced on every emission of optionsLiveData, so
     * positions reported by the current adapter index this same list.
     */
    private var options: ArrayList<OCDataOptionModel> = ArrayList()
    /**
     * True when opened with is_edit. The toolbar action then becomes Save and starts hidden, the
     * Next button is hidden and the sync message is left out.
     */
    private var isEdit = false

    /**
     * Order matters: readEditMode must run first because the toolbar, the profile load and
     * the texts all read isEdit. initViewModels must run before observeViewModels,
     * which observes the view models it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLayout()
        readEditMode()
        initToolbar()
        initViewModels()
        setupTextsAndNextButton()
        observeViewModels()

    }

    override fun getActionButton() = findViewById<AppCompatButton>(R.id.toolbar_button)
    override fun getTitleView() = findViewById<TextView>(R.id.tv_toolbar_title)


    private fun bindLayout() {
        val binding =
            DataBindingUtil.setContentView<ButtonRecyclerBinding>(this, R.layout.activity_sso_migration)
        binding.activity = this
    }

    /**
     * Reads whether the screen is opened for editing
     * */
    private fun readEditMode() {
        val _isEdit = intent?.getBooleanExtra("is_edit",false)
        // A missing intent and a missing extra both give false, so first-run mode is the default.
        isEdit = _isEdit ?: false
    }

    private fun initToolbar() {
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), isEdit)
        setTitleText(R.string.sso_migration_title)
        setupSkipSaveButton()
    }

    /**
     * Save state of user selection of options
     * */
    private fun saveSelectedOptions() {
        ssoMigrationViewModel.saveOptionSelection(options)
    }

    private fun setupSkipSaveButton() {

        // In first-run mode this is the Skip action and is visible from the start. In edit mode it
        // is Save and stays hidden until updateSelection finds changes.
        setupActionButton(
            true,
            if (isEdit) getString(R.string.def_save) else getString(R.string.def_skip)
        ) {

            if (!isEdit) {
                // Skip saves an empty list, so no option is saved as selected. The options list
                // shared with the adapter is left as is.
                ssoMigrationViewModel.saveOptionSelection(ArrayList())
                AnalyticsTracker.trackScreenAction(
                    "HISTORY_DATA_MIGRATE_SCREEN",
                    "DATA_MIGRATE_SKIP_ACTION"
                )
            } else {
                AnalyticsTracker.trackScreenAction(
                    "HISTORY_DATA_MIGRATE_SCREEN",
                    "DATA_MIGRATE_SAVE_ACTION"
                )
            }
            // Only Save persists the current options; Skip has already stored its empty list
            // above.
            if (isEdit) saveSelectedOptions()
        }

        setActionButtonVisible(!isEdit)
    }

    private fun initViewModels() {
        ssoMigrationViewModel =
            ViewModelProvider(this).get(MigrationViewModel::class.java)
        signInViewModel =
            ViewModelProvider(this).get(SignInViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        ssoMigrationViewModel.loadOptions()
        // Both loads start before observeViewModels subscribes; the profile load receives the edit
        // flag read earlier.
        ssoMigrationViewModel.loadProfileAndApply(isEdit)
    }

    private fun setupTextsAndNextButton() {
        //In edit mode the sync message is left out and the next button is hidden
        if (!isEdit) {
            findViewById<TextView>(R.id.tv_ixdadex_connect_title).text =
                getString(R.string.sso_migration_ixdadex_connect_title)
            findViewById<TextView>(R.id.tv_choose_option).text = String.format(
                "%s %s",
                getString(R.string.sso_migration_ixdadex_connect_description),
                getSpannedString(resources, R.string.sso_migration_info_sync_message)
            )
            findViewById<AppCompatButton>(R.id.btn_next).showView()
        } else {
            findViewById<TextView>(R.id.tv_ixdadex_connect_title).text =
                getString(R.string.sso_migration_ixdadex_connect_title)
            findViewById<TextView>(R.id.tv_choose_option).text =
                getString(R.string.sso_migration_ixdadex_connect_description)
            findViewById<AppCompatButton>(R.id.btn_next).hideView()
        }

        // The listener is set in both modes, though the button is shown only in first-run mode; it
        // saves the options as they currently are.
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener {
            saveSelectedOptions()
            AnalyticsTracker.trackScreenAction(
                "HISTORY_DATA_MIGRATE_SCREEN",
                "DATA_MIGRATE_NEXT_ACTION"
            )
        }
    }

    /**
     * Observes the options, the user profile and the result messages
     * */
    private fun observeViewModels() {
        ssoMigrationViewModel.optionsLiveData?.observe(
            this
        ) { _options ->
            options = _options ?: return@observe
            ssoMigrationOptionsAdapter =
                OptionsAdapter(
                    this,
                    options,
                    this
                )
            ssoMigrationOptionsAdapter.isLocked = ssoMigrationViewModel.isJapanActivityChecked()
            findViewById<RecyclerView>(R.id.rv_sso_options).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rv_sso_options).adapter =
                ssoMigrationOptionsAdapter
        }

        ssoMigrationViewModel.userProfileLiveData?.observe(
            this
        ) { _profile ->
            if (isNetworkAvailable())
                // With a network, a non-null profile starts an upload under the loading indicator
                // and a null one does nothing. Without a network the full-screen dialog is shown
                // whatever the profile is.
                _profile?.let {
                    showLoadingIndicator()
                    ssoMigrationViewModel.uploadProfile(it)
                }
            else {
                showFullScreenDialog()
            }
        }

        ssoMigrationViewModel.messageEvent.observe(
            this
        ) {
            // A non-null message goes to showSyncResultDialog; if that call gives a non-null
            // result, only the loading indicator is hidden. Otherwise the profile is saved and the
            // screen closes, after the sign-in check in first-run mode.
            if (it?.let { msg ->
                    showSyncResultDialog(
                        msg,
                        getString(R.string.def_ok)
                    )
                } != null) hideLoadingIndicator() else {
                ssoMigrationViewModel.saveUserProfile()

                if (!isEdit) checkSignInStateAndFinish() else {
                    finish()
                }
                hideLoadingIndicator()
            }
        }
    }

    /**
     * Applies the change of one option; a change in one group
     * unchecks the checked options of the other group
     * */

    private fun updateSelection(position: Int, isChecked: Boolean) {
        // For an option whose groupId is neither 1 nor 2, isListChecked stays false, so the click
        // changes no option and disables Next.
        var isListChecked = false
        if (options[position].groupId == 1) {
            options[position].isChecked = isChecked
            // The scan runs after the clicked option has been updated, so its new state counts.
            // Example: checking a group 1 option while a group 2 option is checked clears the
            // group 2 one and returns true, enabling Next; unchecking the only checked option
            // returns false and disables Next.
            isListChecked = uncheckGroupTwoOptions()
        } else if (options[position].groupId == 2) {
            options[position].isChecked = isChecked
            isListChecked = uncheckGroupOneOptions()
        }
        updateNextButton(isListChecked)
        if (isEdit) {
            // Save is shown only while the view model reports that options differ from the stored
            // selection.
            setActionButtonVisible(ssoMigrationViewModel.hasOptionChanges(options))
        }

    }

    private fun uncheckGroupTwoOptions(): Boolean {
        //Unchecks the checked options of group 2, returns whether any option was checked

        var isSelected = false
        // isSelected is set before that same item is unchecked, so an option of the other group
        // that is then cleared still counts as checked.
        options.forEach { _opt ->
            if (_opt.isChecked) {
                isSelected = true
            }
            if (_opt.groupId == 2 && _opt.isChecked) {
                if (isEdit) {
                    if (_opt.id == 3) {
                        if (ssoMigrationOptionsAdapter.isLocked) _opt.isChecked =
                            false else _opt.isChecked =
                            false
                    } else {
                        _opt.isChecked = false
                    }
                } else
                    _opt.isChecked = false
                // The adapter is notified after each cleared option so the rows rebind from the
                // updated models.
                ssoMigrationOptionsAdapter.notifyDataSetChanged()
            }
        }
        return isSelected
    }

    //Unchecks the checked options of group 1, returns whether any option was checked
    private fun uncheckGroupOneOptions(): Boolean {
        var isSelected = false
        // Works like uncheckGroupTwoOptions with the groups swapped.
        options.forEach { _opt ->
            if (_opt.isChecked) {
                isSelected = true
            }
            if (_opt.groupId == 1 && _opt.isChecked) {
                _opt.isChecked = false
                ssoMigrationOptionsAdapter.notifyDataSetChanged()
            }
        }
        return isSelected
    }

    /**
     * Called by OptionsAdapter after a checkbox click; the selection is applied before the
     * analytics event is tracked.
     */
    override fun onOptionChecked(position: Int, isChecked: Boolean) {
        updateSelection(position, isChecked)
        AnalyticsTracker.trackScreenAction(
            "HISTORY_DATA_MIGRATE_SCREEN",
            "DATA_MIGRATE_SELECT_OPTIONS_ACTION"
        )
    }


    /**
     * Enables or disables the next button
     * */
    private fun updateNextButton(isEnable: Boolean) {
        if (isEnable) {
            findViewById<AppCompatButton>(R.id.btn_next).enableView()
            findViewById<AppCompatButton>(R.id.btn_next)
                .setBackgroundResource(R.drawable.def_enabled_btn_bg)
        } else {
            findViewById<AppCompatButton>(R.id.btn_next).disableView()
            findViewById<AppCompatButton>(R.id.btn_next)
                .setBackgroundResource(R.drawable.def_disabled_btn_bg)
        }

    }

    private fun checkSignInStateAndFinish() {
        // Used only in first-run mode; edit mode finishes without this check.
        checkSignInState(signInViewModel, dailyReportViewModel)
        finish()
    }

}
