/*
 * Shows the mandatory questionnaire as a list and submits the answers through
 * QuestionnaireViewModel. onCreate has the view model read the intent extras, builds the adapter
 * from the view model's data, and then registers the submit observer. The adapter reports
 * completion through onQuestionnaireSubmit, which checks the network, logs the action, shows the
 * loader and starts the submission. The observer hides the loader on every result. On success it
 * either opens PremiumReportActivity in update mode or returns RESULT_OK to the caller, and on
 * failure it shows the error message.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.questionnaire.model.QuestionnaireBaseModel
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.premiumfeatures.activity.PremiumReportActivity
import com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo.QuestionnaireAdapter
import com.elvodor.omronconnect.R

class MandatoryQuestionnaireActivity : BaseActivity(),
    QuestionnaireAdapter.QuestionnaireListener {
    private lateinit var questionnaireViewModel: QuestionnaireViewModel
    private lateinit var mandatoryQuestionnaireAdapter: QuestionnaireAdapter
    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Obtain the questionnaire viewModel
        questionnaireViewModel = ViewModelProvider(this)[QuestionnaireViewModel::class.java]
        setContentView(R.layout.activity_mandatory_optional_questionnaire)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        setToolbarTitle(getString(R.string.def_premium_reports))
        val intent = intent
        // The extras must be read before setupQuestionnaireList, because the adapter is
        // constructed with updateMode and the models taken from the view model.
        questionnaireViewModel.readIntentExtras(intent)
        setupQuestionnaireList()
        observeSubmitResult()
    }

    /**
     * Builds the questionnaire list from the data loaded into the view model.
     */
    private fun setupQuestionnaireList() {
        // The profile load runs before the adapter is built, because the adapter gets the view
        // model's data only once, at construction.
        questionnaireViewModel.loadProfile()
        this.mandatoryQuestionnaireAdapter = QuestionnaireAdapter(
            this, questionnaireViewModel.userQuestionnaire,
            questionnaireViewModel.userProfile,
            questionnaireViewModel.formModel,
            questionnaireViewModel.answerModel,
            questionnaireViewModel.updateMode, this
        )
        val rvQuestionnaire = findViewById<RecyclerView>(ViewIds.rv_questionnaire)
        // With fixed size off, RecyclerView does not assume that adapter changes leave its own
        // size unchanged.
        rvQuestionnaire.setHasFixedSize(false)
        val lmanager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvQuestionnaire.layoutManager = lmanager
        rvQuestionnaire.itemAnimator = DefaultItemAnimator()
        rvQuestionnaire.adapter = mandatoryQuestionnaireAdapter
    }

    /**
     * The report screen opens first, then RESULT_OK is set and this activity finishes, so it is
     * not left on the back stack behind the report.
     */
    private fun proceedToPremiumReport() {
        launchActivity<PremiumReportActivity>()
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Register the submission callback
     */
    private fun observeSubmitResult() {
        // Bound to this activity's lifecycle, so results arrive only while the activity is active,
        // and the loader is hidden on success and on failure alike.
        questionnaireViewModel.submitResultLiveData.observe(this) { apiResponseResult ->
            hideLoadingIndicator()
            if (apiResponseResult.isSuccess) {
                val isEdit: Boolean = questionnaireViewModel.updateMode
                // Update mode goes on to the report screen, while a first-time submission only
                // returns success to whoever started this activity.
                if (isEdit) {
                    proceedToPremiumReport()
                } else {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            } else {
                showAlertDialog(
                    apiResponseResult.errorMessage,
                    positiveButtonText = getString(R.string.def_ok)
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair request code 102 and RESULT_OK is handled: that success is forwarded to
        // this activity's caller and the screen closes. Any other result is ignored.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    override fun onQuestionnaireSubmit(questionnaireBaseModel: QuestionnaireBaseModel) {
        // The network is checked before the loader appears, so going offline yields an alert and
        // no spinner that would need hiding.
        if (!isNetworkAvailable(this)) {
            showAlertDialog(
                getString(R.string.def_network_error),
                positiveButtonText = getString(R.string.def_ok)
            )
        } else {
            AnalyticsTracker.instance.trackScreenAction(
                "PREMIUM_REPORT_MANDATORY_INFO_SCREEN",
                "NEXT_SHOW_NON_MANDATORY_INFO_ACTION"
            )
            showLoadingIndicator()
            questionnaireViewModel!!.submitQuestionnaire(
                this,
                questionnaireBaseModel
            )
        }
    }
}
