/*
 * Shows either a smart cap availability question or an order-placed confirmation, then routes the
 * user on. onCreate reads two intent flags into fields. showPurchaseStatus uses fromOrderScreen to
 * choose the title, message and buttons, and setupClickListeners routes taps using both flags. The
 * Yes/Done button leads to add-medication or to the medication home tab, and No opens the order
 * screen.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_smart_cap_purchase_status.*

class SmartCapPurchaseStatusActivity : BaseActivity() {

    // Both flags default to false when their extras are missing and are written only in
    // readIntentExtras.
    private var fromOrderScreen = false
    private var fromAddMedicationScreen = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_cap_purchase_status)
        // Must run before showPurchaseStatus, which picks the title, message and buttons from
        // fromOrderScreen.
        readIntentExtras()
        showPurchaseStatus()
        setupClickListeners()
    }

    private fun readIntentExtras() {
        fromOrderScreen = intent.getBooleanExtra("IS_FROM_SMART_CAP_ORDER_SCREEN", false)
        fromAddMedicationScreen = intent.getBooleanExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", false)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }

    // Opens the medication tab of the home screen in a fresh task and closes this screen.
    private fun openMedicationHome() {
        val homeIntent = Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("FRAGMENT_TAG", "MEDICATION_BASE_FRAGMENT")
        }
        startActivity(homeIntent, null)
        finish()
    }

    private fun setupClickListeners() {
        btn_yes.setOnClickListener {
            AnalyticsTracker.trackScreenAction("DOSE_SMART_VERIFY_PURCHASE_SUCCESS_SCREEN", "DOSE_SMART_PURCHASE_SUCCESS_DONE_ACTION")
            // The branches cover all four flag combinations. Add-medication alone starts
            // add-medication with pairing needed true. No add-medication flag, with or without the
            // order flag, goes home. Both flags start add-medication with pairing needed false;
            // for example, addMed=true and order=true ends in startAddMedication(false).
            when {
                fromAddMedicationScreen && !fromOrderScreen -> startAddMedication(true)
                (!fromAddMedicationScreen && !fromOrderScreen ||
                        !fromAddMedicationScreen && fromOrderScreen) -> {
                    openMedicationHome()
                    // This event is logged after openMedicationHome has already called finish();
                    // the listener still runs to its end.
                    AnalyticsTracker.trackScreenAction("DOSE_SMART_VERIFY_PURCHASE_SUCCESS_SCREEN", "DOSE_SMART_AVAILABILITY_YES_ACTION")
                }
                fromAddMedicationScreen && fromOrderScreen -> startAddMedication(false)
            }
        }
        // This button is hidden in the order-placed state, so it can be tapped only when
        // fromOrderScreen is false.
        btn_no.setOnClickListener {
            AnalyticsTracker.trackScreenAction("DOSE_SMART_VERIFY_PURCHASE_SUCCESS_SCREEN", "DOSE_SMART_AVAILABILITY_NO_ACTION")
            val orderIntent = Intent(this, SmartCapOrderActivity::class.java).apply {
                // fromOrderScreen is not forwarded; the order screen receives only the
                // add-medication flag.
                putExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", fromAddMedicationScreen)
            }
            startActivity(orderIntent, null)
        }
    }

    private fun showPurchaseStatus() {
        toolbar.run {
            setupToolbar(false)
            if (fromOrderScreen) {
                setTitleText(R.string.smart_cap_order_successfully_placed_title)
                // Hiding No leaves Done as the only way forward after an order.
                btn_no.hide()
                btn_yes.setText(R.string.def_done)
                tv_introduction_message.setText(R.string.smart_cap_order_successfully_placed_message)
            } else {
                setTitleText(R.string.subscription_tracking_your_medication)
                tv_introduction_message.setText(R.string.smart_cap_availability_message)
            }
        }
    }

    private fun startAddMedication(pairingNeeded: Boolean) {
        val addMedicationIntent = Intent(this, AddMedicationActivity::class.java).apply {
            putExtra("IS_SMART_CAP_PAIRING_NEEDED", pairingNeeded)
        }
        // Unlike openMedicationHome, this does not call finish, so this screen stays in the back
        // stack.
        startActivity(addMedicationIntent, null)
    }

    override fun getActionButton(): AppCompatButton? {
        return toolbar_button
    }

    override fun getTitleView(): TextView? {
        return tv_toolbar_title
    }
}
