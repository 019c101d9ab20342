/*
 * Opens the smart cap pairing instructions screen with Bluetooth scanning's preconditions met,
 * lets more than a minute of main-looper time pass with no cap answering, and checks that the
 * screen then started the pairing status screen carrying a failure flag.
 */
package com.elvodor.foresight.modules.views.smartcappairing.instructions

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.os.Looper
import com.elvodor.foresight.modules.views.smartcappairing.pairingstatus.SmartCapPairingStatusActivity
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmartCapPairingTest {

    @Test
    fun aCapThatIsNeverFoundEndsOnTheFailedPairingStatus() {
        CloudServerSession.online()
        val app = RuntimeEnvironment.getApplication()
        // Sets up what a Bluetooth search needs on this platform: both runtime permissions
        // granted, location services on and the default adapter enabled.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        // Opening the screen starts the search; no cap answers within the pairing time.
        val instructions = Robolectric.buildActivity(SmartCapPairingInstructionsActivity::class.java).setup().get()
        // Advances the main looper's clock by 61 seconds, running every delayed task that falls
        // due in that span, including any timeout posted when the screen opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        val status = shadowOf(instructions).nextStartedActivity
        assertEquals(SmartCapPairingStatusActivity::class.java.name, status.component?.className)
        // The fallback is true, so a status intent that lacks the flag fails this check instead of
        // passing as a failure.
        assertFalse(status.getBooleanExtra("KEY_IS_SUCCESS", true))
    }
}
