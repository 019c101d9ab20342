package com.elvodor.foresight.modules.views.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.menu.HomeMenuProvider
import app.region.RegionConfigManager
import auth.LoginResponse
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.home.menu.MainMenuAdapter
import com.elvodor.foresight.modules.views.home.menu.MenuRearrangementActivity
import com.elvodor.foresight.modules.views.home.menu.overflowmenu.OverflowMenuDialogFragment
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job 11: a signed-in free user's home screen shows the menu options of R.raw.menu_options_premium
 * that a free user may see (the rest in the overflow menu), and a rearranged menu keeps its order.
 */
@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The state the sign-in leaves (until the sign-in flow itself can be run here). */
    @Before
    fun signIn() {
        RegionConfigManager.setCountry(app, "US")
        RegionConfigManager.loadRegionSettings(app)
        UserPreferences(app).apply { setLoggedIn(true); setAccessToken("token") }
        UserProfileManager.saveLoginProfile(null, LoginResponse("token", "refresh", 3600, "Bearer", null, "u1"), "a@b.com")
    }

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    private fun barIds(home: Activity): List<Int> {
        val menu = home.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    @Test
    fun freeUserMenuShowsItsOptionsAndKeepsARearrangedOrder() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Dashboard, history, the blank overflow slot, rewards (the region's rewards introduction),
        // reminders; help, profile and edit overflow. Medication, insights, premium report and care
        // team are not for a free user.
        assertEquals(listOf(1, 2, 0, 5, 8), barIds(home))
        assertEquals(listOf(9, 10, 11), HomeMenuProvider.hiddenItems.map { it.id })

        // The middle slot, named More with its picture, opens the overflow menu; its last entry opens the rearrangement screen.
        val more = home.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.getItem(2)
        assertEquals(listOf("More", true), listOf(more.title.toString(), more.icon != null))
        val bar = home.findViewById<BottomNavigationView>(R.id.bottom_navigation).getChildAt(0) as ViewGroup
        bar.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        val overflow = home.supportFragmentManager.fragments.last() as androidx.fragment.app.DialogFragment
        val entries = overflow.requireView().findViewById<RecyclerView>(R.id.rv_menu)
        entries.measure(0, 0)
        entries.layout(0, 0, 320, 400)
        // Its cancel reads Cancel, and its entries are parted by thin lines: each keeps its column's width but a line.
        assertEquals("Cancel", overflow.requireView().findViewById<TextView>(R.id.fab_bottom_menu_cancel).text.toString())
        assertTrue(80 - entries.getChildAt(0).width <= 2 * app.resources.displayMetrics.density)
        entries.getChildAt(2).performClick()
        val started = shadowOf(home).nextStartedActivityForResult

        val edit = Robolectric.buildActivity(MenuRearrangementActivity::class.java, started.intent).setup().get()
        edit.findViewById<View>(R.id.toolbar_button).performClick()
        // A drag of reminders (3rd of history, rewards, reminders, help, profile) to the top.
        val rows = edit.findViewById<RecyclerView>(R.id.rv_menu_item_list)
        (rows.adapter as MainMenuAdapter).onItemMoved(2, 0)
        edit.findViewById<View>(R.id.toolbar_button).performClick()
        val result = shadowOf(edit)
        shadowOf(home).receiveResult(started.intent, result.resultCode, result.resultIntent)

        assertEquals(listOf(1, 8, 0, 2, 5), barIds(home))
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(listOf(1, 8, 0, 2, 5), barIds(again))
    }

    @Test
    fun anOpenOverflowMenuComesBackAfterTheProcessIsGone() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        (screen.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        val state = Bundle().also { screen.pause().saveInstanceState(it).stop() }
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup(state).get()
        assertTrue(again.supportFragmentManager.fragments.any { it is OverflowMenuDialogFragment })
    }
}
