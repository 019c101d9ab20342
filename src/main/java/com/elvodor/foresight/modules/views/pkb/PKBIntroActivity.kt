/*
 * Shows the intro screen for linking an existing PKB account or creating a new one. `onCreate`
 * binds the layout to a `PkbViewModel`, then sets up the toolbar, the texts and the click
 * listeners in turn. The footer text has two phrases set in bold, found by case-insensitive
 * search. Both actions log an analytics event and need a network: creating opens a region-specific
 * URL, linking opens the browser with the view model's generated value, enables PKB and closes
 * this screen, and without a network a full-screen dialog is shown instead.
 */
package com.elvodor.foresight.modules.views.pkb

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.global.utils.extensions.applyAutoSize
import com.elvodor.foresight.global.utils.extensions.getSpannedString
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.PkbBinding
import app.region.RegionConfigManager

import java.util.Locale

class PKBIntroActivity : BaseActivity(), View.OnClickListener {

    private lateinit var pkbViewModel: PkbViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fetched before binding so the binding receives this instance below.
        pkbViewModel = ViewModelProvider(this).get(PkbViewModel::class.java)

        val pkbBinding = DataBindingUtil.setContentView<PkbBinding>(this, R.layout.activity_pkb_intro)
        pkbBinding.apply {
            // A lifecycle owner lets LiveData in the layout's binding expressions refresh the
            // views.
            lifecycleOwner = this@PKBIntroActivity
            pkbViewModel = this@PKBIntroActivity.pkbViewModel
        }

        initToolbar()
        setupTexts()
        setClickListeners()
    }

    override fun getTitleView(): TextView? {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton? {
        return findViewById(ViewIds.toolbar_button)
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        // Called with `true`, then the title is set from a string resource.
        this@PKBIntroActivity.setupToolbar(toolbar, true)
        setTitleText(R.string.link_your_pkb_account_text)
    }

    private fun setupTexts() {
        findViewById<AppCompatTextView>(ViewIds.tv_create_pkb_account).text = this.getString(R.string.create_new_pkb_account_text)

        findViewById<AppCompatTextView>(ViewIds.tv_create_pkb_account).applyAutoSize()

        val pkbFooterString = getString(R.string.pkb_intro_footer_descrption)
        val linkTextNameString = getString(R.string.link_my_pkb_account_text)
        val createPKBAccountText = getString(R.string.create_new_pkb_account_text)
        val spannableString = SpannableString(pkbFooterString)
        // `indexOf` is called with ignoreCase false, so matching ignores case only because both
        // strings are lowercased first. For example, footer "Tap Link my account" with phrase
        // "link my account" gives index 4, and the span covers 4 to 19.
        var startIndexOfLink = pkbFooterString.toLowerCase(Locale.getDefault()).indexOf(linkTextNameString.toLowerCase(Locale.getDefault()), 0, false)
        var length = linkTextNameString.length
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndexOfLink, startIndexOfLink + length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The same search for the create-account phrase; the span variables are reused, and the
        // two bold spans are independent.
        startIndexOfLink = pkbFooterString.toLowerCase(Locale.getDefault()).indexOf(createPKBAccountText.toLowerCase(Locale.getDefault()), 0, false)
        length = createPKBAccountText.length
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndexOfLink, startIndexOfLink + length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<AppCompatTextView>(ViewIds.tv_pkb_footer).text = spannableString

        findViewById<AppCompatTextView>(ViewIds.tv_pkb_title).text = (getSpannedString(resources, R.string.pkb_intro_title))
    }

    private fun setClickListeners() {
        val create_pkb_account = findViewById<AppCompatTextView>(ViewIds.tv_create_pkb_account)
        // The activity is the single listener for both views, and `onClick` chooses the action by
        // view id.
        create_pkb_account.setOnClickListener(this)
        val link_pkb_account = findViewById<AppCompatButton>(ViewIds.btn_link_my_pkb_account)
        link_pkb_account.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view or any other id falls through and does nothing.
        when (view?.id) {

            R.id.tv_create_pkb_account -> {
                AnalyticsTracker.trackScreenAction("PKB_INTRO_SCREEN",
                    "CREATE_PKB_ACTION")
                if (isNetworkAvailable()) {
                    pkbViewModel.openInBrowser(this, RegionConfigManager.getCreatePkbUrl())
                } else {
                    // Offline, only the dialog is shown; no page is opened and the screen stays.
                    showFullScreenDialog()
                }
            }

            R.id.btn_link_my_pkb_account -> {
                AnalyticsTracker.trackScreenAction("PKB_INTRO_SCREEN",
                    "PKB_SETTING_LINK_ACTION")
                if (isNetworkAvailable()) {
                    // The value from `generateState()` is passed where the create branch passes a
                    // URL.
                    pkbViewModel.openInBrowser(this, pkbViewModel.generateState())

                    pkbViewModel.enablePkb()

                    // Finishing after launching the browser means back navigation does not return
                    // to this intro screen.
                    this@PKBIntroActivity.finish()
                } else {
                    showFullScreenDialog()
                }
            }

        }
    }
}
