package com.elvodor.foresight.modules.views.help.about

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.getStyledString
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.help.license.LicenseListActivity
import com.elvodor.omronconnect.R

class HelpAboutActivity : BaseActivity() {

    /**
     * Stays null when the intent lacks the extra, in which case initToolbar leaves the toolbar
     * title as it is.
     */
    private var title: String? = null
    /**
     * Assigned in onCreate before any helper that reads it runs.
     */
    private lateinit var helpAboutViewModel: HelpAboutViewModel

    // region toolbar delegated methods
    override fun getTitleView(): TextView? {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    // endregion

    // region class methods
    // reads the toolbar title from the intent
    private fun readIntentExtras() {
        intent?.apply {
            title = getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        }
    }

    // toolbar setup
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        title?.let {
            setToolbarTitle(it)
        }
    }

    private fun setupLicenseLink() {
        val tvLicense = findViewById<AppCompatTextView>(ViewIds.tv_license)
        tvLicense.setOnClickListener {
            launchActivity<LicenseListActivity>()
        }
    }

    // fills in the app version and trademark texts
    private fun showVersionAndTrademark() {
        findViewById<AppCompatTextView>(ViewIds.tv_app_version).text = getString(
                R.string.help_about_app_version_label, helpAboutViewModel.getAppVersion()
        )

        findViewById<AppCompatTextView>(ViewIds.tv_trademark_details).text =
                resources.getStyledString(R.string.help_about_copy_right_ixdadex_corporation_label)
    }

    // shows or hides the copyright text
    private fun updateCopyRightVisibility() {
        if(helpAboutViewModel.isCopyRightVisible()) {
            val tvCopyRight = findViewById<AppCompatTextView>(
                    ViewIds.tv_copy_right
            )
            showView(tvCopyRight)
        } else {
            val tvCopyRight = findViewById<AppCompatTextView>(
                    ViewIds.tv_copy_right
            )
            hideView(tvCopyRight)

        }
    }

    // endregion

    // region lifecycle events
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        helpAboutViewModel = ViewModelProvider(this).get(HelpAboutViewModel::class.java)
        setContentView(R.layout.activity_help_about)

        // readIntentExtras must run before initToolbar, which uses the title it stores.
        readIntentExtras()
        initToolbar()
        showVersionAndTrademark()
        updateCopyRightVisibility()
        setupLicenseLink()
    }
    // endregion
}
