/*
 * Lets the user pick care team members and send them a report for the date range and vitals passed
 * in through the launching intent. onCreate reads those extras, creates the view model, sets up
 * the toolbar, send button and list, starts observing members and then requests them. The adapter
 * calls updateSendButtonState when the selection changes, so sending is enabled only while at
 * least one member is selected. Sending checks the network, asks the view model to send to the
 * selected members, and shows a result dialog whose OK button returns to HomeActivity.
 */
package com.elvodor.foresight.view.module.premiumfeatures.careteam.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.careteam.CareTeamMemberResponse
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import ki.CareTeamMemberAdapter
import ni.CareTeamVitalOption
import ni.CareTeamViewModel
import nb.ActivityCareTeamSelectRecipientBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import app.analytics.AnalyticsTracker
import y9.Resource

class CareTeamSelectRecipientActivity : BaseActivity(), View.OnClickListener,
    CareTeamMemberAdapter.OnSelectionChangedListener {
    /**
     * Cleared in onDestroy, while every use goes through !!, so any access after destruction
     * throws.
     */
    private var binding: ActivityCareTeamSelectRecipientBinding? = null
    private lateinit var careTeamViewModel: CareTeamViewModel
    private lateinit var careTeamMemberAdapter: CareTeamMemberAdapter
    /**
     * Stays 0 when the intent lacks the extra, and is forwarded unchanged to sendReport.
     */
    private var selectedStartDate: Long = 0L
    private var selectedEndDate: Long = 0L
    /**
     * Replaced by readIntentExtras, which requires the intent to carry EXTRA_SELECTED_VITALS;
     * otherwise the null result fails the non-null cast.
     */
    private var selectedVitals: ArrayList<CareTeamVitalOption> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCareTeamSelectRecipientBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        readIntentExtras()
        // Must be created before setupSendButton, because setupRecyclerView reads
        // careTeamViewModel.members.
        careTeamViewModel = ViewModelProvider(this)[CareTeamViewModel::class.java]
        setupToolbar()
        setupSendButton()
        // Comes after setupSendButton because the observer writes into careTeamMemberAdapter,
        // which only exists once the recycler view is set up.
        observeCareTeamMembers()
        loadCareTeamMembers()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_send -> onSendClicked()
        }
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding!!.viewToolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding!!.viewToolbar.toolbarTitle
    }

    private fun setupToolbar() {
        val toolbar = binding!!.viewToolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitleText(getString(R.string.care_team_select_recipient_title))
    }

    private fun setupSendButton() {
        // Starts disabled at half opacity until updateSendButtonState sees a selected member.
        ViewUtils.disable(binding!!.btnSend)
        binding!!.btnSend.alpha = 0.5f
        setupSendClickListener()
        setupRecyclerView()
    }

    private fun setupSendClickListener() {
        binding!!.btnSend.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this)
        // This activity is also the selection listener, so adapter selection changes reach
        // updateSendButtonState.
        careTeamMemberAdapter = CareTeamMemberAdapter(this, careTeamViewModel.members, this)
        binding!!.recyclerView.adapter = careTeamMemberAdapter
    }

    private fun observeCareTeamMembers() {
        careTeamViewModel.membersLiveData.observe(this) { members ->
            members?.let {
                // Each emission replaces both the view model's and the adapter's lists, then
                // redraws the whole list.
                careTeamViewModel.setMembers(it)
                careTeamMemberAdapter.setItems(it)
                careTeamMemberAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun onSendClicked() {
        AnalyticsTracker.trackAction("CARE_TEAM_APPROVED_MEMBER_LISTING_SCREEN", "CARE_TEAM_SEND_REPORT_ACTION")
        // When offline, only an error dialog is shown and nothing is sent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            sendReportToSelected()
        } else {
            showErrorDialog(getString(R.string.def_network_error))
        }
    }

    override fun updateSendButtonState() {
        // Check if any item has status == 1
        val hasSelected = careTeamMemberAdapter.items.any { it.status == 1 }
        if (hasSelected) {
            ViewUtils.enable(binding!!.btnSend)
            binding!!.btnSend.alpha = 1.0f
        } else {
            ViewUtils.disable(binding!!.btnSend)
            binding!!.btnSend.alpha = 0.5f
        }
    }

    private fun sendReportToSelected() {
        showLoadingIndicator()
        careTeamViewModel.sendReport(
            this,
            careTeamMemberAdapter.items.filter { it.status == 1 },
            selectedStartDate,
            selectedEndDate,
            selectedVitals
        )
        // The observer is attached only after the request is issued, and its result is handled by
        // handleShareResponse.
        observeSendResult()
    }

    private fun observeSendResult() {
        careTeamViewModel.sendResultLiveData.observe(this) { result ->
            handleShareResponse(result)
        }
    }

    private fun readIntentExtras() {
        intent?.let {
            selectedStartDate = it.getLongExtra("EXTRA_SELECTED_START_DATE", 0L)
            selectedEndDate = it.getLongExtra("EXTRA_SELECTED_END_DATE", 0L)
            // From Android 13 the typed overload is used. Older versions fall back to the
            // deprecated untyped call.
            selectedVitals = (if (AppUtils.isAtLeastTiramisu()) {
                it.getParcelableArrayListExtra(
                    "EXTRA_SELECTED_VITALS",
                    CareTeamVitalOption::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableArrayListExtra<CareTeamVitalOption>("EXTRA_SELECTED_VITALS")
            }) as ArrayList<CareTeamVitalOption>
        }
    }

    private fun handleShareResponse(result: Resource<CareTeamMemberResponse>) {
        if (result.isSuccess) {
            val message = getString(R.string.pairing_report_shared_success_message)
            showResultDialog(message)
        } else {
            // On failure, the resource's own message, which may be null, is shown instead of the
            // success text.
            showResultDialog(result.message())
        }
    }

    private fun showResultDialog(message: String?) {
        showCustomDialog(
            message = message,
            positiveBtnText = getString(R.string.def_ok),
            actionListener = object : CustomDialogFragment.ActionListener {
                override fun onPrimaryClicked(type: String?) {
                    // With CLEAR_TOP, an existing HomeActivity instance is brought forward and the
                    // activities above it, including this one, are finished.
                    launchActivity<HomeActivity> {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                }
            }
        )
    }

    private fun loadCareTeamMembers() {
        // Results are delivered asynchronously through membersLiveData, which is already being
        // observed.
        careTeamViewModel.loadMembers()
    }
}
