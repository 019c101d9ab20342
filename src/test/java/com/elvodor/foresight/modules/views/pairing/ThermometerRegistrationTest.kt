package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.content.Intent
import android.view.View
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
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

/**
 * Pending: the thermometer's identity (IXDADEXDeviceInformationIdentityNameKey, and with it
 * DeviceListManager.getAudioThermometerConfiguration) comes from the device library's device
 * configuration (DeviceSession.getDeviceMap "DeviceConfig"), which is not in the tree and is filtered
 * by the region the partner check refuses; ConnectedDeviceRepository.addIxdadexPeripheral reads it
 * with getValue and throws.
 */
@RunWith(RobolectricTestRunner::class)
class ThermometerRegistrationTest {

    @Test
    fun yesWithTheMicrophoneAllowedRegistersTheThermometerAndShowsItPaired() {
        val server = CloudServerSession()
        try {
            server.signIn("thermo@example.com", "Secret-123")
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            // The temperature tile opens registration with the thermometer's configuration.
            val activity = Robolectric.buildActivity(ThermometerRegistrationActivity::class.java,
                Intent(app, ThermometerRegistrationActivity::class.java)
                    .putExtra("EXTRA_IS_FROM_TEMPERATURE_TILE", true)
                    .putExtra("EXTRA_DEVICE", DeviceListManager.getAudioThermometerConfiguration())).setup().get()

            activity.findViewById<View>(R.id.btn_yes).performClick()
            CloudServerSession.awaitMain({ shadowOf(activity).peekNextStartedActivity() != null }, 10000)

            assertTrue(server.requested("user-device"))
            assertTrue(ConnectedDeviceRepository.getAllDevices().any { DeviceListManager.isAudioThermometer(it.localName!!) })
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(DevicePairingActivity::class.java.name, next.component?.className)
            assertTrue(next.getBooleanExtra("IS_THERMOMETER_DEVICE_PAIRED", false))
        } finally {
            server.stop()
        }
    }
}
