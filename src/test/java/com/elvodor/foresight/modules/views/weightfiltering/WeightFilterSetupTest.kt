package com.elvodor.foresight.modules.views.weightfiltering

import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeightFilterSetupTest {

    @Test
    fun setUpNowOpensTheFilterSetupAndSkippingThereReturnsToConnectedDevices() {
        val setUpNow = Robolectric.buildActivity(WeightFilterSetupNowActivity::class.java).setup().get()
        setUpNow.findViewById<android.view.View>(R.id.btn_set_up_now).performClick()
        val setupIntent = shadowOf(setUpNow).nextStartedActivity
        assertEquals(WeightFilterSetupActivity::class.java.name, setupIntent.component?.className)

        val setup = Robolectric.buildActivity(WeightFilterSetupActivity::class.java, setupIntent).setup().get()
        setup.findViewById<android.view.View>(R.id.tv_set_up_filter_skip).performClick()
        assertEquals(
            "com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity",
            shadowOf(setup).nextStartedActivity.component?.className
        )
    }

    @Test
    fun theSettingsOfAPairedScaleOfTheFilterGroupInConnectedDevicesOpenSetUpNow() {
        val server = CloudServerSession()
        try {
            server.signIn("scale@example.com", "Secret-123")
            // group 1, included group 0x0212 = 530: the scale that the weight filter serves
            RealmManager.getDefaultRealm().executeTransaction {
                it.insertOrUpdate(ConnectedDevice().apply {
                    localName = "BLEsmart_00010212AABBCCDDEE06"; uuid = "AA:BB:CC:DD:EE:06"; isActive = true; app = "OCM"; userNumberList.add(1)
                })
            }
            val connected = CloudServerSession.openFromProfile(ConnectedDevicesActivity::class.java)
            connected.findViewById<RecyclerView>(R.id.rv_device_list).getChildAt(0).findViewById<android.view.View>(ViewIds.ll_settings).performClick()

            assertEquals(WeightFilterSetupNowActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
        } finally {
            server.stop()
        }
    }
}
