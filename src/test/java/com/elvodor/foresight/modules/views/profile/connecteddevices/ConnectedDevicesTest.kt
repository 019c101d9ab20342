package com.elvodor.foresight.modules.views.profile.connecteddevices

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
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
class ConnectedDevicesTest {

    @Test
    fun aPairedMonitorIsListedUnderItsName() {
        val monitor = ConnectedDevice().apply {
            localName = "BLEsmart_00000064AABBCCDDEEFF"
            uuid = "AA:BB:CC:DD:EE:FF"
            name = "Hall monitor"
            isActive = true
            app = "OCM"
        }
        RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(monitor) }

        val activity = Robolectric.buildActivity(ConnectedDevicesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.rv_device_list)
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("Hall monitor", list.getChildAt(0).findViewById<EditText>(R.id.edt_device_name).text.toString())
    }
}
