/*
 * Shows a static regulatory information screen. onCreate inflates the layout, reads an optional
 * toolbar title from the launching intent, sets up the toolbar with a back button, and then fills
 * in the address and version text. When RegionConfigManager reports an EU configuration, four
 * extra views are made visible; elsewhere they keep the visibility the layout gives them. The
 * secondary address and version text are assigned in either case.
 */
package com.elvodor.foresight.modules.views.help.regulatoryinformation

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.region.RegionConfigManager
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

/**
 * Creates [HelpRegulatoryInformationActivity] for showing Regulatory Information.
 */
class HelpRegulatoryInformationActivity : BaseActivity() {

    /**
     * Set only by readIntentExtras and read only by initToolbar, which applies it when it is
     * non-null.
     */
    private var toolbarTitleExtra: String? = null

    /**
     * Reads the caller's toolbar title. This must run before initToolbar, which applies
     * it. A missing extra leaves it null.
     */
    private fun readIntentExtras() {
        intent?.let { toolbarTitleExtra = it.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE") }
    }

    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)

    private fun initToolbar() {
        setupToolbar(findViewById(R.id.toolbar), showBackButton = true)
        // With no title extra, setToolbarTitle is skipped and the toolbar keeps whatever title the
        // base setup leaves.
        toolbarTitleExtra?.let { setToolbarTitle(it) }
    }

    private fun setupAddressesAndVersion() {
        // Show the region-specific views
        if (RegionConfigManager.instance.isEu()) {
            findViewById<AppCompatImageView>(R.id.iv_rc).show()
            findViewById<LinearLayoutCompat>(R.id.layout_ce_view).show()
            findViewById<AppCompatTextView>(R.id.tv_ekg_version).show()
            findViewById<AppCompatTextView>(R.id.tv_ixdadex_secondary_address).show()
        }

        findViewById<TextView>(R.id.tv_ixdadex_primary_address).text =
            "ACME MEDICAL Co., Ltd.\nSAMPLE CITY. 000-0000 EXAMPLELAND"
        findViewById<TextView>(R.id.tv_ixdadex_secondary_address).text =
            "ACME MEDICAL EUROPE B.V.\nExample Street 1, 0000 AA Sampletown,\nEXAMPLELAND"
        // Joins two string resources and a fixed version literal in the pattern "<ekg label>
        // <version label>: <version>".
        findViewById<TextView>(R.id.tv_ekg_version).text = String.format(
            "%s %s: %s", getString(R.string.def_ekg), getString(R.string.version_label_text), "0.7.9k"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_regulatory_information)
        // setContentView must come first because every later step looks up views. readIntentExtras
        // must also precede initToolbar, or the title would still be null when it is applied.
        readIntentExtras()
        initToolbar()
        setupAddressesAndVersion()
    }
}
