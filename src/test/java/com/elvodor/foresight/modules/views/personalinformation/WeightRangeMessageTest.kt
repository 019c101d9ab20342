/*
 * Each test signs in, picks a weight unit on the personal information screen, saves a 64 weight
 * and 170 height, and then opens the goals screen. There it enters an out-of-range weight goal and
 * reads the error text under the field. The single test runs that flow twice, once per unit, so
 * each message's bounds and unit follow the profile saved just before it.
 */
package com.elvodor.foresight.modules.views.personalinformation

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A weight out of range names the minimum, then the maximum, in the unit the user picked. */
@RunWith(RobolectricTestRunner::class)
class WeightRangeMessageTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    /** The user picks the unit in personal information; the goals screen then refuses a weight out of range. */
    private fun goalsMessageIn(unit: Int): String {
        val info = CloudServerSession.openFromProfile(PersonalInformationActivity::class.java)
        // The unit is passed as a radio-button id, so clicking it picks the weight unit before the
        // weight is typed.
        info.findViewById<RadioButton>(unit).performClick()
        info.findViewById<AppCompatEditText>(R.id.et_weight).setText("64")
        info.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        info.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        // The toolbar button saves, and idle lets that save finish before the goals screen opens,
        // so the goals screen reads the unit just chosen.
        info.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()
        val goals = CloudServerSession.openFromProfile(GoalsSettingActivity::class.java)
        val goal = goals.findViewById<AppCompatEditText>(R.id.acedt_weight)
        // 1000 lies above both expected upper bounds, so it is out of range in either unit.
        goal.setText("1000")
        // Calling the listener with false acts as the field losing focus, which is when the error
        // text gets filled.
        goal.onFocusChangeListener.onFocusChange(goal, false)
        return goals.findViewById<TextView>(R.id.actv_error_weight).text.toString()
    }

    @Test
    fun anOutOfRangeWeightGoalNamesTheMinimumThenTheMaximumInTheUsersUnit() {
        assertEquals("Please enter a weight between 22.0 lbs and 660.0 lbs.", goalsMessageIn(R.id.rb_lbs_weight))
        // The kg bounds match the lbs bounds at 0.45359 kg per lb: 22 × 0.45359 ≈ 9.98 and 660 ×
        // 0.45359 ≈ 299.37.
        assertEquals("Please enter a weight between 9.98 kg and 299.37 kg.", goalsMessageIn(R.id.rb_kg_weight))
    }
}
