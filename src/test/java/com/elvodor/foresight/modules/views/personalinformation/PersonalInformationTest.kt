package com.elvodor.foresight.modules.views.personalinformation

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.SignedInSession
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
    private lateinit var session: SignedInSession

    @Before
    fun signIn() { session = SignedInSession() }

    @After
    fun stop() { session.stop(); RealmManager.clearDatabase() }

    @Test
    fun aHeightOutsideTheAllowedRangeIsRefusedWithItsMessage() {
        val screen = SignedInSession.openFromProfile(PersonalInformationActivity::class.java) as PersonalInformationActivity
        screen.findViewById<RadioButton>(R.id.rb_cms_height).isChecked = true
        val height = screen.findViewById<AppCompatEditText>(R.id.et_feet_height)
        height.setText("300")
        // The user leaves the field.
        height.onFocusChangeListener.onFocusChange(height, false)
        SignedInSession.idle()

        val error = screen.findViewById<TextView>(R.id.tv_feet_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(error.text.toString(), error.text.startsWith("Please enter a height between"))
    }
}
