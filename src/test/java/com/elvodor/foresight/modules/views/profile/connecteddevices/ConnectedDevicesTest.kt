/*
 * Each test either writes one active ConnectedDevice to Realm and opens ConnectedDevicesActivity,
 * or signs in and opens it to try a telehealth code. openWith fills the device's fields, lets the
 * caller's block change them, stores the device and idles the main looper before returning. The
 * list tests then read the first row's name and its auto-sync buttons. The telehealth test sends a
 * code the server refuses and checks the dialog's error, the server request and the unchanged
 * profile.
 */
package com.elvodor.foresight.modules.views.profile.connecteddevices

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.forceupdate.AppPreferences
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectedDevicesTest {

    /** Pairs one active device under [name] and opens the connected devices screen. */
    private fun openWith(localName: String, name: String, more: ConnectedDevice.() -> Unit = {}): ConnectedDevicesActivity {
        val device = ConnectedDevice().apply {
            this.localName = localName
            uuid = "AA:BB:CC:DD:EE:FF"
            this.name = name
            isActive = true
            app = "OCM"
            // The caller's block runs last inside apply, so it can override any field set above.
            more()
        }
        RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(device) }
        val activity = Robolectric.buildActivity(ConnectedDevicesActivity::class.java).setup().get()
        // Idles the main looper, so queued list updates run before the caller reads rows.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aPairedMonitorIsListedUnderItsName() {
        // The block adds user number 1 to the device before it is stored.
        val activity = openWith("BLEsmart_00000064AABBCCDDEEFF", "Hall monitor") { userNumberList.add(1) }

        val list = activity.findViewById<RecyclerView>(R.id.rv_device_list)
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("Hall monitor", list.getChildAt(0).findViewById<EditText>(R.id.edt_device_name).text.toString())
        // The chosen auto-sync half (OFF here) reads in another colour than the other.
        val row = list.getChildAt(0)
        // Only a difference in colour is checked, so the test passes whichever half holds which
        // colour.
        assertNotEquals(row.findViewById<TextView>(R.id.btn_on).currentTextColor, row.findViewById<TextView>(R.id.btn_off).currentTextColor)
    }

    /** A thermometer has no auto-sync; its ON / OFF buttons go with the hidden part. */
    @Test
    fun aThermometersRowShowsNoAutoSyncButtons() {
        // With this local name, the row hides its auto-sync part.
        val activity = openWith("MODEL_MC_280B_E_AABBCCDDEEFF", "Thermometer")

        val row = activity.findViewById<RecyclerView>(R.id.rv_device_list).getChildAt(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.lin_auto_sync).visibility)
        // isShown is false when an ancestor is GONE, so this confirms the buttons are hidden
        // through lin_auto_sync.
        assertFalse(row.findViewById<View>(R.id.btn_on).isShown || row.findViewById<View>(R.id.btn_off).isShown)
    }

    @Test
    fun aTelehealthCodeTheServerRefusesShowsItsError() {
        // This test runs its own signed-in session, stopped in finally even when an assertion
        // fails.
        val server = CloudServerSession()
        try {
            server.signIn("kit@example.com", "Secret-123")
            // The server's force-update answer turns the code check on; the app keeps it here.
            AppPreferences(RuntimeEnvironment.getApplication()).setTelehealthCodeEnabled(true)
            val activity = Robolectric.buildActivity(ConnectedDevicesActivity::class.java).setup().get()

            activity.findViewById<View>(R.id.tv_telehealth).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // single() fails if there is no custom dialog or more than one.
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
            dialog.requireView().findViewById<EditText>(R.id.edt_text).setText("KIT-0000")
            dialog.requireView().findViewById<View>(R.id.btn_right).performClick()
            val error = dialog.requireView().findViewById<TextView>(R.id.tv_error)
            // Waits up to 10,000 ms on the main thread for the server's refusal to fill the error
            // text.
            CloudServerSession.awaitMain({ error.text.isNotEmpty() }, 10000)

            assertEquals(activity.getString(R.string.device_invalid_code_error), error.text.toString())
            assertTrue(server.requested("validateCode"))
            // Through ?., a missing profile also gives null and passes, so the check is only that
            // no code was stored.
            assertNull(UserProfileManager.getUserProfile()?.telehealthCode)
        } finally {
            server.stop()
        }
    }
}
