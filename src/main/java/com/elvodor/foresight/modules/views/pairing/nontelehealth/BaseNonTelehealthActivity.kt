/*
 * Provides the shared base for non-telehealth pairing screens, mainly deciding where the toolbar's
 * leave button sends the user. onCreate copies seven boolean intent extras into fields, and a
 * missing extra reads as false. setupToolbar should run after that, because it uses those fields
 * for the button label and the home button, and its click listener reads the profile and
 * oxygen-dashboard flags again at click time through their getters. Subclasses can change those
 * two flags through the setters. searchDeviceClick records an analytics action and then passes
 * control to checkPairingPrerequisites from PairingBaseActivity.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.PairingBaseActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightDevicesListActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.omronconnect.R

abstract class BaseNonTelehealthActivity : PairingBaseActivity() {

    private var isFromProfile = false
    private var isFromHome = false
    private var isFromOxygenDashboard = false
    private var isRpmPairFlow = false
    private var isOcUsMigrationPairFlow = false
    private var isIxdadexComplete = false
    private var isRestartPairing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFromProfile = intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
        isRpmPairFlow = intent.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false)
        isOcUsMigrationPairFlow = intent.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
        isIxdadexComplete = intent.getBooleanExtra("EXTRA_IS_IXDADEX_COMPLETE", false)
        isFromHome = intent.getBooleanExtra("EXTRA_IS_FROM_HOME", false)
        // Unlike the other keys this one has no EXTRA_ prefix, so a launcher must use exactly this
        // name or the flag stays false.
        isFromOxygenDashboard = intent.getBooleanExtra("IS_FROM_OXYGEN_DASHBOARD", false)
        isRestartPairing = intent.getBooleanExtra("EXTRA_IS_RESTART_PAIRING", false)
    }

    /**
     * The analytics event is sent before the prerequisite check, so a tap is recorded whatever the
     * check then does.
     */
    fun searchDeviceClick(view: View) {
        AnalyticsTracker.instance.trackScreenAction(
            getAnalyticsScreenName(),
            "DEVICE_PAIRING_NEXT_ACTION",
            getAnalyticsProperties()
        )

        checkPairingPrerequisites()
    }

    override fun getToolbarButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    protected fun isFromHome(): Boolean {
        return isFromHome
    }

    protected fun isFromOxygenDashboard(): Boolean {
        return isFromOxygenDashboard
    }

    protected fun setFromOxygenDashboard(isFromOxygenDashboard: Boolean) {
        this.isFromOxygenDashboard = isFromOxygenDashboard
    }

    protected fun isFromProfile(): Boolean {
        return isFromProfile
    }

    protected fun setFromProfile(isFromProfile: Boolean) {
        this.isFromProfile = isFromProfile
    }

    /**
     * The toolbar's action button leaves pairing. Label is Cancel when the flow was started from
     * profile or the oxygen dashboard, otherwise Skip.
     */
    open fun setupToolbar() {
        // A restarted pairing hides the home/up button, so the toolbar button is the only way out
        // from here.
        setHomeButtonEnabled(!isRestartPairing)

        // The toolbar button leaves pairing towards the screen the flow was started from
        setupActionButton(
            text = getString(if (isFromProfile || isFromOxygenDashboard) R.string.def_cancel else R.string.def_skip),
            listener = {
                if (isOcUsMigrationPairFlow) {
                    // The branches are tried in order, so migration beats every other flag; this
                    // one only hands RESULT_OK back to the caller. Whatever branch runs, the
                    // analytics call and the finish() after the chain run as well.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (isIxdadexComplete) {
                    // CLEAR_TOP reuses an existing HomeActivity in the stack and drops the
                    // activities above it.
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                } else if (isRpmPairFlow) {
                    if (isFromProfile()) {
                        launchConnectedDevices()
                    } else {
                        // Result code 100 is set for the caller only in this non-profile RPM path.
                        setResult(100)

                        // The head of the shared RPM kit queue is dropped; this throws if the
                        // queue is already empty. With 3 devices, 2 remain and the device list
                        // opens again; with 1, none remain and Home starts in a cleared task.
                        DeviceListManager.rpmKitDevices.removeAt(0)

                        if (DeviceListManager.rpmKitDevices.size > 0) {
                            startActivity(
                                Intent(
                                    this, VitalSightDevicesListActivity::class.java
                                )
                            )
                        } else {
                            // NEW_TASK together with CLEAR_TASK leaves Home as the only activity
                            // in a new task.
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                } else if (isFromProfile()) {
                    launchConnectedDevices()
                } else if (isFromOxygenDashboard()) {
                    // No navigation happens here; setting result 150 and the finish() below return
                    // control to the dashboard that started the flow.
                    setResult(150)
                } else {
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
                AnalyticsTracker.instance.trackScreenAction(
                    getAnalyticsScreenName(),
                    if (isFromProfile()) "DEVICE_CANCEL_PAIRING" else "DEVICE_PAIRING_SKIP_ACTION",
                    getAnalyticsProperties()
                )
                finish()
            })
    }

    /**
     * The listener finishes this activity after this call, so only ConnectedDevicesActivity
     * remains and everything above it is cleared.
     */
    private fun launchConnectedDevices() {
        val intent = Intent(
            this, ConnectedDevicesActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
    }


}
