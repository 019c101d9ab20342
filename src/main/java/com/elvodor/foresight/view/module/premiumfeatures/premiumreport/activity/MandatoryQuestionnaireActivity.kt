/*
 * Shows the mandatory questionnaire as a vertical RecyclerView list and saves the answers through
 * an activity-scoped QuestionnaireViewModel. onCreate obtains the view model and feeds it the
 * launching intent before the adapter is built from the values it exposes, then starts observing
 * save results. When the user submits, the adapter calls submitQuestionnaire, which checks the
 * network, shows a loading indicator and starts the save. handleResult hides the indicator, then
 * either opens PremiumReportActivity (with-device case) or returns RESULT_OK with the caller's
 * request code. On failure it shows the result's message in an alert.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.MandatoryQuestionnaireAdapter

import com.elvodor.foresight.utility.parser.models.premiumfeaturemanager.QuestionnaireBaseModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R

import viewmodel.QuestionnaireViewModel

import databinding.ActivityQuestionnaireBinding

import com.elvodor.foresight.global.utils.NetworkUtils

import app.analytics.AnalyticsTracker

import resource.Resource

class MandatoryQuestionnaireActivity : BaseActivity(), MandatoryQuestionnaireAdapter.Listener {

    /**
     * Nullable backing field so the inflated binding can be released in onDestroy; all access goes
     * through binding.
     */
    private var _binding: ActivityQuestionnaireBinding? = null
    private lateinit var mandatoryQuestionnaireAdapter: MandatoryQuestionnaireAdapter
    private lateinit var questionnaireViewModel: QuestionnaireViewModel

    /**
     * Throws if read before inflation in onCreate or after onDestroy clears the backing field, so
     * use it only within that window.
     */
    private val binding get() = _binding!!

    override val toolbarTitleView: TextView?
        get() = binding.viewToolbar.textViewTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because handleIntent and setupRecyclerView below both read from this
        // view model.
        questionnaireViewModel = ViewModelProvider(this)[QuestionnaireViewModel::class.java]
        _binding = ActivityQuestionnaireBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar: Toolbar = binding.viewToolbar.toolbar
        setupToolbar(toolbar, true)
        val title = getString(R.string.def_premium_reports)
        setToolbarTitleText(title)
        // Runs before setupRecyclerView because the adapter is built from values the view model
        // exposes after reading the intent.
        questionnaireViewModel.handleIntent(intent)
        setupRecyclerView()
        observeResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    // Passes the original request code back once the follow-up screen (request 102) succeeds
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102 && resultCode == RESULT_OK) {
            // Takes the request code the follow-up screen returned, falling back to 1 when the
            // extra is absent.
            val originalRequestCode = data?.getIntExtra("requestCode", 1) as Int
            setResult(RESULT_OK, createRequestIntent(originalRequestCode))
            finish()
        }
    }

    private fun setupRecyclerView() {
        questionnaireViewModel.getSelectedGoal()
        val userQuestionnaire = questionnaireViewModel.getUserQuestionnaire()
        val userProfile = questionnaireViewModel.getUserProfile()
        val questionnaireBaseModel = questionnaireViewModel.getQuestionnaireBaseModel()
        val userQuestionnairesResponse = questionnaireViewModel.getQuestionnaireData()
        val withDevice = questionnaireViewModel.isWithDevice()
        // The activity is passed both as context and as the Listener whose submitQuestionnaire the
        // adapter calls; the view model is handed over too.
        mandatoryQuestionnaireAdapter = MandatoryQuestionnaireAdapter(
            this,
            userQuestionnaire,
            userProfile,
            questionnaireBaseModel,
            userQuestionnairesResponse,
            withDevice,
            this,
            questionnaireViewModel
        )
        with(binding.recyclerView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@MandatoryQuestionnaireActivity, RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = mandatoryQuestionnaireAdapter
        }
    }

    override fun submitQuestionnaire(questionnaireBaseModel: QuestionnaireBaseModel) {
        // With no network the save is not attempted and no loading indicator is shown, so the user
        // can retry from this screen.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertDialog(
                getString(R.string.def_network_error),
                ok = getString(R.string.def_ok)
            )
        } else {
            // Logged only on the online path, just before the save starts.
            AnalyticsTracker.logEvent(
                "PREMIUM_REPORT_MANDATORY_INFO_SCREEN",
                "NEXT_SHOW_NON_MANDATORY_INFO_ACTION"
            )
            showLoadingIndicator()
            questionnaireViewModel.saveQuestionnaire(this, questionnaireBaseModel)
        }
    }

    private fun observeResult() {
        questionnaireViewModel.getResult().observe(this) {
            handleResult(it)
        }
    }

    private fun handleResult(result: Resource<*>) {
        // Hidden for both outcomes, pairing with showLoadingIndicator in submitQuestionnaire.
        hideLoadingIndicator()
        if (result.isSuccess()) {
            // The with-device flag picks the route: with a device the premium report opens next,
            // otherwise the caller gets RESULT_OK directly.
            if(questionnaireViewModel.isWithDevice()) {
                navigateToPremiumReport()
            } else {
                // Echoes the caller's requestCode extra back, or 1 if none was supplied; for
                // example, a screen launched with 7 returns 7.
                setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                finish()
            }

        } else {
            showAlertDialog(
                message = result.getMessage(),
                ok = getString(R.string.def_ok)
            )
        }
    }

    private fun navigateToPremiumReport() {
        getActivityResultLauncher()
        // Right after the launch this screen sets its result and finishes, so it does not stay
        // behind the premium report.
        launchActivity<PremiumReportActivity>()
        val originalRequestCode = intent.getIntExtra("requestCode", 1)
        setResult(RESULT_OK, createRequestIntent(originalRequestCode))
        finish()
    }

}
