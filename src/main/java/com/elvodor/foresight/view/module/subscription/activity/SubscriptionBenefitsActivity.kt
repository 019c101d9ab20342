/*
 * Hosts the subscription benefits screen: onCreate inflates the binding, reads the sign-in flag
 * from the launching intent, and shows SubscriptionBenefitsFragment in fl_container with that flag
 * passed on. While the flag is true, back presses are swallowed. The user then moves on through
 * onRequestResult, where request code 400 opens device selection or home and closes this activity.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.module.subscription.fragment.SubscriptionBenefitsFragment
import com.elvodor.omronconnect.R
import dc.DeviceSelectionFlags
import nb.SubscriptionBenefitsBinding

class SubscriptionBenefitsActivity : BaseActivity() {

    /**
     * Set once in onCreate from the subscription_benefit_sign_in_flow extra, false when absent;
     * both forwarded to the fragment and used to block back navigation.
     */
    private var signInFlow = false
    private var binding: SubscriptionBenefitsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionBenefitsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        signInFlow = intent?.getBooleanExtra("subscription_benefit_sign_in_flow", false) ?: false

        // Must run after signInFlow is read, since the fragment arguments copy its value at this
        // moment.
        showBenefitsFragment()

        initToolbar(
            binding!!.viewToolbar.toolbar
        )
    }

    override fun getToolbarTitleView(): TextView? = binding!!.viewToolbar.toolbarTitle

    override fun getToolbarButton(): AppCompatButton? = binding!!.viewToolbar.toolbarButton

    override fun onDestroy() {
        super.onDestroy()
        // The toolbar getters dereference binding with !!, so they must not be called after this
        // point.
        binding = null
    }

    override fun onBackPressed() {
        if (signInFlow)
            Unit//Block back navigation in signInFlow
        else
            super.onBackPressed()
    }

    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code 400 is acted on; any other code does nothing, and resultCode and
            // data are never read.
            400 -> {
                //Device selection when required, otherwise home
                if(DeviceSelectionFlags.shouldLaunchDeviceSelection())
                    launchActivity<DeviceSelectionActivity>()
                else    //HOME
                    launchActivity<HomeActivity> {
                        putExtra(HomeActivity.HOME_SCREEN, true)
                    }
                // Runs after either launch, so this screen closes whichever one was opened.
                finish()
            }
            else->{}
        }
    }

    private fun showBenefitsFragment() {
        startFragmentByClass(
            SubscriptionBenefitsFragment::class.java,
            Bundle().apply {
                putBoolean("is_from_activity", true)
                putBoolean("subscription_benefit_sign_in_flow", signInFlow)
            },
            R.id.fl_container
        )
    }
}
