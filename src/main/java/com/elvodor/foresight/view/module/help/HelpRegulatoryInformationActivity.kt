/*
 * Shows a regulatory information screen built from a view binding. onCreate inflates the layout,
 * reads an optional toolbar title from the launching intent, configures the toolbar and then fills
 * in the views. The title has to be read before the toolbar is set up, because setupToolbar
 * applies whatever toolbarTitle holds at that moment. A feature flag decides whether the marking,
 * importer and address views are made visible. Their text is assigned whether or not the flag is
 * set.
 */
package com.elvodor.foresight.view.module.help

import android.os.Bundle
import android.widget.TextView
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import nb.ActivityHelpRegulatoryInformationBinding
import com.elvodor.foresight.global.utils.extensions.visible
import sc.FeatureFlags

class HelpRegulatoryInformationActivity : BaseActivity() {

    /**
     * Assigned in onCreate right after super.onCreate. getToolbarTitleView reads it, so calling
     * that before inflation throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityHelpRegulatoryInformationBinding
    /**
     * Stays null when the intent has no title extra, and then setupToolbar skips
     * setToolbarTitleText.
     */
    private var toolbarTitle: String? = null

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpRegulatoryInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Load toolbar title from Intent (if provided)
        loadTitleFromIntent()

        // Setup toolbar
        setupToolbar()

        // Populate views with regulatory information
        populateViews()
    }

    /**
     * Extracts the toolbar title from the Intent, if available.
     */
    private fun loadTitleFromIntent() {
        // getStringExtra returns null when the key is absent, so a missing extra leaves
        // toolbarTitle null rather than empty.
        intent?.let {
            toolbarTitle = it.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        }
    }

    /**
     * Sets up the toolbar and applies the title, if provided.
     */
    private fun setupToolbar() {
        binding.toolbar.toolbar.apply {
            // The second argument is passed as true on every help screen shown here.
            setupToolbar(this, true)
            toolbarTitle?.let {
                setToolbarTitleText(it)
            }
        }
    }

    /**
    Populate various views in the layout with device-related information.
     */
    private fun populateViews() {
        // This branch only ever calls visible(). When the flag is false nothing here changes
        // visibility, so these views keep whatever visibility the layout gives them.
        if (FeatureFlags.shouldShowRegulatoryMarks()) {
            binding.ivRc.visible()
            binding.tvCe.visible()
            binding.tvEkgVersion.visible()
            binding.tvIxdadexSecondaryAddress.visible()
            binding.llMdInfo.visible()
            binding.ivDateOfMenufacture.visible()
            binding.tvDateOfMenufacture.visible()
            binding.tvUkca.visible()
            binding.ivUdi.visible()
            binding.tvUdiNumber.visible()
            binding.tvImporterUk.visible()
            binding.tvIxdadexUk.visible()
            binding.tvIxdadexUkAddress.visible()
            binding.tvImporterEu.visible()
        }
        // Displaying static text values for importer and address details
        binding.tvIxdadexUk.text = "SAMPLE MEDTECH BRITAIN LIMITED"
        // These assignments sit outside the flag check, so hidden views still hold their text and
        // would show it if made visible elsewhere.
        binding.tvImporterUk.text = "Importer in the United Kingdom and UK responsible person"
        binding.tvImporterEu.text = "Importer in EU"
        binding.tvUdiNumber.text = "(01)04015672113862(8012)0.7.19"
        binding.tvIxdadexUkAddress.text = "1 Example Road, Sampletown, AB1 2CD, United Kingdom"
        binding.tvIxdadexJapanAddress.text = "SAMPLE MEDTECH Corp.\nSAMPLE CITY. 000-0000 NIPPON"
        binding.tvIxdadexSecondaryAddress.text = "SAMPLE MEDTECH EU LLC\nExample Street 1, 0000 AA Sampleville,\nEXAMPLELAND"
        binding.tvDateOfMenufacture.text = "2022-10-28"
        // Joins two resource strings and a literal version as "label label: version". For example,
        // if def_ekg were "EKG" and version_label_text "Version", the result would be "EKG
        // Version: 0.7.19".
        binding.tvEkgVersion.text = String.format(
            "%s %s: %s",
            getString(R.string.def_ekg),
            getString(R.string.version_label_text),
            "0.7.19"
        )
    }
}
