/*
 * Lists the user manuals supplied by UserManualViewModel in a RecyclerView and handles the
 * adapter's two callbacks through the Listener interface this activity implements. A manual link
 * opens only when a network is available; otherwise an error dialog shows. A pairing choice starts
 * a pairing activity that is looked up by class name.
 */
package com.elvodor.foresight.view.module.help.usermanual

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import jd.AppUtils
import jg.UserManualAdapter
import jg.UserManualViewModel
import nb.HelpUserManualBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import app.analytics.AnalyticsTracker

/**
 * Shows the list of user manuals and launches pairing screens.
 */
class HelpUserManualActivity : BaseActivity(), UserManualAdapter.Listener {

    private var _binding: HelpUserManualBinding? = null

    private val binding: HelpUserManualBinding
        get() = _binding!!

    private lateinit var userManualViewModel: UserManualViewModel

    override val toolbarTitleView: TextView
        get() = binding.toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userManualViewModel = ViewModelProvider(this).get(UserManualViewModel::class.java)
        _binding = HelpUserManualBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()

    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)
        // Falls back to the built-in user manual title when the launching intent carries no title
        // extra.
        val title = intent.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
            ?: this.getString(R.string.help_options_user_manual_title)
        setToolbarTitleText(title)
    }

    private fun setupRecyclerView() {
        // The manual list is fetched once here and handed to the adapter, with this activity
        // serving as both context and listener.
        binding.rvUserManual.adapter = UserManualAdapter(this, userManualViewModel.getUserManuals(), this)
    }

    /**
     * Click listeners for showing User Manual of specific device
     */
    override fun onManualUrlClicked(url: String?, title: String?) {
        // A null URL is ignored, and the analytics event is sent only on the path where the link
        // is opened.
        url?.let {
            if (NetworkUtils.isNetworkAvailable(this)) {
                AnalyticsTracker.sendAnalyticsEvent(
                    "HELP_USER_MANUAL_ACTIVITY",
                    "HELP_USER_MANUAL_RESULT_URL"
                )
                AppUtils.openLink(this, url)
            } else {
                showErrorDialog()
            }
        }
    }

    /**
     * Click listeners for launching pairing screen of specific device
     */
    override fun onPairingClassSelected(deviceScreenName: String?) {
        deviceScreenName?.let {
            // The screen name is appended directly after the package prefix with no separator
            // added, so deviceScreenName must supply any leading dot. An unknown name makes
            // Class.forName throw ClassNotFoundException, which nothing here catches.
            val cls =
                Class.forName("com.elvodor.foresight.view.module.pairing${it}")
            val intent = Intent(
                this, cls
            )
            intent.putExtra("EXTRA_IS_FROM_USER_MANUAL", true)
            startActivity(intent)
        }
    }
}
