package com.elvodor.foresight.modules.views.careteam

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.careteam.adapters.RecipientAdapter
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.foresight.modules.views.careteam.model.CareTeamViewModel
import com.elvodor.foresight.modules.views.careteam.model.VitalOption
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_care_team_select_recipient.*

class CareTeamSelectRecipientActivity : BaseActivity(), View.OnClickListener,
    RecipientAdapter.CheckBoxClickListener {

    private var startDate = 0L
    private var endDate = 0L
    private var selectedVitals = ArrayList<VitalOption>()
    private lateinit var careTeamViewModel: CareTeamViewModel
    private lateinit var careTeamMemberAdapter: RecipientAdapter
    /**
     * Sends the report to the selected approved members and observes the result.
     */
    private fun sendReport() {
        showLoadingIndicator()
        // Only members with status 1 are sent the report, the same rule that enables the send
        // button in onSelectionChanged.
        val selectedMembers = careTeamMemberAdapter.recipients.filter { it.status == 1 }
        careTeamViewModel.requestMembers(this@CareTeamSelectRecipientActivity, selectedMembers, startDate, endDate, selectedVitals)
        // The result observer is attached only when a send is requested, so handleSendResponse
        // runs only for send results.
        observeSendResult()
    }

    /**
     * Reads the selected date range and vitals from the intent.
     */
    private fun readIntentExtras() {
        intent?.let {
            startDate = intent.getLongExtra("EXTRA_SELECTED_START_DATE", 0)
            endDate = intent.getLongExtra("EXTRA_SELECTED_END_DATE", 0)
            // The caller must supply EXTRA_SELECTED_VITALS, because the cast fails on a missing
            // list. Missing dates default to 0.
            selectedVitals = intent.getParcelableArrayListExtra<VitalOption>("EXTRA_SELECTED_VITALS") as ArrayList<VitalOption>
        }
    }

    /**
     * Registers the click listener of the send button.
     */
    private fun setSendClickListener() {
        btn_send.setOnClickListener(this)
    }

    /**
     * Observes the care team members and updates the recipient list.
     */
    private fun observeMembers() {
        careTeamViewModel.getMembersLiveData().observe(this, RecipientListObserver(careTeamViewModel,this))
    }
    /**
     * It will set the default values to toolbar
     */
    private fun initToolbar() {
        setupToolbar(toolbar, true)
        val title = getString(R.string.care_team_select_recipient_title)
        setToolbarTitle(title)
    }

    /**
     * Disables the send button and sets up the recipient list.
     */
    private fun initViews() {
        // The button starts disabled at half opacity until a selection includes a status 1 member.
        disableView(btn_send)
        btn_send.alpha = 0.5F
        setSendClickListener()
        setupRecipientList()
    }

    /**
     * Observes the result of sending the report.
     */
    private fun observeSendResult() {
       careTeamViewModel.getMemberResult().observe(this, Observer { handleSendResponse(it) })
    }

    /**
     * Tracks the send action and sends the report when the network is available,
     * else shows the network error.
     */
    private fun onSendClicked() {
        // The action is tracked before the network check, so offline taps are counted too.
        AnalyticsTracker.instance.trackScreenAction(
            "CARE_TEAM_APPROVED_MEMBER_LISTING_SCREEN",
            "CARE_TEAM_SEND_REPORT_ACTION"
        )
       if (isNetworkAvailable(this)){
           sendReport()
       }else{
           showFullScreenDialog(getString(R.string.def_network_error))

       }
    }

    /**
     * Sets up the recipient list with the members of the view model.
     */
    private fun setupRecipientList() {
        rv_care_team_recipients?.layoutManager = LinearLayoutManager(this)
        careTeamMemberAdapter = RecipientAdapter(this, careTeamViewModel.members, this)
        rv_care_team_recipients?.adapter = careTeamMemberAdapter
    }

    /**
     * Enables the send button only while an approved member is selected.
     */
    override fun onSelectionChanged() {
        val selectedMembers = careTeamMemberAdapter.recipients.filter { it.status == 1 }
        if (selectedMembers.isNotEmpty()){
            enableView(btn_send)
            btn_send.alpha = 1.0F
        }else{
            disableView(btn_send)
            btn_send.alpha = 0.5F
        }
    }

    /**
     *  Click listener for buttons and views
     */
    override fun onClick(view: View?) {
        // Only the send button is handled. Other views are ignored.
        when(view?.id){
            R.id.btn_send -> onSendClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_care_team_select_recipient)
        readIntentExtras()
        // The view model must exist before initViews, which builds the adapter from
        // careTeamViewModel.members.
        careTeamViewModel = ViewModelProvider(this).get(CareTeamViewModel::class.java)
        initToolbar()
        initViews()
        // This must follow initViews, because the observer writes to
        // careTeamMemberAdapter, which is lateinit.
        observeMembers()
        // Loading starts last, so the members observer is already attached when results arrive.
        loadMembers()
    }

    /**
     * Shows the result of sending the report.
     *
     * @param apiResult Result of the send request
     */
    private fun handleSendResponse(apiResult: ApiResult<CareTeamMemberResponse>) {
        if (apiResult.isSuccess) {
            showMessageDialog(getString(R.string.pairing_report_shared_success_message))
        } else {
            // Only a NO_READINGS error with a non-empty message shows the server's text. Every
            // other failure shows the generic server error.
            if (!apiResult.errorCode.isNullOrEmpty() && apiResult.errorMessage.isNotEmpty()) {
                if (apiResult.errorCode == "NO_READINGS") {
                    showMessageDialog(apiResult.errorMessage)
                } else {
                    showMessageDialog(getString(R.string.def_server_error))
                }
            } else {
                showMessageDialog(getString(R.string.def_server_error))

            }
        }
    }

    /**
     * Shows a message dialog; its button goes back to the home screen
     */
    private fun showMessageDialog(message: String) {
        showCustomDialog(
            message,
            rightButtonText = getString(R.string.def_ok),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(clickedBtnTitle: String?) {
                    val intent = Intent(this@CareTeamSelectRecipientActivity, HomeActivity::class.java)
                    // With CLEAR_TOP, an existing HomeActivity is reused and the activities above
                    // it, including this one, are finished.
                    ClearTopIntentInitializer.invoke(intent)
                    startActivity(intent, null)
                }
            })
    }

    override fun getTitleView(): TextView? {
        return tv_toolbar_title
    }

    override fun getActionButton(): AppCompatButton? {
     return  toolbar_button
    }


    /**
     * Adds the clear top flag to an intent
     */
    private object ClearTopIntentInitializer : (Intent) -> Unit {
        override fun invoke(it: Intent) {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    companion object{
        /**
         * This holds a reference to the activity. A null list is ignored. The view model and the
         * adapter both receive the same list.
         */
        class RecipientListObserver(private val viewModel: CareTeamViewModel, private val activity: CareTeamSelectRecipientActivity): Observer<ArrayList<CareTeamMemberViewModel>> {
            override fun onChanged(t: ArrayList<CareTeamMemberViewModel>?) {
                t?.let { viewModel.members = it
                   activity.careTeamMemberAdapter.updateList(it)
                    activity.careTeamMemberAdapter.notifyDataSetChanged()
                }
            }
        }

    }
    /**
     * Loads the care team members.
     */
    private fun loadMembers() {
        careTeamViewModel.refresh()


    }
}
