/*
 * Walks an audio thermometer from sign-in through device selection, registration, pairing and the
 * instruction screen to a stored temperature reading. Each screen is built from the intent its
 * predecessor started, taken in turn from CloudServerSession.nextStarted(), so the steps must run
 * in the order shown and each started intent must be consumed once. Microphone permission is asked
 * for twice: once at registration and again after it is denied before the transfer. The library
 * key and the receiver's attached reading are process-wide, so the finally block clears both and
 * stops the server whatever the outcome.
 */
package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import app.ixdadex.session.LibraryTry
import app.thermometer.ThermometerReceiver
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.home.dashboard.temperature.ThermometerInstructionActivity
import com.elvodor.foresight.modules.views.temperature.recording.TemperatureRecordingActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The audio thermometer, registered from device selection after sign-in and measured behind the
 * test's partner key. The sound library's native part is not here: Robolectric's instrumentation of
 * j.f.a.b.util turns its System.loadLibrary into a no-op, and the stand-in receiver hands over the
 * reading of the thermometer the test attaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["j.f.a.b.util"])
class ThermometerRegistrationTest {

    /** The screen asks for the microphone (request 121) and the user allows it. */
    private fun allowMicrophone(screen: Activity) {
        // The permission request is itself a started intent, so checking it here also consumes it,
        // and the next nextStarted() call yields the screen that follows the grant.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", CloudServerSession.nextStarted().action)
        val request = shadowOf(screen).lastRequestedPermission
        // Comparing code and permission list as one pair makes a failure show both values at once.
        assertEquals(121 to listOf(Manifest.permission.RECORD_AUDIO), request.requestCode to request.requestedPermissions.toList())
        // The grant is recorded before the callback so that any permission check the screen makes
        // inside it already sees the microphone as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // No system dialog answers under Robolectric, so the result is delivered by hand with the
        // same request code and one granted result per requested permission.
        screen.onRequestPermissionsResult(121, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
    }

    @Test
    fun theThermometerAsksForTheMicrophoneThenRegistersAndMeasures() {
        // The server is created outside the try so the finally block always has a session to stop.
        val server = CloudServerSession()
        try {
            val app = RuntimeEnvironment.getApplication()
            // signIn returns the intent that opens device selection for the signed-in account.
            val selectionIntent = server.signIn("thermo@example.com", "Secret-123")
            // The key and the attached reading are set before any screen opens, so the library and
            // receiver are ready when registration and recording start.
            LibraryTry.initializeWithTestKey()
            // 37.4 is the value the final assertion expects to find among the active temperatures.
            ThermometerReceiver.getInstance().attach(37.4f)

            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            // Lets the device list load before a row is chosen by its index.
            CloudServerSession.idle()
            // The row is found by name in the same list the screen shows; indexOfFirst yields -1
            // when no device is named "Thermometer".
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.name == "Thermometer" })
            val registration = Robolectric.buildActivity(ThermometerRegistrationActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            // The yes button is what triggers the microphone request checked next.
            registration.findViewById<View>(R.id.btn_yes).performClick()
            allowMicrophone(registration)
            // Once the microphone is granted, registration starts the pairing screen with the
            // paired flag set.
            val pairedIntent = CloudServerSession.nextStarted()
            assertTrue(pairedIntent.getBooleanExtra("IS_THERMOMETER_DEVICE_PAIRED", false))
            // Registration must also have reached the server's user-device endpoint and stored the
            // device locally.
            assertTrue(server.requested("user-device"))
            // The !! throws if any stored device has no local name.
            assertTrue(ConnectedDeviceRepository.getAllDevices().any { DeviceListManager.isAudioThermometer(it.localName!!) })

            // The pairing screen is built from the very intent whose paired flag was just checked.
            val paired = Robolectric.buildActivity(DevicePairingActivity::class.java, pairedIntent).setup().get()
            CloudServerSession.idle()
            // The action button starts the instruction screen, which is built after the permission
            // is withdrawn.
            paired.findViewById<View>(R.id.btn_action_button).performClick()
            // The user has taken the microphone back in the settings: Start transfer asks again.
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
            // Built only after the denial, so it finds the microphone withdrawn when Start
            // transfer is pressed.
            val instruction = Robolectric.buildActivity(ThermometerInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            // Its steps are numbered 1, 2, 3, each with its instruction.
            assertEquals(listOf("1", "2", "3"), listOf(R.id.tv_thermometer_instruction_number_1, R.id.tv_thermometer_instruction_number_2,
                R.id.tv_thermometer_instruction_number_3).map { instruction.findViewById<TextView>(it).text.toString() })
            // Every description must hold visible text, not just exist.
            assertTrue(listOf(R.id.tv_thermometer_instruction_description_1, R.id.tv_thermometer_instruction_description_2,
                R.id.tv_thermometer_instruction_description_3).all { instruction.findViewById<TextView>(it).text.isNotBlank() })
            instruction.findViewById<View>(R.id.acb_start_transfer).performClick()
            // The denial makes Start transfer ask again, and this second grant leads on to the
            // recording screen.
            allowMicrophone(instruction)
            val recording = Robolectric.buildActivity(TemperatureRecordingActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            // Recording closes itself once the reading is taken; the wait gives up after its 20000
            // limit.
            CloudServerSession.awaitMain({ recording.isFinishing }, 20000)

            // Exactly one active temperature, and it is the value attached to the receiver.
            assertEquals(listOf(37.4f), TemperatureManager.getActiveTemperatures().map { it.temperatureInCelsius })
        } finally {
            // Detaching by passing null keeps the reading from reaching later tests.
            ThermometerReceiver.getInstance().attach(null)
            LibraryTry.removeTestKey()
            server.stop()
        }
    }
}
