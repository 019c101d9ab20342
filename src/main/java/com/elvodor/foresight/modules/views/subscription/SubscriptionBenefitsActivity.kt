/*
 * Hosts SubscriptionBenefitsFragment and decides where the user goes after a request-code 400
 * result. onCreate reads the sign-in flag from the intent, passes it with is_from_activity to the
 * fragment placed in fl_container, and sets up the toolbar. The same flag makes back presses do
 * nothing during sign-in. When result 400 arrives, the screen opens device selection or home
 * depending on DeviceListManager, then finishes.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.omronconnect.R

class SubscriptionBenefitsActivity : BaseActivity() {

    /**
     * False unless the launching intent sets subscription_benefit_sign_in_flow.
     */
    private var signInFlow: Boolean = false

    override fun onBackPressed() {
        if (signInFlow) {
            //prevent user from going back
        } else{
            super.onBackPressed()
        }
    }

    private fun showBenefitsFragment() {
        val bundle = Bundle()
        bundle.putBoolean("is_from_activity", true)
        // The flag passed here is only correct because readSignInFlowExtra has already read it
        // from the intent.
        bundle.putBoolean("subscription_benefit_sign_in_flow", signInFlow)
        showFragment(SubscriptionBenefitsFragment::class.java, bundle, R.id.fl_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_benefits)
        // Must run before showBenefitsFragment, or the fragment receives the default false
        // for the sign-in flag.
        readSignInFlowExtra()
        showBenefitsFragment()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
    }

    override fun getTitleView(): TextView? {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton? {
        return findViewById(R.id.toolbar_button)
    }

    private fun readSignInFlowExtra() {
        intent?.let {
            signInFlow = it.getBooleanExtra("subscription_benefit_sign_in_flow", false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The result code and data are not checked, so any return with this request code
            // triggers the navigation; other request codes are ignored.
            400 -> {
                // Continue to device selection or the home screen
                if (DeviceListManager.isNonHGDevicesEnabled()) {
                    val intent = Intent(this, DeviceSelectionActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                }
                // Finishing after either start removes this screen from the back stack.
                finish()
            }
        }
    }
}
