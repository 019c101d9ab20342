package com.elvodor.foresight.modules.views.personalinformation

import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.ProfileFragment
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Personal information, opened from its Profile option. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationTest {
    private lateinit var session: CloudServerSession
    private val homes = mutableListOf<ActivityController<HomeActivity>>()

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { homes.asReversed().forEach { it.pause().stop().destroy() }; session.stop() }

    /** Opened from its Profile option as openFromProfile does, on a home screen that the test closes. */
    private fun open(): PersonalInformationActivity {
        val home = CloudServerSession.openMenuScreen(Robolectric.buildActivity(HomeActivity::class.java).setup().also { homes += it }, ProfileFragment::class.java.name)
        val options = (home.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.name) as ProfileFragment).profileItems
        return CloudServerSession.openRow(home, R.id.rv_profile, options.indexOfFirst { it.identifier == PersonalInformationActivity::class.java.name })
    }

    private fun save(screen: PersonalInformationActivity) {
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()
    }

    private fun pick(screen: PersonalInformationActivity, id: Int, value: String) {
        val list = screen.findViewById<CustomDropDown>(id)
        // The user picks only from a drop-down that is shown.
        assertTrue(list.isShown)
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        list.setSelection((0 until list.adapter.count).last { list.adapter.getItem(it) == value })
        CloudServerSession.idle()
    }

    private fun keptHeight() = session.account("ada@example.com")!!.getAsJsonObject("attributes")["height"]?.asString

    @Test
    fun aHeightOutsideTheAllowedRangeIsRefusedWithItsMessageAndAtSave() {
        val screen = open()
        screen.findViewById<RadioButton>(R.id.rb_cms_height).isChecked = true
        val height = screen.findViewById<AppCompatEditText>(R.id.et_feet_height)
        height.setText("300")
        // The user leaves the field.
        height.onFocusChangeListener.onFocusChange(height, false)
        CloudServerSession.idle()

        val error = screen.findViewById<TextView>(R.id.tv_feet_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(error.text.toString(), error.text.startsWith("Please enter a height between"))

        // Save keeps the screen with its message; nothing is stored or sent.
        error.visibility = View.GONE
        save(screen)
        assertEquals(View.VISIBLE, error.visibility)
        assertNull(UserProfileManager.getUserProfile()!!.height)
        assertEquals("", keptHeight().orEmpty())
    }

    @Test
    fun aHeightInCentimetresOrInFeetAndInchesReopensAsSavedAndSavesUnchanged() {
        var screen = open()
        // With no height typed yet, ft/in stays shown and picked.
        val feet = screen.findViewById<RadioButton>(R.id.rb_feet_height)
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        feet.performClick()
        assertTrue(feet.isShown && feet.isChecked)
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("172.5")
        save(screen)
        screen = open()
        assertEquals("172.5", screen.findViewById<AppCompatEditText>(R.id.et_feet_height).text.toString())
        save(screen)
        assertEquals(172.5, UserProfileManager.getUserProfile()!!.height!!, 0.001)
        CloudServerSession.awaitMain({ keptHeight() == "172.5" }, 20_000)

        screen.findViewById<RadioButton>(R.id.rb_feet_height).performClick()
        assertFalse(screen.findViewById<View>(R.id.et_feet_height).isShown)
        pick(screen, R.id.drop_down_feet_height, "5'")
        pick(screen, R.id.drop_down_inches_height, "9\"")
        save(screen)
        screen = open()
        assertTrue(screen.findViewById<RadioButton>(R.id.rb_feet_height).isChecked)
        assertEquals("5'", screen.findViewById<CustomDropDown>(R.id.drop_down_feet_height).selectedItem)
        assertEquals("9\"", screen.findViewById<CustomDropDown>(R.id.drop_down_inches_height).selectedItem)
        save(screen)
        assertEquals("feet", UserProfileManager.getUserProfile()!!.heightUnit)
        assertEquals(175.26, UserProfileManager.getUserProfile()!!.height!!, 0.01)
        CloudServerSession.awaitMain({ keptHeight() == "175.26" }, 20_000)
    }

    @Test
    fun aHeightInFeetAndInchesShowsInCentimetresWhenTheUserSwitchesToCentimetres() {
        var screen = open()
        pick(screen, R.id.drop_down_feet_height, "5'")
        pick(screen, R.id.drop_down_inches_height, "9\"")
        save(screen)
        screen = open()
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        val height = screen.findViewById<AppCompatEditText>(R.id.et_feet_height)
        assertTrue(height.isShown)
        assertEquals("175.26", height.text.toString())
        // The stride field is left to the stride.
        assertEquals("", screen.findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).text.toString())
        save(screen)
        assertEquals("cms", UserProfileManager.getUserProfile()!!.heightUnit)
        CloudServerSession.awaitMain({ keptHeight() == "175.26" }, 20_000)
    }

    @Test
    fun theGenderAndWeightUnitPickedAreSaved() {
        val screen = open()
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        screen.findViewById<RadioButton>(R.id.rb_female).performClick()
        screen.findViewById<RadioButton>(R.id.rb_kg_weight).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_weight).setText("64")
        save(screen)

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals("female", profile.gender)
        assertEquals("kg", profile.weightUnit)
        assertEquals(64.0, profile.weight!!, 0.001)
    }
}
