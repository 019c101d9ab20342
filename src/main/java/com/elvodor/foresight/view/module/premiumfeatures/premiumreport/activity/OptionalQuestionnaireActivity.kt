/*
 * Shows the optional questionnaire in a vertical RecyclerView and saves the answers through an
 * activity-scoped QuestionnaireViewModel. The setup order matters: the view model reads the
 * launching intent, then the adapter is built from its values, then save results are observed. The
 * adapter reports a submit through submitQuestionnaire, which starts the save only when a network
 * is available. Any successful save ends the screen with RESULT_OK and the caller's request code,
 * and a failure shows its message in an alert.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.OptionalQuestionnaireAdapter

import com.elvodor.foresight.utility.parser.models.premiumfeaturemanager.QuestionnaireBaseModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R

import viewmodel.QuestionnaireViewModel

import databinding.ActivityQuestionnaireBinding

import com.elvodor.foresight.global.utils.NetworkUtils

import resource.Resource

class OptionalQuestionnaireActivity : BaseActivity(), OptionalQuestionnaireAdapter.Listener {

    private var _binding: ActivityQuestionnaireBinding? = null
    private lateinit var questionnaireViewModel: QuestionnaireViewModel

    /**
     * Throws if read before inflation in onCreate or after onDestroy clears the backing field.
     */
    private val binding get() = _binding!!

    override val toolbarTitleView: TextView?
        get() = binding.viewToolbar.textViewTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before handleIntent and setupRecyclerView, which both depend on it.
        questionnaireViewModel = ViewModelProvider(this)[QuestionnaireViewModel::class.java]
        _binding = ActivityQuestionnaireBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar: Toolbar = binding.viewToolbar.toolbar
        setupToolbar(toolbar, true)
        val title = getString(R.string.def_premium_reports)
        setToolbarTitleText(title)
        // Must precede setupRecyclerView, since the adapter is built from values the view model
        // derives from the intent.
        questionnaireViewModel.handleIntent(intent)
        setupRecyclerView()
        observeResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun setupRecyclerView() {
        questionnaireViewModel.getSelectedGoal()
        val userQuestionnaire = questionnaireViewModel.getUserQuestionnaire()
        val userProfile = questionnaireViewModel.getUserProfile()
        val questionnaireBaseModel = questionnaireViewModel.getQuestionnaireBaseModel()
        val userQuestionnairesResponse = questionnaireViewModel.getQuestionnaireData()
        val withDevice = questionnaireViewModel.isWithDevice()
        // Kept as a local because nothing outside setup needs it; unlike the mandatory screen, the
        // view model is not passed to this adapter.
        val adapter= OptionalQuestionnaireAdapter(
            this,
            userQuestionnaire,
            userProfile,
            questionnaireBaseModel,
            userQuestionnairesResponse,
            withDevice,
            this
        )
        with(binding.recyclerView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(this@OptionalQuestionnaireActivity, RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            // The explicit this. targets the RecyclerView property, because inside with the local
            // adapter val shadows it.
            this.adapter = adapter
        }
    }

    override fun submitQuestionnaire(questionnaireBaseModel: QuestionnaireBaseModel) {
        // Offline submits only show an alert; no loading indicator is shown and no save is
        // started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertDialog(
                getString(R.string.def_network_error),
                ok = getString(R.string.def_ok)
            )
        } else {
            showLoadingIndicator()
            questionnaireViewModel.saveQuestionnaire(this, questionnaireBaseModel)
        }
    }

    private fun observeResult() {
        // Observed with this activity as lifecycle owner, so each save outcome reaches
        // handleResult while the screen is active.
        questionnaireViewModel.getResult().observe(this) {
            handleResult(it)
        }
    }

    private fun handleResult(result: Resource<*>) {
        // Cleared for both outcomes, pairing with showLoadingIndicator in submitQuestionnaire.
        hideLoadingIndicator()
        // Success always ends this screen, whatever the with-device flag, returning the caller's
        // requestCode extra (1 if absent).
        if (result.isSuccess()) {
            val originalRequestCode = intent.getIntExtra("requestCode", 1)
            setResult(RESULT_OK, createRequestIntent(originalRequestCode))
            finish()
        } else {
            // On failure the screen stays open so the user can submit again.
            showAlertDialog(
                message = result.getMessage(),
                ok = getString(R.string.def_ok)
            )
        }
    }

}
