/*
 * Each test runs on the Started base at SDK 35 and opens EventsActivity made visible, so views are
 * attached and isShown and widths hold real values. With no records, the empty view must show and
 * the list must not. With one saved record, the list must be as wide as the window. The toolbar
 * title must read Events and sit directly inside the toolbar.
 */
package com.elvodor.foresight.modules.views.profile.events

import android.view.View
import android.widget.TextView
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.foresight.entities.vitals.Record
import com.elvodor.foresight.global.database.datamanagers.RecordDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** With no events the screen shows its empty message and not the events list (which stood outside ll_events_view). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventsEmptyTest : CloudServerSession.Started() {

    @Test
    fun noEventsShowsTheEmptyMessageAndNoList() {
        val screen = Robolectric.buildActivity(EventsActivity::class.java).setup().visible().get()
        // Polls for up to 20,000 ms until the empty view is shown, and only then checks the list.
        CloudServerSession.awaitMain({ screen.findViewById<View>(ViewIds.ll_empty_view).isShown }, 20_000)
        assertFalse(screen.findViewById<View>(ViewIds.rv_events).isShown)
    }

    /** The events list spans the screen. */
    @Test
    fun theEventsListSpansTheScreen() {
        // Saves one record dated a minute ago, with localTime equal to its start; startDate!!
        // reads the value set just before it.
        RecordDataManager.instance.saveRecord(Record().apply { startDate = System.currentTimeMillis() - 60_000L; localTime = startDate!!; type = "1"; notes = "Woke up" })
        val screen = Robolectric.buildActivity(EventsActivity::class.java).setup().visible().get()
        val list = screen.findViewById<View>(ViewIds.rv_events)
        CloudServerSession.awaitMain({ list.isShown }, 20_000)
        // The list's width must equal the decor view's width.
        assertEquals(screen.window.decorView.width, list.width)
    }

    /** The screen's title stands in its toolbar, not under it. */
    @Test
    fun theTitleStandsInTheToolbar() {
        val screen = Robolectric.buildActivity(EventsActivity::class.java).setup().visible().get()
        val title = screen.findViewById<TextView>(ViewIds.tv_toolbar_title)
        assertEquals("Events", title.text.toString())
        // The title's direct parent must be the toolbar view itself, not a view beside it.
        assertEquals(screen.findViewById<View>(ViewIds.toolbar), title.parent)
    }
}
