/*
 * Shows the License entries from LicenseListViewModel in a RecyclerView. onCreate obtains the view
 * model, inflates the binding, sets a fixed toolbar title from a string resource and then loads
 * the list. The list is read once, synchronously, with no observer, so later changes in the view
 * model do not reach the screen.
 */
package com.elvodor.foresight.view.module.help.about.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import gg.License
import gg.LicenseListAdapter
import gg.LicenseListViewModel
import nb.ActivityLicenseListBinding

class LicenseListActivity : BaseActivity() {

    private lateinit var licenseListViewModel: LicenseListViewModel
    private var binding: ActivityLicenseListBinding? = null // Cleared in onDestroy

    override fun getToolbarTitleView(): TextView = getBinding().toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity's ViewModelStore, so the same instance survives configuration
        // changes.
        licenseListViewModel = ViewModelProvider(this)[LicenseListViewModel::class.java]
        binding = ActivityLicenseListBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        setupToolbar()
        loadLicenses()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null // Release binding
    }

    private fun getBinding() = binding!! // Throws if binding has been released

    private fun setupToolbar() {
        getBinding().toolbar.toolbar.apply {
            setupToolbar(this, true)
            // The title always comes from R.string.license_label. Unlike the other help screens,
            // this one reads no title from the intent.
            setToolbarTitleText(getString(R.string.license_label))
        }
    }

    private fun loadLicenses() {
        // getLicenseList is called once per onCreate, and its result goes straight to the adapter.
        showLicenses(licenseListViewModel.getLicenseList())
    }

    private fun showLicenses(licenseList: ArrayList<License>) {
        // A new adapter is created on every call. An empty list shows an empty RecyclerView.
        val adapter = LicenseListAdapter(this@LicenseListActivity, licenseList)
        // LinearLayoutManager defaults to a vertical, non-reversed layout.
        getBinding().rvLicenses.layoutManager = LinearLayoutManager(this@LicenseListActivity)
        getBinding().rvLicenses.adapter = adapter
    }
}
