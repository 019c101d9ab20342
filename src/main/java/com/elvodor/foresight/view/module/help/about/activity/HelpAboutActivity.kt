package com.elvodor.foresight.view.module.help.about.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import gg.HelpAboutViewModel
import nb.ActivityHelpAboutBinding
import od.getFormattedText
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.visible

class HelpAboutActivity : BaseActivity() {
    /**
     * Nullable so onDestroy can drop the reference to the view hierarchy. It is set before any
     * getBinding call in onCreate.
     */
    private var binding: ActivityHelpAboutBinding? = null
    private lateinit var helpAboutViewModel: HelpAboutViewModel
    private var toolbarTitle: String? = null

    override fun getToolbarTitleView(): TextView = getBinding().toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scoped to this activity returns the same HelpAboutViewModel instance
        // across configuration changes for as long as the activity's ViewModelStore lives.
        helpAboutViewModel = ViewModelProvider(this)[HelpAboutViewModel::class.java]
        binding = ActivityHelpAboutBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        // Load toolbar title from the intent
        loadTitleFromIntent()

        // Setup toolbar and its title
        setupToolbar()

        // Display app version information
        showVersionInfo()

        updateCopyrightVisibility()

        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Throws NullPointerException if called before inflation or after onDestroy.
     * getToolbarTitleView depends on it too.
     */
    private fun getBinding() = binding!!

    /**
     * Loads the title from the Intent, if provided.
     */
    private fun loadTitleFromIntent() {
        intent?.let {
            // A null result simply leaves the toolbar without a custom title.
            toolbarTitle = it.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        }
    }

    /**
     * Configures the toolbar and sets a custom title if provided.
     */
    private fun setupToolbar() {
        getBinding().toolbar.toolbar.apply {
            setupToolbar(this, true)
            toolbarTitle?.let {
                setToolbarTitleText(it)
            }
        }
    }

    /**
     * Displays the app version and the copyright label.
     */
    private fun showVersionInfo() {
        // Display the app version dynamically using string resources
        getBinding().tvAppVersion.text =
            getString(R.string.help_about_app_version_label, helpAboutViewModel.getAppVersion())
        // Uses the od getFormattedText extension on Resources rather than getString.
        getBinding().tvIxdadexCorporationCopyRight.text =
            resources.getFormattedText(R.string.help_about_copy_right_ixdadex_corporation_label)
    }

    private fun updateCopyrightVisibility() {
        // Both branches set visibility explicitly, so the result does not depend on the layout's
        // default.
        if (helpAboutViewModel.shouldShowCopyRight()) {
            // Show the main app copyright
            getBinding().tvCopyRight.visible()
        } else {
            getBinding().tvCopyRight.gone()

        }
    }

    private fun setupListeners() {
        getBinding().llLicense.setOnClickListener {
            openLicenseList(this, it)
        }
    }

    /**
     * Launches LicenseListActivity through BaseActivity's launchActivity, with the target given as
     * a type argument.
     */
    private fun openLicenseList(activity: HelpAboutActivity, view: View) {
        activity.launchActivity<LicenseListActivity>()
    }
}
