package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.os.Looper
import android.view.View
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OCDeviceListTest {

    @Test
    fun aMigratedMonitorGoesOnToItsDeviceTest() {
        val monitor = ConnectedDevice().apply {
            localName = "BLEsmart_00000064AABBCCDDEEFF"
            uuid = "AA:BB:CC:DD:EE:FF"
            isActive = true
            app = "OCM"
        }
        RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(monitor) }

        val activity = Robolectric.buildActivity(OCDeviceListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btn_test_device).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OCDeviceTestInstructionActivity::class.java.name, next.component?.className)
        assertEquals(monitor.localName, next.getStringExtra("EXTRA_DEVICE"))
    }
}
