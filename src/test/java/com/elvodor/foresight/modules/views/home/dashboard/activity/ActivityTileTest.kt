package com.elvodor.foresight.modules.views.home.dashboard.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The activity tile's "steps away from your goal" label stays inside the tile when the day's steps come in by a sync, with no empty left-limit title. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-420dpi")
class ActivityTileTest : CloudServerSession.SignedIn() {

    @Test
    fun theStepsLabelStaysInsideTheTileWhenASyncBringsTheSteps() {
        // 800 of the 8,000 steps goal in the morning; a sync brings 5,120 (64%) later.
        val at = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis()) + 60_000L
        fun steps(count: Float) = ActivityDataManager.saveActivity(Activity().apply { startDate = at; steps = ActivitySteps().apply { measurement = count; startDate = at } })
        steps(800f)
        CloudServerSession.refreshMenus()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        CloudServerSession.idle()
        // The daily overview's activity card opens the activity tile.
        val cards = home.findViewById<RecyclerView>(R.id.rv_daily_overview)
        val card = (0 until cards.adapter!!.itemCount).first { cards.adapter!!.getItemViewType(it) == 104 }
        cards.scrollToPosition(card)
        CloudServerSession.idle()
        cards.findViewHolderForAdapterPosition(card)!!.itemView.performClick()
        CloudServerSession.idle()
        steps(5120f)
        CloudServerSession.refreshMenus()
        repeat(20) { CloudServerSession.idle(); Thread.sleep(20) }

        val progress = home.findViewById<View>(R.id.lpvExtendedActivity)
        val label = progress.findViewById<View>(R.id.ll_bottom)
        assertTrue("${label.x} + ${label.width} in ${progress.width}", label.x >= 0 && label.x + label.width <= progress.width)
        // The bar has no left limit here, so its title row shows nothing either.
        assertFalse(progress.findViewById<View>(R.id.tv_left_limit_title).isShown)
    }
}
