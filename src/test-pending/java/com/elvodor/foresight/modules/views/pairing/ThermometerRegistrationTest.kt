package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.view.View
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.modules.views.pairing.nontelehealth.PulseOximeterInstructionActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThermometerRegistrationTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun signOut() = session.stop()

    @Test
    fun yesWithTheMicrophoneAllowedRegistersTheThermometerAndGoesOnToPairing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(ThermometerRegistrationActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.btn_yes).performClick()
        CloudServerSession.awaitMain({ shadowOf(activity).peekNextStartedActivity() != null }, 5000)

        assertTrue(session.requested("user-device"))
        assertTrue(ConnectedDeviceRepository.getAllDevices().any { it.localName == "MODEL_MC_280B_E" })
        assertEquals(PulseOximeterInstructionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
