/*
 * Shows the license list screen with a toolbar. During onCreate, licenses are parsed synchronously
 * through the view model and handed to a new LicenseAdapter.
 */
package com.elvodor.foresight.modules.views.help.license

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class LicenseListActivity : BaseActivity() {

    private lateinit var licenseListViewModel: LicenseListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before loadLicenses reads the licenses.
        licenseListViewModel = ViewModelProvider(this).get(LicenseListViewModel::class.java)
        // The layout must be set before initToolbar and showLicenses look up views by id.
        setContentView(R.layout.activity_license_list)
        initToolbar()
        loadLicenses()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar, true)
        setToolbarTitle(getString(R.string.license_label))
    }

    private fun loadLicenses() {
        showLicenses(licenseListViewModel.parseLicenses())
    }

    private fun showLicenses(licenses: ArrayList<LicenseItem>) {
        val licenseAdapter = LicenseAdapter(this, licenses)
        // If the layout has no rv_license view, the safe calls skip it and no list is shown.
        findViewById<RecyclerView>(R.id.rv_license)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_license)?.adapter = licenseAdapter
    }

    /**
     * Gives the base activity the toolbar's title view, which setToolbarTitle presumably fills.
     */
    override fun getTitleView(): TextView? {
        return findViewById(R.id.tv_toolbar_title)
    }
}
