/*
 * Drives the device-test flow for a migrated user's monitor under Robolectric. A stored
 * ConnectedDevice is counted on the device list, and the list's test button starts the instruction
 * screen with the device's local name in EXTRA_DEVICE. One test reaches the list through a real
 * sign-in against a CloudServerSession, which it stops in finally. The others build each screen
 * straight from the intent the previous screen would send. These cover the test's failure result
 * and its Test again button, and how the instruction screens of other device names show their
 * picture, transfer icon and instructions.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A migrated user's monitor: its list row leads to the device test, which ends on its result screen. */
@RunWith(RobolectricTestRunner::class)
class OCDeviceListTest {
    /**
     * Inserted before every test; its localName is the value each started intent must carry back
     * in EXTRA_DEVICE, and the first test expects the list to count it as its only device.
     */
    private val monitor = ConnectedDevice().apply {
        localName = "BLEsmart_00000064AABBCCDDEEFF"
        uuid = "AA:BB:CC:DD:EE:FF"
        isActive = true
        app = "OCM"
    }

    @Before
    fun storeMonitor() = RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(monitor) }

    @Test
    fun aMigratedMonitorGoesOnToItsDeviceTest() {
        // setup() takes the list through create, start and resume; idling then runs any work it
        // posted to the main thread, so the count text is final before it is read.
        val activity = Robolectric.buildActivity(OCDeviceListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The count reads as a sentence for one device too.
        assertEquals("Devices found: 1", activity.findViewById<TextView>(R.id.tv_device_list_info).text.toString())
        activity.findViewById<View>(R.id.btn_test_device).performClick()

        // nextStartedActivity removes the started intent without launching it, so the test checks
        // the target class and the extra instead of a live screen.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OCDeviceTestInstructionActivity::class.java.name, next.component?.className)
        assertEquals(monitor.localName, next.getStringExtra("EXTRA_DEVICE"))
    }

    @Test
    fun aMigratedUserOfTheUsSignsInToTheDeviceTestOfTheirMonitor() {
        val server = CloudServerSession()
        try {
            val email = "moved@example.com"
            // Creates a US account with appMigrationStatus 1 and opens the mailed link to verify
            // it; the login that follows returns the token the device registration needs.
            server.post("signup", """{"name":"Anna","emailAddress":"$email","password":"Secret-123","country":"US","app":"OC","appMigrationStatus":1,"ocPolicy":[{"1.0":1}]}""")
            server.open(server.linkInLastMail(email))
            val token = JsonParser.parseString(server.post("login", """{"emailAddress":"$email","password":"Secret-123"}""")).asJsonObject["accessToken"].asString
            // A blood-pressure monitor (group 0, included group 0x0064 = 100) that the user paired with this app.
            server.post("user-device", """{"deviceLocalName":"BLEsmart_00000064AABBCCDDEEFF","userNumberInDevice":1,"app":"OCM"}""", token)

            val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            // The region is chosen before the credentials are typed, matching the country the
            // account was created with.
            signIn.onSelected("United States", true)
            signIn.findViewById<EditText>(R.id.tiedt_email).setText(email)
            signIn.findViewById<EditText>(R.id.tiedt_password).setText("Secret-123")
            signIn.findViewById<View>(R.id.btn_goto_dashboard).performClick()
            // Migrated from the companion app with a monitor this region supports: the device test comes first.
            val next = CloudServerSession.nextStarted()
            assertEquals(OCDeviceListActivity::class.java.name, next.component?.className)
            val list = Robolectric.buildActivity(OCDeviceListActivity::class.java, next).setup().get()
            CloudServerSession.idle()
            list.findViewById<View>(R.id.btn_test_device).performClick()
            val instruction = CloudServerSession.nextStarted()
            assertEquals(OCDeviceTestInstructionActivity::class.java.name, instruction.component?.className)
            // The test's instruction for the monitor.
            val screen = Robolectric.buildActivity(OCDeviceTestInstructionActivity::class.java, instruction).setup().visible().get()
            assertEquals("Take a reading on your monitor, then keep it near your phone until the test ends.",
                screen.findViewById<android.widget.TextView>(R.id.tv_message_instruction_transfer).text.toString())
            assertShowsDeviceAndTransferIcon(screen)
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop()
        }
    }

    @Test
    fun aMonitorThatDoesNotAnswerEndsOnTheFailureScreenAndTestAgainReturns() {
        // The intent OCDeviceTestInstructionActivity starts the test with.
        val intent = Intent(RuntimeEnvironment.getApplication(), OCDeviceTestActivity::class.java)
            .putExtra("EXTRA_DEVICE", monitor.localName)
        // Built straight from the intent, so no instruction screen takes part.
        val screen = Robolectric.buildActivity(OCDeviceTestActivity::class.java, intent).setup().visible().get()
        val testAgain = screen.findViewById<TextView>(R.id.btn_test_again)
        // While it tests, the result's buttons are not shown.
        assertFalse(testAgain.isShown)
        // Advances the paused main looper's clock by 31 seconds and runs every delayed task due in
        // that span; with no device answering, the screen must reach its failure state within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))

        assertTrue(testAgain.isShown)
        assertEquals(screen.getString(R.string.oc_device_test_again), testAgain.text.toString())
        testAgain.performClick()
        // Test again does not restart the test in place: it finishes the screen and hands result
        // code 203 back to the caller.
        assertEquals(203, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    /** A scale's test shows the scale and its transfer button's icon, as a monitor's does. */
    @Test
    fun aScalesTestShowsItsPictureAndTransferIcon() {
        // The intent the list's test button starts for a weight scale.
        val intent = Intent(RuntimeEnvironment.getApplication(), OCDeviceTestInstructionActivity::class.java)
            .putExtra("EXTRA_DEVICE", "BLEsmart_00010212AABBCCDDEE13")
        assertShowsDeviceAndTransferIcon(Robolectric.buildActivity(OCDeviceTestInstructionActivity::class.java, intent).setup().visible().get())
    }

    private fun assertShowsDeviceAndTransferIcon(screen: OCDeviceTestInstructionActivity) {
        // Idling first lets posted layout passes run; a width and height above zero show that the
        // image was laid out, not just set.
        shadowOf(Looper.getMainLooper()).idle()
        val device = screen.findViewById<ImageView>(R.id.iv_device)
        assertTrue(device.drawable != null && device.width > 0 && device.height > 0)
        // createdFromResId records which drawable resource the shadow built the image from, so the
        // icon is compared by resource id rather than by pixels.
        assertEquals(R.drawable.ic_transfer_icon, shadowOf(screen.findViewById<ImageView>(R.id.iv_icon_transfer).drawable).createdFromResId)
    }

    /** A HeartGuide's test shows its introduction; its hidden instructions take their icon and message with them. */
    @Test
    fun aHeartGuidesTestHidesItsTransferInstructions() {
        // The intent the list's test button starts for a HeartGuide.
        val intent = Intent(RuntimeEnvironment.getApplication(), OCDeviceTestInstructionActivity::class.java)
            .putExtra("EXTRA_DEVICE", "BLEsmart_00000150AABBCCDDEEFF")
        val screen = Robolectric.buildActivity(OCDeviceTestInstructionActivity::class.java, intent).setup().get()
        assertEquals(screen.getString(R.string.hg_test_instruction_message), screen.findViewById<TextView>(R.id.tv_introduction_message).text.toString())
        // Both views are checked in one expression, so the assertion fails if either the message
        // or the icon is shown.
        assertFalse(screen.findViewById<View>(R.id.tv_message_instruction_transfer).isShown || screen.findViewById<View>(R.id.iv_icon_transfer).isShown)
        assertTrue(screen.findViewById<View>(R.id.bt_begin_testing).isShown)
    }
}
