package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.view.View
import android.widget.EditText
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
        session = CloudServerSession().apply { signIn("mia@example.com", "Passw0rd!", "US", """{"accountType":"LIFETIME_HGUSER"}""") }
    }

    @After
    fun stop() {
        session.stop()
    }

    @Test
    fun orderToTheVerifiedAddressIsPlaced() {
        val shipping = Robolectric.buildActivity(SmartCapShippingAddressActivity::class.java).setup().get()
        shipping.findViewById<EditText>(R.id.et_name).setText("Mia Rossi")
        shipping.findViewById<EditText>(R.id.et_address_line1).setText("1 Main Street")
        shipping.findViewById<EditText>(R.id.et_city).setText("Springfield")
        shipping.findViewById<EditText>(R.id.et_zip_code).setText("62701")
        shipping.findViewById<CustomDropDown>(R.id.state_picker).setSelection(1)
        ShadowLooper.idleMainLooper()
        shipping.findViewById<View>(R.id.btn_done).performClick()
        CloudServerSession.awaitMain({ shadowOf(shipping).peekNextStartedActivity() != null }, 5000)

        // The server's suggestion follows the address as entered.
        val toVerify = shadowOf(shipping).nextStartedActivity
        assertEquals(2, toVerify.getParcelableArrayListExtra<SmartCapVerifyAddress>("SMART_CAP_ADDRESS_LIST")!!.size)
        val verify = Robolectric.buildActivity(SmartCapVerifyAddressActivity::class.java, toVerify).setup().get()
        verify.findViewById<View>(R.id.btn_confirm_selected_address).performClick()
        CloudServerSession.awaitMain({ shadowOf(verify).peekNextStartedActivity() != null }, 5000)

        val status = shadowOf(verify).nextStartedActivity
        assertEquals(SmartCapPurchaseStatusActivity::class.java.name, status.component!!.className)
        assertTrue(status.getBooleanExtra("IS_FROM_SMART_CAP_ORDER_SCREEN", false))
    }
}
