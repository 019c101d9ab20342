package com.elvodor.foresight.view.module.ssomigration

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.utility.parser.models.OCDataOptionModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.omronconnect.R
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import lk.SsoMigrationOptionsAdapter
import lk.SsoMigrationViewModel
import nb.SsoMigrationBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import od.ResourceStrings
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import app.analytics.AnalyticsTracker

/**
 * Activity for SSO Migration Options.
 *
 * This activity is responsible for displaying the SSO migration options to the user and handling user interactions
 * such as selecting options, saving options, and navigating to the next step.
 */
class SSOMigrationActivity : BaseActivity(), SsoMigrationOptionsAdapter.OptionChangeListener {

    /**
     * Holds references to binding, viewModels, adapters and lists.
     */

    private var isEdit: Boolean = false
    private lateinit var binding: SsoMigrationBinding
    private lateinit var ssoMigrationViewModel: SsoMigrationViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    private var options: ArrayList<OCDataOptionModel> = arrayListOf()
    private lateinit var adapter: SsoMigrationOptionsAdapter

    /**
     * Handles when an option is changed and updates the UI accordingly.
     *
     * @param position The position of the option in the list.
     * @param isSelected Indicates whether the option is selected.
     */
    override fun onOptionChanged(position: Int, isSelected: Boolean) {
        updateOptionSelection(position, isSelected)
        AnalyticsTracker.trackEvent(
            "HISTORY_DATA_MIGRATE_SCREEN",
            "DATA_MIGRATE_SELECT_OPTIONS_ACTION"
        )
    }

    /**
     * Lifecycle method called when the activity is first created.
     *
     * @param savedInstanceState The saved instance state bundle.
     *  An activity can be restored can be re-created by the system after it has been destroyed.
     *  The system passes savedInstanceState to the lifecycle methods onCreate() and onRestoreInstanceState().
     *  Both methods receive a Bundle, which are null when the activity is created for the first time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters. bindLayout must run first because the toolbar and views read binding.
        // readIntentExtras must run before setupToolbar, initViewModels and setupViews, since all
        // three branch on isEdit.
        super.onCreate(savedInstanceState)
        bindLayout()
        readIntentExtras()
        setupToolbar()
        initViewModels()
        setupViews()
        observeViewModel()
    }

    /**
     * Updates the UI based on the selected option.
     *
     * @param position The position of the option in the list.
     * @param isSelected Indicates whether the option is selected.
     */

    private fun updateOptionSelection(position: Int, isSelected: Boolean) {
        // Throws IndexOutOfBoundsException if position is outside the current options list, which
        // is the same list the adapter was built with.
        val option = options[position]

        // Groups 1 and 2 exclude each other. A change in one group, whether checking or
        // unchecking, clears every checked option in the other. Any other groupId changes nothing
        // and disables Next.
        val updated = when (option.groupId) {
            1 -> {
                option.isChecked = isSelected
                clearGroupTwoSelections()
            }

            2 -> {
                option.isChecked = isSelected
                clearGroupOneSelections()
            }

            else -> false
        }

        // The returned flag is true if any option in either group was checked when the scan
        // reached it, including one the same scan then clears. With one group-1 option just
        // checked, Next is enabled.
        updateNextButton(updated)

        if (isEdit) {
            // In edit mode Save stays disabled until the selection differs from what the view
            // model holds as unchanged.
            setToolbarButtonEnabled(ssoMigrationViewModel.hasChanges(options))
        }
    }

    /**
     * Updates the next button's state and appearance.
     *
     * @param enabled Indicates whether the button should be enabled.
     */
    private fun updateNextButton(enabled: Boolean) {
        if (enabled) {
            ViewUtils2.enable(binding.btnNext)
            binding.btnNext.setBackgroundResource(R.drawable.def_enabled_btn_bg)
        } else {
            ViewUtils2.disable(binding.btnNext)
            binding.btnNext.setBackgroundResource(R.drawable.def_disabled_btn_bg)
        }
    }

    /**
     * Reads intent extras passed to the activity.
     * This method checks whether the activity is in edit mode based on the "is_edit" extra.
     */
    private fun readIntentExtras() {
        intent?.let {
            // A missing extra or a null intent leaves non-edit mode.
            isEdit = it.getBooleanExtra("is_edit", false)
        }
    }

    /**
     * Binds the layout for the activity and sets up data binding.
     * This method binds the layout using DataBindingUtil and sets the activity instance to the binding object.
     */
    private fun bindLayout() {
        binding =
            DataBindingUtil.setContentView<SsoMigrationBinding>(this, R.layout.activity_sso_migration).apply {
                // Lets LiveData used in the layout update while the activity is started.
                this.lifecycleOwner = this@SSOMigrationActivity
            }
    }

    /**
     * Sets up the initial views of the activity based on the mode (edit or non-edit).
     * This method sets the text for different views, shows or hides the next button and handles its clicks.
     */
    private fun setupViews() {
        if (!isEdit) {
            // Set up views for non-edit mode
            binding.tvTitle.text = getString(R.string.sso_migration_ixdadex_connect_title)
            // Joins the two strings with one space, for example "A" and "B" give "A B".
            val description = String.format(
                "%s %s",
                getString(R.string.sso_migration_ixdadex_connect_description),
                ResourceStrings.getString(resources, R.string.sso_migration_info_sync_message)
            )
            binding.tvDescription.text = description
            ViewUtils2.show(binding.btnNext)
        } else {
            // Set up views for edit mode
            binding.tvTitle.text = getString(R.string.sso_migration_ixdadex_connect_title)
            binding.tvDescription.text =
                getString(R.string.sso_migration_ixdadex_connect_description)
            // Next is hidden in edit mode, where the toolbar Save button saves instead. Its
            // enabled state is still toggled.
            ViewUtils2.hide(binding.btnNext)
        }

        binding.btnNext.setOnClickListener {
            saveOptions()
            AnalyticsTracker.trackEvent(
                "HISTORY_DATA_MIGRATE_SCREEN",
                "DATA_MIGRATE_NEXT_ACTION"
            )
        }
    }


    /**
     * Initializes the ViewModels required for this activity.
     * This method creates the necessary ViewModels and initializes them with appropriate data.
     */
    private fun initViewModels() {
        // Scoped to this activity, so the same instances return after a configuration change.
        ssoMigrationViewModel = ViewModelProvider(this).get(SsoMigrationViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        ssoMigrationViewModel.apply {
            initialize()
            setEditMode(isEdit)
        }
    }

    /**
     * Continues with the post-sign-in flow.
     * This method handles post-sign-in logic and finishes the current activity.
     */
    private fun goToSignIn() {
        proceedAfterSignIn(
            signInViewModel = signInViewModel,
            dailyReportViewModel = dailyReportViewModel
        )
        // Removes this screen so Back does not return to migration.
        finish()
    }

    /**
     * Observes changes in the SSO Migration ViewModel.
     * This method handles LiveData changes for options, profile data, and error handling.
     */
    private fun observeViewModel() {
        // Observe changes in available options for migration
        ssoMigrationViewModel.optionsLiveData?.observe(this) { optionsList ->
            options = optionsList
            // Each emission rebuilds the adapter around the emitted list. The adapter and this
            // activity share that list, so isChecked changes made here show on the next notify.
            adapter = SsoMigrationOptionsAdapter(this, options, this)
            adapter.setSelectedOptions(ssoMigrationViewModel.selectedOptions)
            binding.rvOptions.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.rvOptions.adapter = adapter
        }

        // Observe changes in user profile data
        ssoMigrationViewModel.profileLiveData?.observe(this) { dataProfile ->
            if (NetworkUtils.isNetworkAvailable(requireContext = this)) {
                // A null profile is ignored and the loading indicator is not shown.
                dataProfile?.let {
                    showLoadingIndicator()
                    ssoMigrationViewModel.saveProfile(it)
                }
            } else {
                showNoNetworkDialog()
            }
        }

        // Observe any errors and handle them appropriately
        ssoMigrationViewModel.errorLiveData.observe(this) { error ->
            if (error != null) {
                // A non-null error leaves the user on this screen so they can retry.
                showAlertDialog(
                    message = error,
                    positiveButtonText = getString(R.string.def_ok)
                )
                hideLoadingIndicator()
            } else {
                // A null error means success. Non-edit mode continues into the post-sign-in flow,
                // and edit mode only closes this screen.
                ssoMigrationViewModel.continueWith {
                    if (!isEdit) {
                        goToSignIn()
                    } else {
                        finish()
                    }
                    hideLoadingIndicator()
                }
            }
        }
    }

    /**
     * Clears the selection for Group 2 options.
     * This method iterates through the options and deselects all checked options in Group Two.
     * @return Boolean indicating whether any option was checked.
     */
    private fun clearGroupTwoSelections(): Boolean {
        var anyChecked = false
        // The whole list is scanned, and anyChecked is set before any clearing, so options cleared
        // below still count.
        for (option in options) {
            if (option.isChecked) anyChecked = true
            if (option.groupId == 2 && option.isChecked) {
                // Every branch unchecks the option, so all checked group-2 options end unchecked
                // in both modes.
                if (!isEdit) {
                    option.isChecked = false
                } else {
                    if (option.id == 3) {
                        if (!adapter.hasSelection()) {
                            option.isChecked = false
                        } else {
                            option.isChecked = false
                        }
                    } else {
                        option.isChecked = false
                    }
                }
                // Notify the adapter that the data set has changed
                adapter.notifyDataSetChanged()
            }
        }
        return anyChecked
    }

    /**
     * Clears the selection for Group 1 options.
     * This method iterates through the options and deselects all checked options in Group One.
     * @return Boolean indicating whether any option was checked.
     */
    private fun clearGroupOneSelections(): Boolean {
        var anyChecked = false
        for (option in options) {
            if (option.isChecked) anyChecked = true
            if (option.groupId == 1 && option.isChecked) {
                option.isChecked = false
                adapter.notifyDataSetChanged()
            }
        }
        return anyChecked
    }

    /**
     * Sets up the Skip or Save button in the toolbar.
     * This method configures the toolbar button and sets the click listener to handle the appropriate action based on the current mode.
     */
    private fun setupSkipOrSaveButton() {
        showToolbarButton(
            isVisible = true,
            title = if (isEdit) getString(R.string.def_save) else getString(R.string.def_skip),
        ) {

            if (!isEdit) {
                // Save empty options and trigger continuation; the list shared with the adapter is
                // left as is.
                ssoMigrationViewModel.saveOptions(arrayListOf<OCDataOptionModel>())
                AnalyticsTracker.trackEvent(
                    "HISTORY_DATA_MIGRATE_SCREEN",
                    "DATA_MIGRATE_SKIP_ACTION"
                )
            } else {
                AnalyticsTracker.trackEvent(
                    "HISTORY_DATA_MIGRATE_SCREEN",
                    "DATA_MIGRATE_SAVE_ACTION"
                )
            }
            if (isEdit) saveOptions()
        }
        // Skip is usable at once. Save starts disabled until there are changes.
        setToolbarButtonEnabled(!isEdit)
    }

    /**
     Sets up the toolbar for this activity.
     This method initializes the toolbar, sets its title, and configures the visibility and enabled state of the toolbar buttons based on the current edit mode.

     */
    private fun setupToolbar() {
        // Runs after bindLayout because it reads binding.toolbar, and after readIntentExtras so
        // the button title and enabled state match the mode.
        setupToolbar(binding.toolbar.toolbar, isEdit)
        setToolbarTitle(R.string.sso_migration_title)
        setupSkipOrSaveButton()
    }

    /**
     * Saves the user's selected options.
     */
    private fun saveOptions() {
        // Results come back through profileLiveData and errorLiveData observed above, not from
        // this call.
        ssoMigrationViewModel.saveOptions(options)
    }

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton
    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle
}
