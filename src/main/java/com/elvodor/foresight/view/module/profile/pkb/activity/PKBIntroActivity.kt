/*
 * Shows an introduction screen offering two choices: link an existing account or create a new one.
 * onCreate gets a view model scoped to this activity, binds the layout, fills the texts, and sends
 * both click targets to onClick. Each click first logs an analytics event. If location is enabled,
 * it asks the view model to check link requirements for the create or link state; otherwise it
 * requests location permission. The binding is held from onCreate until onDestroy clears it.
 */
package com.elvodor.foresight.view.module.profile.pkb.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import nb.ActivityPkbIntroBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import od.ResourceStrings
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import app.analytics.AnalyticsTracker
import wj.ConnectedDeviceInfo
import java.util.Locale

class PKBIntroActivity : BaseActivity(), View.OnClickListener {

    /**
     * Must be assigned before the binding's viewModel is set in onCreate, or the lateinit access
     * throws.
     */
    private lateinit var pkbViewModel: ConnectedDeviceInfo
    /**
     * Nullable so onDestroy can release the view hierarchy; getBinding asserts non-null, so any
     * call after onDestroy throws.
     */
    private var binding: ActivityPkbIntroBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the same instance survives configuration changes.
        pkbViewModel = ViewModelProvider(this).get(ConnectedDeviceInfo::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pkb_intro)
        // Lets LiveData used in the layout's binding expressions observe this activity's
        // lifecycle.
        getBinding().lifecycleOwner = this
        getBinding().viewModel = pkbViewModel
        // These setup calls need the binding assigned above.
        setupToolbar()
        setupTexts()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun getBinding() = binding!!

    /**
     * Hands the toolbar button from the included toolbar layout to the base class.
     */
    override fun getToolbarButton(): AppCompatButton {
        return getBinding().toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return getBinding().toolbar.tvToolbarTitle
    }


    private fun setupToolbar() {
        val toolbar = binding!!.toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.link_your_pkb_account_text)
    }

    private fun setupTexts() {
        getBinding().tvCreatePkbAccount.text = getString(R.string.create_new_pkb_account_text)
        ViewUtils.show(getBinding().btnLinkMyPkbAccount)
        val pkbFooterDescriptionString = getString(R.string.pkb_intro_footer_descrption)
        val myPkbAccountText = getString(R.string.link_my_pkb_account_text)
        val createNewPkbAccountText = getString(R.string.create_new_pkb_account_text)
        // Spans are placed at indices found by a lowercase search. For example, the label "Link My
        // Account" in "Tap link my account to begin" is found at index 4, so bold covers 4 to 19.
        val pkbFooterAccountForeSpannable = SpannableString(pkbFooterDescriptionString)
        // Bold both action labels inside the footer text (case-insensitive match)
        val firstOccurrenceTextForBold = pkbFooterDescriptionString.toLowerCase(Locale.getDefault()).indexOf(
                myPkbAccountText.toLowerCase(Locale.getDefault()))
        pkbFooterAccountForeSpannable.setSpan(
                StyleSpan(Typeface.BOLD),
                firstOccurrenceTextForBold,
                firstOccurrenceTextForBold + myPkbAccountText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This search starts again from index 0, so only the first occurrence of each label is
        // bolded.
        val secondOccurrenceTextForBold = pkbFooterDescriptionString.toLowerCase(Locale.getDefault()).indexOf(
                createNewPkbAccountText.toLowerCase(Locale.getDefault()))

        pkbFooterAccountForeSpannable.setSpan(
                StyleSpan(Typeface.BOLD),
                secondOccurrenceTextForBold,
                secondOccurrenceTextForBold + createNewPkbAccountText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        getBinding().tvPkbIntroFooter.text = pkbFooterAccountForeSpannable
        getBinding().tvPkbIntroTitle.text = ResourceStrings.getText(resources,R.string.pkb_intro_title)
    }

    private fun setupClickListeners() {
        getBinding().tvCreatePkbAccount.setOnClickListener(this)
        getBinding().btnLinkMyPkbAccount.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.tv_create_pkb_account -> {
                AnalyticsTracker.trackEvent("PKB_INTRO_SCREEN", "CREATE_PKB_ACTION")
                if (NetworkUtils.isLocationEnabled(this)) {
                    // The returned result is ignored here, so the intro screen stays open on the
                    // create path.
                    pkbViewModel.checkLinkRequirements(this, pkbViewModel.getCreateState())
                } else {
                    super.requestLocationPermission()
                }
            }
            R.id.btn_link_my_pkb_account -> {
                AnalyticsTracker.trackEvent("PKB_INTRO_SCREEN", "PKB_SETTING_LINK_ACTION")
                if (NetworkUtils.isLocationEnabled(this)) {
                    // Only when the requirements check returns true does linking start.
                    if (pkbViewModel.checkLinkRequirements(this, pkbViewModel.getLinkState())) {
                        pkbViewModel.startLinking()
                        // Closes the intro screen so Back does not return to it after linking
                        // starts.
                        finish()
                    }
                } else {
                    super.requestLocationPermission()
                }
            }
        }
    }
}
