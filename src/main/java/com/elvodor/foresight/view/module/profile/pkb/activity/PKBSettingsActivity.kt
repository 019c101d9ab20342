/*
 * Runs a screen that links or unlinks the user's PKB account and chooses which vital-data items
 * are shared with it. Clicks, item toggles and the toolbar save button set pendingAction and the
 * link fields, then ask the view model to save the linked account. Results come back through the
 * LiveData observers registered in observeViewModel. A successful errorLiveData result persists
 * the model with this activity's linkedStatus, dates and prefs, and onSave then updates the UI
 * according to pendingAction.
 */
package com.elvodor.foresight.view.module.profile.pkb.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import com.elvodor.foresight.utility.parser.models.PKBSettingsModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import nb.ActivityPkbSettingsBinding
import oc.PKBPrefManager
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.visible
import rc.InsightNotificationPrefs
import sb.PKBSettingsManager
import app.analytics.AnalyticsTracker
import wj.PKBSettingAdapter
import wj.PKBSettingItem
import wj.PKBSettingsViewModel

class PKBSettingsActivity : BaseActivity(), PKBSettingAdapter.OnItemClickListener, View.OnClickListener {
    private lateinit var viewModel: PKBSettingsViewModel

    private var _binding: ActivityPkbSettingsBinding? = null
    /**
     * Throws if read before onCreate assigns _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    private var settingsChanged = false
    private lateinit var pkbSettingAdapter: PKBSettingAdapter
    /**
     * True only when the loaded settings report "1"; onSave then flips it as link or unlink saves
     * complete.
     */
    private var linked = false
    private var unlinkedDate: Long = 0
    private var linkedDate: Long = 0
    /**
     * Must be assigned before errorLiveData emits, since that observer copies it into the saved
     * model. It is set by the access-token observer, applyUnlink or the unlink click.
     */
    private lateinit var linkedStatus: String
    /**
     * Read by onSave only while linked is true.
     */
    private var pendingAction = 0 // 1 link, 2 unlink, 3 save

    /**
     * Keys of the items to share; every save sends this list.
     */
    private var prefs = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this)[PKBSettingsViewModel::class.java]
        _binding =
            DataBindingUtil.setContentView<ActivityPkbSettingsBinding>(this, R.layout.activity_pkb_settings)
                .apply {
                    lifecycleOwner = this@PKBSettingsActivity
                    viewModel = this@PKBSettingsActivity.viewModel
                }

        // updateLinkUi reads the lateinit pkbSettingAdapter, so a vitalData emission must reach
        // setupRecycler before any path that refreshes the link UI.
        setupToolbar()
        observeViewModel()
        loadSettings()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The redirect arrives as the "redirect_uri" extra of a new intent delivered to this
        // running activity.
        handleRedirect(intent?.getStringExtra("redirect_uri"))
    }

    private fun handleRedirect(redirectUri: String?) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertDialog(getString(R.string.def_network_error))
            return
        }
        // A null URI is ignored, and so is one that arrives while the view model reports
        // isSyncing, so a second processRedirect does not start during a sync.
        redirectUri
            ?.takeIf { !viewModel.isSyncing }
            ?.let {
                showLoadingIndicator()
                viewModel.processRedirect(Uri.parse(it))
            }
    }

    private fun observeViewModel() = with(viewModel) {
        linkingResult().observe(this@PKBSettingsActivity) { onSyncComplete() }

        settingsLiveData().observe(this@PKBSettingsActivity) { settings ->
            settings?.let {
                // Any value other than the exact string "1", including a null pkb, counts as
                // unlinked.
                linked = it.pkb?.linked == "1"
                // A fresh load has no edits, so the save button starts disabled.
                setupSaveButton(false)
                applySettings(it.pkb)
            }
        }

        vitalDataLiveData().observe(this@PKBSettingsActivity) { vitalData ->
            setupRecycler(vitalData, linked)
            updateLinkUi(linked)

            // Keys are appended to whatever prefs already holds. If both model dates are 0, every
            // item's key is added; otherwise only enabled items' keys are. With three items and
            // one enabled, that gives three keys or one.
            vitalData.forEach { item ->
                val model = PKBSettingsManager.model
                if (model.unlinkedDate == 0L && model.linkedDate == 0L) {
                    item.key()?.let { prefs.add(it) }
                } else if (item.isEnabled) {
                    item.key()?.let { prefs.add(it) }
                }
            }
        }

        // A non-null token means linking succeeded. The status becomes "1", linkedDate becomes now
        // and unlinkedDate 0, and the save's result returns through errorLiveData. A null token
        // instead reverts the UI and shows the failure dialog.
        accessTokenLiveData().observe(this@PKBSettingsActivity) { response ->
            response?.let {
                if (it.accessToken != null) {
                    linkedStatus = "1"
                    linkedDate = System.currentTimeMillis()
                    unlinkedDate = 0
                    saveLinkedAccount(prefs, linkedStatus, it, linkedDate, unlinkedDate)
                } else {
                    updateLinkUi(false)
                    setupSaveButton(false)
                    showDialog(
                        msg = getString(R.string.pkb_linking_unsuccessful),
                        description = getString(R.string.pkb_unsuccessful_message),
                        buttonText = getString(R.string.def_close_button),
                        cancelableFlagOnBack = true
                    )
                    hideLoadingIndicator()
                }
            }
        }

        errorLiveData().observe(this@PKBSettingsActivity) { result ->
            if (result.isSuccess) {
                // The activity's link state is copied into the view model's model before saving,
                // and onSave runs in the save callback.
                save(viewModel.model.apply {
                    this.linked = linkedStatus
                    this.linkedDate = this@PKBSettingsActivity.linkedDate
                    this.unlinkedDate = this@PKBSettingsActivity.unlinkedDate
                    this.pref = prefs
                }) {
                    onSave()
                }
            } else {
                showDialog(
                    msg = getString(R.string.pkb_linking_unsuccessful),
                    description = getString(R.string.pkb_unsuccessful_message),
                    buttonText = getString(R.string.def_close_button),
                    cancelableFlagOnBack = true
                )
                // linked was not changed on this path, so this restores the button and status to
                // their state before the attempt.
                updateLinkUi(linked)
                setupSaveButton(false)
                hideLoadingIndicator()
            }
        }
    }

    /**
     * A link started from the unlinked state reaches the else branch even though pendingAction is
     * 1. That branch persists the preferences, marks the account linked and empties both the view
     * model's prefs and the local list.
     */
    private fun onSave() {
        if (linked) {
            when (pendingAction) {
                1 -> {
                    PKBPrefManager.savePreferences()
                    linked = true
                    setupSaveButton(linked)
                    updateLinkUi(linked)
                }

                2 -> {
                    linked = false
                    updateLinkUi(linked)
                    setupSaveButton(linked)
                }

                3 -> {
                    // Returns early because the screen is closing, so the loading indicator is not
                    // hidden here.
                    onBackPressed()
                    return
                }

                else -> {
                }
            }
        } else {
            PKBPrefManager.savePreferences()
            linked = true
            viewModel.clearPrefs(prefs)
            prefs.clear()
        }
        hideLoadingIndicator()
    }

    private fun onSyncComplete() {
        hideLoadingIndicator()
        viewModel.onSyncComplete()
    }

    /**
     * Builds a new adapter on every vitalData emission and assigns the lateinit field that
     * updateLinkUi needs.
     */
    private fun setupRecycler(
        pkbSettings: ArrayList<PKBSettingItem>,
        isPkbLinked: Boolean
    ) {
        binding.tvPkbMeasurement.gone()
        binding.rvPkbSettings.itemAnimator = DefaultItemAnimator()
        pkbSettingAdapter = PKBSettingAdapter(
            this,
            this,
            pkbSettings,
            isPkbLinked
        )
        binding.rvPkbSettings.adapter = pkbSettingAdapter
    }

    private fun setupClickListeners() = with(binding) {
        btnUnlink.setOnClickListener(this@PKBSettingsActivity)
        tvCreatePkbAccount.setOnClickListener(this@PKBSettingsActivity)
    }

    /**
     * Only the enabled state changes with the argument. The click handler always sets
     * pendingAction to 3 and saves the current selections using the dates stored in
     * PKBSettingsManager.model.
     */
    private fun setupSaveButton(isEnabled: Boolean) {
        setToolbarButtonEnabled(isEnabled)
        showSaveButton(
            buttonText = getString(R.string.def_save)
        ) {
            pendingAction = 3
            applyUnlink(PKBSettingsManager.model)
        }
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, true)
        showTitle(R.string.share_data_with_pkb_account_text)
    }

    /**
     * When offline, nothing is sent; the alert is shown and any loader is hidden.
     */
    private fun syncSettings(
        linkedState: String,
        unlinkedDate: Long,
        linkedDate: Long
    ) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            viewModel.saveLinkedAccount(prefs, linkedState, linkedDate = linkedDate, unlinkedDate = unlinkedDate)
            showLoadingIndicator()
        } else {
            showAlertDialog()
            hideLoadingIndicator()
        }
    }

    /**
     * The dialog appears only when the view model has an unlink pending and the account is not
     * linked. Its shown flag is recorded in InsightNotificationPrefs first.
     */
    private fun showUnlinkedDialogIfNeeded() {
        if (viewModel.isUnlinkedPending && !linked) {
            InsightNotificationPrefs(this).isShown = true
            showDialog(
                msg = getString(R.string.pkb_account_unlinked_text),
                description = getString(R.string.pkb_account_unlinked_message),
                buttonText = getString(R.string.def_close_button),
                cancelableFlagOnBack = true
            )
        }
    }

    /**
     * Rebuilds prefs from the current toggles and keeps the status "1" and the model's existing
     * dates, so only the shared items change in this save.
     */
    private fun applyUnlink(model: PKBSettingsModel) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertDialog()
            hideLoadingIndicator()
            return
        }
        collectPreferences()
        AnalyticsTracker.track("PKB_SETTINGS_SCREEN", "PKB_SETTING_UNLINK_ACTION")
        linkedStatus = "1"
        linkedDate = model.linkedDate
        unlinkedDate = model.unlinkedDate
        viewModel.saveLinkedAccount(prefs, linkedStatus, linkedDate = linkedDate, unlinkedDate = unlinkedDate)
        showLoadingIndicator()
    }

    /**
     * Clears the list, then adds the keys of enabled items whose key is non-null. For items A
     * enabled, B disabled and C enabled with a null key, prefs becomes [A].
     */
    private fun collectPreferences() {
        prefs.clear()
        viewModel.preferenceItems.forEach { item ->
            if (item.isEnabled && item.key() != null) {
                prefs.add(item.key()!!)
            }
        }
    }

    private fun updateLinkUi(isPKBAccountLinked: Boolean) {
        // The link/unlink button is shown on every refresh; only its label follows the link
        // state.
        binding.btnUnlink.visible()
        binding.btnUnlink.text = if (isPKBAccountLinked) {
            resources.getString(R.string.def_unlink)
        } else {
            resources.getString(R.string.def_link)
        }

        binding.tvStatus.text = if (isPKBAccountLinked) {
            resources.getString(R.string.def_status_linked)
        } else {
            resources.getString(R.string.def_status_unlinked)
        }
        // The whole list is redrawn so every row reflects the new link state.
        pkbSettingAdapter.isLinked = isPKBAccountLinked
        pkbSettingAdapter.notifyDataSetChanged()

        if (!isPKBAccountLinked) {
            binding.tvCreatePkbAccount.apply {
                gone()
                show()
            }
            // The image is visible only while the account is linked.
            binding.ivCreatePkbAccount.gone()
        } else {
            binding.tvCreatePkbAccount.visible()
            binding.ivCreatePkbAccount.visible()
        }

        showUnlinkedDialogIfNeeded()
        // Runs after any unlink dialog, so the unlinked flag is cleared on every UI refresh.
        InsightNotificationPrefs(this@PKBSettingsActivity).setPkbUnlinked(false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_unlink -> {
                // One button serves both actions; the local linked flag decides whether this is a
                // link or an unlink.
                if (!linked) {
                    AnalyticsTracker.track("PKB_SETTINGS_SCREEN", "PKB_SETTING_LINK_ACTION")
                    if (!NetworkUtils.isNetworkAvailable(this@PKBSettingsActivity)) {
                        showAlertDialog()
                        return
                    }
                    // Marks the link flow before handing off to createAccount with the view
                    // model's link URI.
                    pendingAction = 1
                    viewModel.createAccount(this@PKBSettingsActivity, viewModel.linkUri())
                } else {
                    AnalyticsTracker.track("PKB_SETTINGS_SCREEN", "PKB_SETTING_UNLINK_ACTION")
                    pendingAction = 2
                    // An unlink stamps unlinkedDate as now, zeroes linkedDate and sends status
                    // "0". When the save succeeds, onSave takes the case 2 path.
                    unlinkedDate = System.currentTimeMillis()
                    linkedDate = 0
                    linkedStatus = "0"
                    syncSettings(linkedStatus, unlinkedDate, linkedDate)
                }
            }

            // Opening the create-account URI leaves pendingAction unchanged.
            R.id.tv_create_pkb_account -> {
                AnalyticsTracker.track("PKB_SETTINGS_SCREEN", "CREATE_PKB_ACTION")
                if (!NetworkUtils.isNetworkAvailable(this@PKBSettingsActivity)) {
                    showAlertDialog()
                    return
                }
                viewModel.createAccount(
                    this@PKBSettingsActivity,
                    viewModel.createAccountUri()
                )
            }

            else -> {
            }
        }
    }

    override fun onPkbSettingChanged(
        pkbSettingsList: ArrayList<PKBSettingItem>,
        pkbSettings: PKBSettingItem
    ) {
        settingsChanged = true
        // prefs is rebuilt only when the toggled item has a key. The save button is then enabled
        // only if the view model reports changes against that list.
        if (pkbSettings.key() != null) collectPreferences()
        setupSaveButton(viewModel.hasChanges(prefs))
    }

    /**
     * When offline, shows the network error and never starts a load.
     */
    fun loadSettings() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertDialog(getString(R.string.def_network_error))
            return
        }
        showLoadingIndicator()
        viewModel.loadSettings()
    }
}
