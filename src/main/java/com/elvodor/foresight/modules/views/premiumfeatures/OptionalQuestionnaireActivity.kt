/*
 * Shows the optional questionnaire and submits the answers through QuestionnaireViewModel. The
 * structure matches the mandatory screen: the intent extras are read, the profile is loaded, and
 * the adapter is built from the view model's data. Completion arrives through onNext. The submit
 * observer hides the loader, returns RESULT_OK and finishes on success, and shows the error
 * message on failure.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire.model.QuestionnaireBaseModel
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo.OptionalQuestionnaireAdapter
import com.elvodor.omronconnect.R

class OptionalQuestionnaireActivity : BaseActivity(),
    OptionalQuestionnaireAdapter.OnNextClickListener {
    private lateinit var questionnaireViewModel: QuestionnaireViewModel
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
        // This must run before setupQuestionnaireList, since the adapter takes updateMode and the
        // models from the view model when it is constructed.
        questionnaireViewModel.readIntentExtras(intent)
        setupQuestionnaireList()
        observeSubmitResult()
    }

    /**
     * Builds the questionnaire list from the data loaded into the view model.
     */
    private fun setupQuestionnaireList() {
        // The profile load comes before the adapter is constructed, because the adapter receives
        // the view model's fields only then.
        questionnaireViewModel.loadProfile()
        val mandatoryAdapter = OptionalQuestionnaireAdapter(
            this, questionnaireViewModel.userQuestionnaire,
            questionnaireViewModel.userProfile,
            questionnaireViewModel.formModel,
            questionnaireViewModel.answerModel,
            questionnaireViewModel.updateMode, this
        )
        val rvQuestionnaire = findViewById<RecyclerView>(ViewIds.rv_questionnaire)
        // With fixed size off, RecyclerView does not assume its size stays constant when the
        // adapter content changes.
        rvQuestionnaire.setHasFixedSize(false)
        val lmanager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvQuestionnaire.layoutManager = lmanager
        rvQuestionnaire.itemAnimator = DefaultItemAnimator()
        rvQuestionnaire.adapter = mandatoryAdapter
    }

    private fun observeSubmitResult() {
        // Observe the submission result
        questionnaireViewModel.submitResultLiveData.observe(this) { apiResponseResult ->
            hideLoadingIndicator()
            // Unlike the mandatory screen, success here always returns to the caller, regardless
            // of updateMode.
            if (apiResponseResult.isSuccess) {
                setResult(RESULT_OK)
                finish()
            } else {
                showAlertDialog(
                    apiResponseResult.errorMessage,
                    positiveButtonText = getString(R.string.def_ok)
                )
            }
        }
    }

    override fun onNext(questionnaireBaseModel: QuestionnaireBaseModel) {
        // The network check runs first, so when offline only the alert appears, with no loader and
        // no request.
        if (!isNetworkAvailable(this)) {
            showAlertDialog(
                getString(R.string.def_network_error),
                positiveButtonText = getString(R.string.def_ok)
            )
        } else {
            // The loader stays visible until the observer registered in onCreate receives the
            // submission result.
            showLoadingIndicator()
            questionnaireViewModel!!.submitQuestionnaire(
                this,
                questionnaireBaseModel
            )
        }
    }
}
