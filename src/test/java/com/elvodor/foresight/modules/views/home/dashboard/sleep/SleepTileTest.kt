package com.elvodor.foresight.modules.views.home.dashboard.sleep

import app.options.MenuOptionManager
import app.region.RegionConfigManager
import auth.LoginResponse
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Job 32: a paired wrist monitor (HeartGuide group) brings the sleep tile, which opens the sleep screen. */
@RunWith(RobolectricTestRunner::class)
class SleepTileTest {

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
        MenuOptionManager.refresh()
    }

    @Test
    fun aPairedWristMonitorBringsTheSleepTileThatOpensSleep() {
        val app = RuntimeEnvironment.getApplication()
        RegionConfigManager.setCountry(app, "US")
        RegionConfigManager.loadRegionSettings(app)
        UserPreferences(app).apply { setLoggedIn(true); setAccessToken("token") }
        UserProfileManager.saveLoginProfile(null, LoginResponse("token", "refresh", 3600, "Bearer", null, "u1"), "a@b.com")
        // The group in the local name (characters 4-7 after the underscore) is the wrist monitor's 336.
        RealmManager.getDefaultRealm().executeTransaction {
            it.insertOrUpdate(ConnectedDevice().apply {
                localName = "BLEsmart_00000150AABBCCDDEEFF"; uuid = "AA:BB:CC:DD:EE:FF"; isActive = true; this.app = "OCM"
            })
        }
        MenuOptionManager.refresh()
        CloudServerSession.awaitMain({ MenuOptionManager.getMainItems().any { it.id == 105 } }, 10000)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        dashboard.onTileSelected(MenuOptionManager.getMainItems().indexOfFirst { it.id == 105 })
        ShadowLooper.idleMainLooper()

        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fl_container) is SleepFragment)
    }
}
