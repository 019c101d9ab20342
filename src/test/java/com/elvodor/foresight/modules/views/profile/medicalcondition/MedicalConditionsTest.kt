package com.elvodor.foresight.modules.views.profile.medicalcondition

import android.view.View
import android.widget.EditText
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Medical conditions, opened from their Profile option. */
@RunWith(RobolectricTestRunner::class)
class MedicalConditionsTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun anAddedConditionIsSavedToTheProfile() {
        val screen = CloudServerSession.openFromProfile(MedicalConditionsActivity::class.java)
        screen.findViewById<EditText>(R.id.edt_others_condition).setText("Sleep apnea")
        screen.findViewById<View>(R.id.btn_add_medical_condition).performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()

        assertTrue(screen.isFinishing)
        val conditions = UserProfileManager.getUserProfile()!!.userMedicalConditions!!.conditions!!
        assertTrue(conditions.any { it.key == "Sleep-apnea" && it.value == true })
    }
}
