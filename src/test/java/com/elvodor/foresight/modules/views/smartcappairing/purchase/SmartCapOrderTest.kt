/*
 * Walks the smart cap order flow through Robolectric screens against a CloudServerSession that is
 * signed in before each test and stopped after it. One test goes from the medication tab's add
 * action through search and the add-medication screen to the purchase, order and shipping-address
 * screens, each built from the intent the previous one started. The other fills the shipping form
 * and checks its per-field errors. It then sends the form, confirms the address on the verify
 * screen and expects the purchase status screen, flagged as coming from the order screen.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.modules.views.medication.MedicationBaseFragment
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationActivity
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import settings.model.SmartCapVerifyAddress

/** Ordering the smart pill cap: the address is verified by the server, then the order is placed there. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SmartCapOrderTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() {
        // Signs in with a JSON attributes argument naming the account type; the instance is kept
        // so the teardown can stop it.
        session = CloudServerSession().apply { signIn("mia@example.com", "Passw0rd!", "US", """{"accountType":"LIFETIME_HGUSER"}""") }
    }

    @After
    fun stop() {
        session.stop()
    }

    @Test
    fun theCapIsOrderedFromAddMedication() {
        // The medication tab's add action, a medicine found by search; the cap is not paired yet, so No adds it without.
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        home.getActionButton()!!.performClick()
        // Each following screen is built from the intent its predecessor started, so any extras it
        // passed along reach the new activity.
        val search = Robolectric.buildActivity(SearchMedicationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        search.findViewById<AppCompatEditText>(ViewIds.edt_search_medication).setText("aml")
        val results = search.findViewById<RecyclerView>(ViewIds.rv_medications)
        // A RecyclerView that has never been measured and laid out has no child views, so
        // getChildAt(0) below would return null; the list gets an exact 1080-pixel width and at
        // most 1920 pixels of height.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        results.layout(0, 0, 1080, 1920)
        results.getChildAt(0).performClick()
        // The dialog's left button answers it, and the next line expects the add-medication screen
        // to have been started by that answer.
        CloudServerSession.tapDialogButton(search, R.id.btn_left)
        val add = Robolectric.buildActivity(AddMedicationActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.btn_pair_smart_cap).visibility)

        // Link with a cap: the user has none, orders one and gives the address to ship it to.
        add.findViewById<View>(R.id.btn_pair_smart_cap).performClick()
        val purchase = Robolectric.buildActivity(SmartCapPurchaseStatusActivity::class.java, shadowOf(add).nextStartedActivity).setup().get()
        purchase.findViewById<View>(R.id.btn_no).performClick()
        val order = Robolectric.buildActivity(SmartCapOrderActivity::class.java, shadowOf(purchase).nextStartedActivity).setup().get()
        order.findViewById<View>(R.id.btn_yes).performClick()
        // Only the started intent's class is checked; the shipping screen itself is not built in
        // this test.
        assertEquals(SmartCapShippingAddressActivity::class.java.name, shadowOf(order).nextStartedActivity.component!!.className)
    }

    @Test
    fun orderToTheVerifiedAddressIsPlaced() {
        // Built with no starting intent, so the form is exercised on its own.
        val shipping = Robolectric.buildActivity(SmartCapShippingAddressActivity::class.java).setup().get()
        shipping.findViewById<EditText>(R.id.et_name).setText("Mia Rossi")
        // Done with only the name: each empty field shows its message, and nothing is sent.
        shipping.findViewById<View>(R.id.btn_done).performClick()
        // Only error views that are VISIBLE are collected, in this fixed field order; the name
        // error stays hidden because a name was entered, which is why four messages are expected
        // and not five.
        val errors = listOf(R.id.tv_name_error, R.id.tv_address_line1_error, R.id.tv_city_error, R.id.tv_state_error, R.id.tv_zip_code_error)
            .map { shipping.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        assertEquals(listOf("Please enter your street address.", "Please enter your city.", "Please select your state.", "Please enter your ZIP code."), errors)
        shipping.findViewById<EditText>(R.id.et_address_line1).setText("1 Main Street")
        shipping.findViewById<EditText>(R.id.et_city).setText("Springfield")
        shipping.findViewById<EditText>(R.id.et_zip_code).setText("62701")
        shipping.findViewById<CustomDropDown>(R.id.state_picker).setSelection(1)
        // Runs the main-thread work queued by the edits and the index-1 state selection before
        // Done is pressed a second time.
        ShadowLooper.idleMainLooper()
        shipping.findViewById<View>(R.id.btn_done).performClick()
        // The predicate only peeks without consuming, so the nextStartedActivity call below still
        // receives the intent.
        CloudServerSession.awaitMain({ shadowOf(shipping).peekNextStartedActivity() != null }, 5000)

        // The server's suggestion follows the address as entered.
        val toVerify = shadowOf(shipping).nextStartedActivity
        assertEquals(2, toVerify.getParcelableArrayListExtra<SmartCapVerifyAddress>("SMART_CAP_ADDRESS_LIST")!!.size)
        val verify = Robolectric.buildActivity(SmartCapVerifyAddressActivity::class.java, toVerify).setup().get()
        // Confirms the address currently selected on the verify screen without changing the
        // selection.
        verify.findViewById<View>(R.id.btn_confirm_selected_address).performClick()
        CloudServerSession.awaitMain({ shadowOf(verify).peekNextStartedActivity() != null }, 5000)

        val status = shadowOf(verify).nextStartedActivity
        assertEquals(SmartCapPurchaseStatusActivity::class.java.name, status.component!!.className)
        // The false fallback makes the test fail when the extra is absent.
        assertTrue(status.getBooleanExtra("IS_FROM_SMART_CAP_ORDER_SCREEN", false))
    }
}
