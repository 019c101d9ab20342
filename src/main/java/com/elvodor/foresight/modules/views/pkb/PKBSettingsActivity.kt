/*
 * Activity showing which data is shared with a PKB account, with link, unlink and save actions.
 * Linking opens a browser; the redirect returns as a "redirect_uri" intent extra, whose code the
 * view model exchanges for an access token before partner settings are saved to the server. The
 * server result comes back through apiResultLiveData, where the screen also saves the settings
 * locally and updates its UI according to actionType. Click handlers and observers share the
 * fields linked, linkedStatus, linkedDate, unlinkedDate, actionType and pkbPrefsList, so each
 * action must set them before the asynchronous reply arrives.
 */
package com.elvodor.foresight.modules.views.pkb

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import app.databinding.PkbBase
import app.analytics.AnalyticsTracker
import settings.model.PKBSettingsData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.notification.NotificationPreferences
import com.elvodor.foresight.global.parsers.defaultpkbsettings.model.PKBSettingsModel
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_pkb_settings.*

class PKBSettingsActivity : BaseActivity(), PkbSettingsAdapter.PkbSettingsCallback, View.OnClickListener {

    private lateinit var viewModel: PkbViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before binding, because the layout binding receives it on the
        // next lines.
        viewModel = ViewModelProvider(this).get(PkbViewModel::class.java)
        val binding = DataBindingUtil.setContentView<PkbBase>(this, R.layout.activity_pkb_settings)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Covers the activity being launched directly by the redirect.
        handleRedirectUri(intent?.getStringExtra("redirect_uri"))
        initToolbar()
        setupObservers()
        setUnlinkClickListener()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Covers a redirect delivered while the activity already exists.
        handleRedirectUri(intent?.getStringExtra("redirect_uri"))
    }

    private fun setupObservers() {
        // The reload is triggered before observing; LiveData still delivers the latest value to
        // the observer registered just after.
        viewModel.reloadPartnerSettings()
        viewModel.partnerSettingsLiveData.observe(this, Observer { partnerSettings ->
            partnerSettings?.let {
                // linked is set before buildTrackingItems, so the tracking-items observer below
                // sees the updated flag.
                linked = it.pkb?.linked == "1"
                showSaveButton(false)
                viewModel.buildTrackingItems(it.pkb)
            }
        })

        viewModel.trackingItemsLiveData.observe(this, Observer { vitalData ->
            setupRecyclerView(vitalData, linked)
            updateLinkedUi(linked)
            for (pkbPrefs: PKBSettingsData in vitalData) {
                val pkbSettings = PKBLinkHelper.getSettingsModel()
                // Both dates at 0 means the account was never linked or unlinked, so every key is
                // collected; otherwise only items marked selected are.
                if (pkbSettings.unlinkedDate == 0L && pkbSettings.linkedDate == 0L) {
                    pkbPrefs.key?.let { pkbPrefsList.add(it) }
                } else {
                    if (pkbPrefs.isSelected) {
                        pkbPrefs.key?.let { pkbPrefsList.add(it) }
                    }
                }
            }
        })

        // A token means the code exchange worked: the screen records linked now, with unlinkedDate
        // 0, and pushes settings to the server, finishing in the apiResult observer.
        viewModel.accessTokenLiveData.observe(this, Observer { response ->
            if (response == null) return@Observer

            if (response.accessToken != null) {
                linkedStatus = "1"
                linkedDate = System.currentTimeMillis()
                unlinkedDate = 0L
                viewModel.savePartnerSettings(pkbPrefsList, linkedStatus, response, linkedDate, unlinkedDate)
            } else {
                updateLinkedUi(false)
                showSaveButton(false)

                val title = getString(R.string.pkb_linking_unsuccessful)
                val primaryButton = getString(R.string.def_close_button)
                showAlertDialog(
                    title = title,
                    message = getString(R.string.pkb_unsuccessful_message),
                    positiveButtonText = primaryButton,
                    isCancelable = true
                )

                hideLoadingIndicator()
            }
        })

        // On success the local copy gets the same status, dates and keys that were sent to the
        // server.
        viewModel.apiResultLiveData.observe(this, Observer { apiResult: ApiResult<BaseResponseBody> ->
            if (apiResult.isSuccess) {
                val settings = viewModel.getPkbSettings()
                settings.linked = linkedStatus
                settings.linkedDate = linkedDate
                settings.unlinkedDate = unlinkedDate
                settings.pref = pkbPrefsList
                viewModel.savePkbSettings(settings)

                // linked is still the state before the action; for example, an unlink click sets
                // actionType 2 while linked stays true until this branch flips it and the button
                // shows Link.
                if (linked) {
                    when (actionType) {
                        1 -> {
                            linked = true
                            showSaveButton(linked)
                            updateLinkedUi(linked)
                        }
                        2 -> {
                            linked = false
                            updateLinkedUi(linked)
                            showSaveButton(linked)
                        }
                        3 -> {
                            // A save (actionType 3) leaves the screen, skipping
                            // hideLoadingIndicator below.
                            onBackPressed()
                            return@Observer
                        }
                    }
                } else {
                    // This branch follows the token flow, where linked was false: the list is
                    // rebuilt from the sent keys, then the key list is emptied.
                    linked = true
                    viewModel.buildTrackingItems(pkbPrefsList)
                    pkbPrefsList.clear()
                }
            } else {
                val title = getString(R.string.pkb_linking_unsuccessful)
                val primaryButton = getString(R.string.def_close_button)
                showAlertDialog(
                    title = title,
                    message = getString(R.string.pkb_unsuccessful_message),
                    positiveButtonText = primaryButton,
                    isCancelable = true
                )
                updateLinkedUi(linked)
                showSaveButton(false)
            }
            hideLoadingIndicator()
        })

    }

    private fun setUnlinkClickListener() {
        btn_unlink.setOnClickListener(this)
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar, true)
        setTitleText(R.string.share_data_with_pkb_account_text)
    }

    private fun showPkbUnlinkedAlert() {
        // Shown only when the view model asks for the prompt and the account is unlinked; the
        // notification is marked read before the dialog appears.
        if (viewModel.shouldShowPkbPrompt() && !linked) {
            val notificationPreferences = NotificationPreferences(this)
            notificationPreferences.setPkbNotificationReadStatus(true)
            val title = getString(R.string.pkb_account_unlinked_text)
            val primaryButton = getString(R.string.def_close_button)
            showAlertDialog(
                title = title,
                message = getString(R.string.pkb_account_unlinked_message),
                positiveButtonText = primaryButton,
                isCancelable = true
            )
        }
    }

    private fun handleRedirectUri(data: String?) {
        // Without network the redirect is dropped entirely, and with an existing link no second
        // token request is made.
        if (!isNetworkAvailable(this)) {
            val title = getString(R.string.def_network_error)
            showMessageDialog(title)
            return
        }
        data?.let {
            if (!viewModel.isPkbLinked()) {
                showLoadingIndicator()
                viewModel.requestAccessToken(Uri.parse(it))
            }
        }
    }

    // 1 marks a link started from the button, 2 an unlink, 3 a save of the current selection; 0
    // means no action yet.
    private var actionType = 0
    private var linkedDate: Long = 0
    private var unlinkedDate: Long = 0
    private lateinit var linkedStatus: String
    private var linked: Boolean = false

    // Keys of the selected tracking items, sent to the server as the pref list.
    private val pkbPrefsList = ArrayList<String>()

    override fun getActionButton(): AppCompatButton? = findViewById(R.id.toolbar_button)

    override fun onSettingChanged(
        pkbSettingsList: ArrayList<PKBSettingsData>,
        pkbSettings: PKBSettingsData
    ) {
        // Keys are collected again only when the changed item has a key, but save visibility is
        // rechecked on every change.
        if (pkbSettings.key != null) {
            collectSelectedKeys()
        }
        showSaveButton(viewModel.hasPendingChanges(pkbPrefsList))
    }

    override fun getTitleView(): TextView? = findViewById(R.id.tv_toolbar_title)

    private fun collectSelectedKeys() {
        // Cleared first so the list mirrors the current selection without stale or repeated keys.
        pkbPrefsList.clear()
        for (pkbSettings in viewModel.trackingItems) {
            if (pkbSettings.isSelected) {
                pkbSettings.key?.let { pkbPrefsList.add(it) }
            }
        }
    }

    private fun showSaveButton(isChanged: Boolean) {
        // Every call registers the save action again, so the button always runs a save with
        // actionType 3.
        setActionButtonVisible(isChanged)
        setupActionButton(text = getString(R.string.def_save)) {
            actionType = 3
            // Keeps the stored link dates and sends status "1", so saving changes only the
            // selected keys.
            linkAccount(PKBLinkHelper.getSettingsModel())
        }

    }

    // Depends on pkbSettingAdapter, which setupRecyclerView creates; each call may also raise the
    // unlinked prompt.
    private fun updateLinkedUi(isLinked: Boolean) {
        btn_unlink.setText(if (isLinked) resources.getString(R.string.def_unlink) else resources.getString(R.string.def_link))
        tv_pkb_status.setText(if (isLinked) resources.getString(R.string.def_status_linked) else resources.getString(R.string.def_status_unlinked))
        pkbSettingAdapter.setEnabled(isLinked)
        pkbSettingAdapter.notifyDataSetChanged()
        showPkbUnlinkedAlert()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_unlink -> {
                if (linked) {
                    AnalyticsTracker.trackScreenAction(
                        "PKB_SETTINGS_SCREEN", "PKB_SETTING_UNLINK_ACTION"
                    )
                    // Unlinking sends status "0" with unlinkedDate set to now and linkedDate
                    // cleared to 0.
                    actionType = 2
                    unlinkedDate = System.currentTimeMillis()
                    linkedDate = 0L
                    linkedStatus = "0"
                    unlinkAccount(linkedStatus, unlinkedDate, linkedDate)
                } else {
                    AnalyticsTracker.trackScreenAction(
                        "PKB_SETTINGS_SCREEN", "PKB_SETTING_LINK_ACTION"
                    )
                    if (isNetworkAvailable(this)) {
                        actionType = 1
                        // Linking continues in the browser; the answer returns through
                        // handleRedirectUri.
                        viewModel.openInBrowser(this, viewModel.generateState())
                    } else {
                        showMessageDialog()
                    }
                }
            }
        }
    }

    // The parameters shadow the fields of the same name; callers pass the field values.
    private fun unlinkAccount(linkedStatus: String, unlinkedDate: Long, linkedDate: Long) {
        if (isNetworkAvailable(this)) {
            viewModel.savePartnerSettings(pkbPrefsList, linkedStatus, linkedDate = linkedDate, unlinkedDate = unlinkedDate)
            // The indicator is hidden by the apiResult observer once the server replies.
            showLoadingIndicator()
        } else {
            showMessageDialog()
            hideLoadingIndicator()
        }
    }

    private fun linkAccount(pkbModel: PKBSettingsModel) {
        if (isNetworkAvailable(this)) {
            collectSelectedKeys()
            AnalyticsTracker.trackScreenAction(
                "PKB_SETTINGS_SCREEN", "PKB_SETTING_UNLINK_ACTION"
            )
            linkedStatus = "1"
            linkedDate = pkbModel.linkedDate
            unlinkedDate = pkbModel.unlinkedDate
            viewModel.savePartnerSettings(pkbPrefsList, linkedStatus, linkedDate = linkedDate, unlinkedDate = unlinkedDate)
            showLoadingIndicator()
        } else {
            showMessageDialog()
            hideLoadingIndicator()
        }
    }

    private lateinit var pkbSettingAdapter: PkbSettingsAdapter

    // A new adapter is built for each list emission, taking the link flag that decides whether its
    // items are enabled.
    private fun setupRecyclerView(pkbSettingsList: ArrayList<PKBSettingsData>, linked: Boolean) {
        rv_pkb_settings.itemAnimator = DefaultItemAnimator()

        pkbSettingAdapter =
            PkbSettingsAdapter(
                this,
                this,
                pkbSettingsList,
                linked
            )
        rv_pkb_settings.adapter = pkbSettingAdapter

    }
}
