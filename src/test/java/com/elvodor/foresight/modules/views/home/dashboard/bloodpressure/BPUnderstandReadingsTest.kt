/*
 * Sets the country to US and loads its region settings before building
 * `BPUnderstandReadingsActivity`, then lays out the screen's list and reads its rows and its
 * disclaimer text. The region is set first so the activity is created with the US settings already
 * loaded.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.region.RegionConfigManager
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 18: the understand-a-reading screen lists the bands of the region's guideline (AHA in the US) on one screen. */
@RunWith(RobolectricTestRunner::class)
class BPUnderstandReadingsTest {

    @Test
    fun usUserSeesTheAhaBands() {
        val app = RuntimeEnvironment.getApplication()
        RegionConfigManager.setCountry(app, "US")
        RegionConfigManager.loadRegionSettings(app)
        val screen = Robolectric.buildActivity(BPUnderstandReadingsActivity::class.java).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rv_understand_reading)
        // `measure(0, 0)` passes unspecified specs, and `layout` then gives a 1080 by 1920 frame.
        // This makes the RecyclerView create child views only for the rows that fit, and
        // `childCount` counts just those children.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        // All five bands are rows of one screen.
        assertEquals(5, rows.childCount)
        // The first laid-out row is the Normal band.
        assertEquals("Normal", rows.getChildAt(0).findViewById<TextView>(R.id.tv_reading_status).text.toString())
        assertEquals(screen.getString(R.string.understand_reading_disclaimer_message_aha),
            screen.findViewById<TextView>(R.id.tv_message).text.toString())
    }
}
