package com.elvodor.foresight.modules.views.personalinformation

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Personal information, opened from its Profile option. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun aHeightOutsideTheAllowedRangeIsRefusedWithItsMessage() {
        val screen = CloudServerSession.openFromProfile(PersonalInformationActivity::class.java) as PersonalInformationActivity
        screen.findViewById<RadioButton>(R.id.rb_cms_height).isChecked = true
        val height = screen.findViewById<AppCompatEditText>(R.id.et_feet_height)
        height.setText("300")
        // The user leaves the field.
        height.onFocusChangeListener.onFocusChange(height, false)
        CloudServerSession.idle()

        val error = screen.findViewById<TextView>(R.id.tv_feet_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(error.text.toString(), error.text.startsWith("Please enter a height between"))
    }
    @Test
    fun theGenderAndWeightUnitPickedAreSaved() {
        val screen = CloudServerSession.openFromProfile(PersonalInformationActivity::class.java) as PersonalInformationActivity
        screen.findViewById<RadioButton>(R.id.rb_female).performClick()
        screen.findViewById<RadioButton>(R.id.rb_kg_weight).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_weight).setText("64")
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals("female", profile.gender)
        assertEquals("kg", profile.weightUnit)
        assertEquals(64.0, profile.weight!!, 0.001)
    }
}
