/*
 * Shows the user manuals for the current region as a list, takes its toolbar title from the
 * launching intent, and acts on the row taps the adapter reports back. onCreate gets the view
 * model before building the list, so initUserManualList reads manuals that are already loaded.
 * Link taps go to openUrl only when a network is available. Instruction taps start an activity
 * that is found by class name.
 */
package com.elvodor.foresight.modules.views.help.usermanual

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class HelpUserManualActivity : BaseActivity(), UserManualAdapter.ManualActionListener {

    private lateinit var userManualViewModel: UserManualViewModel

    override fun getTitleView(): TextView? =
        findViewById(ViewIds.tv_toolbar_title)

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)

        // The title extra is optional, and without it setToolbarTitle is not called.
        val title = intent.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        title?.let { setToolbarTitle(it) }
    }

    private fun initUserManualList() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.rv_user_manual)
        val list = userManualViewModel.getUserManuals()
        recyclerView?.adapter = UserManualAdapter(this, list, this)
    }

    /**
     * A null URL is ignored. With no network, a full-screen dialog is shown instead, and no
     * analytics event is sent.
     */
    override fun openManual(url: String?, title: String?) {
        url?.let {
            if (isNetworkAvailable(this)) {
                AnalyticsTracker.instance.trackScreenAction("HELP_USER_MANUAL_ACTIVITY", "HELP_USER_MANUAL_RESULT_URL")
                openUrl(this, url)
            } else {
                showFullScreenDialog()
            }
        }
    }

    override fun openInstructions(instructionsName: String?) {
        instructionsName?.let {
            // The instructions screen is resolved by class name from the manual configuration
            val instructionsClz =
                Class.forName("com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions$instructionsName")
            // The Kotlin string template appends the name directly after "instructions", so a name
            // "X" resolves to a class ending in "instructionsX". A name with no matching class
            // makes Class.forName throw ClassNotFoundException, which is not caught here.
            val intent = Intent(this, instructionsClz)
            intent.putExtra("EXTRA_IS_FROM_USER_MANUAL", true)
            startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps one instance for this activity's scope, so manuals are not
        // reloaded on configuration changes. It must run before initUserManualList, which reads
        // them.
        userManualViewModel = ViewModelProvider(this)[UserManualViewModel::class.java]
        setContentView(R.layout.activity_help_user_manual)
        initToolbar()
        initUserManualList()
    }

}
