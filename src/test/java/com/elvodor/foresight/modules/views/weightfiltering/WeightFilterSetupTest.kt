package com.elvodor.foresight.modules.views.weightfiltering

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
}
