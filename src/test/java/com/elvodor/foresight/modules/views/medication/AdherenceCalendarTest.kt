/*
 * Signs a lifetime account in to the session, opens the home menu's medication tab and switches to
 * its third segment. It then checks that the adherence calendar's seven weekday headers read
 * single letters from Sunday to Saturday. The session stops in the finally block, so a failed
 * assertion still shuts it down.
 */
package com.elvodor.foresight.modules.views.medication

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The medication tab's adherence calendar heads its columns with each weekday's letter. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdherenceCalendarTest {

    @Test
    fun theAdherenceCalendarHeadsEachWeekdayWithItsLetter() {
        val session = CloudServerSession()
        try {
            session.signIn("cal@example.com", "Passw0rd!", "US", """{"accountType":"LIFETIME_HGUSER"}""")
            val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
            val segments = home.findViewById<View>(R.id.rg_medication).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
            // A RecyclerView has no child rows until it is measured and laid out, so the strip is
            // given a 1080-pixel width before getChildAt is called.
            segments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            segments.layout(0, 0, 1080, 1920)
            segments.getChildAt(2).findViewById<View>(ViewIds.rbtn_custom).performClick()
            // Lets the click's page switch finish before the calendar is looked up.
            CloudServerSession.idle()

            val calendar = home.findViewById<View>(ViewIds.calendar_view)
            val days = listOf(ViewIds.tv_sunday, ViewIds.tv_monday, ViewIds.tv_tuesday, ViewIds.tv_wednesday,
                ViewIds.tv_thursday, ViewIds.tv_friday, ViewIds.tv_saturday)
            // The ids are listed Sunday first, so the expected letters line up with them.
            assertEquals(listOf("S", "M", "T", "W", "T", "F", "S"), days.map { calendar.findViewById<TextView>(it).text.toString() })
        } finally {
            session.stop()
        }
    }
}
