package com.elvodor.foresight.modules.views.profile.events

import android.view.View
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 64: with no events the screen shows its empty message and not the events list (which stood outside ll_events_view). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventsEmptyTest : CloudServerSession.Started() {

    @Test
    fun noEventsShowsTheEmptyMessageAndNoList() {
        val screen = Robolectric.buildActivity(EventsActivity::class.java).setup().visible().get()
        CloudServerSession.awaitMain({ screen.findViewById<View>(ViewIds.ll_empty_view).isShown }, 20_000)
        assertFalse(screen.findViewById<View>(ViewIds.rv_events).isShown)
    }
}
