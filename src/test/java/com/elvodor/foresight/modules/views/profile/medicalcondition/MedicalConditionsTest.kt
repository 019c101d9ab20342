package com.elvodor.foresight.modules.views.profile.medicalcondition

import android.view.View
import android.widget.EditText
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Medical conditions, opened from their Profile option. */
@RunWith(RobolectricTestRunner::class)
class MedicalConditionsTest : CloudServerSession.SignedIn() {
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
