/*
 * Walks the weight filter's screens under Robolectric: setting up, skipping, taking a weighing
 * from a stub scale, finishing, editing and discarding readings. Each screen is reached the way a
 * user reaches it. A tap starts an intent, the test pops that intent and builds the next activity
 * from it, so the extras pass along as in the app. State is shared through the default Realm,
 * UserProfileManager and WeightDataManager. Tests that start a CloudServerSession stop it in a
 * finally block, and tests that call initializeWithTestKey also call removeTestKey there, so a
 * failure does not leak into later tests.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.DeviceTransferManager
import app.ixdadex.session.LibraryTry
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ble.WeightScale
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class WeightFilterSetupTest {

    @Test
    fun setUpNowOpensTheFilterSetupAndSkippingThereReturnsToConnectedDevices() {
        // setup() runs the activity through create, start and resume, so its views exist and take
        // clicks.
        val setUpNow = Robolectric.buildActivity(WeightFilterSetupNowActivity::class.java).setup().get()
        setUpNow.findViewById<android.view.View>(R.id.btn_set_up_now).performClick()
        // Pops the intent that the tap started. It is also the intent that builds the setup screen
        // next.
        val setupIntent = shadowOf(setUpNow).nextStartedActivity
        assertEquals(WeightFilterSetupActivity::class.java.name, setupIntent.component?.className)

        val setup = Robolectric.buildActivity(WeightFilterSetupActivity::class.java, setupIntent).setup().get()
        setup.findViewById<android.view.View>(R.id.tv_set_up_filter_skip).performClick()
        // Skipping leads back to the connected devices list. Its class is matched by its full
        // name.
        assertEquals(
            "com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity",
            shadowOf(setup).nextStartedActivity.component?.className
        )
    }

    @Test
    fun theSettingsOfAPairedScaleOfTheFilterGroupInConnectedDevicesOpenSetUpNow() {
        val server = CloudServerSession()
        try {
            // Seeds a ConnectedDevice for user number 1 with the scale's name and address, so the
            // connected devices list shows it as the first row.
            server.signIn("scale@example.com", "Secret-123")
            // group 1, included group 0x0212 = 530: the scale that the weight filter serves
            RealmManager.getDefaultRealm().executeTransaction {
                it.insertOrUpdate(ConnectedDevice().apply {
                    localName = "BLEsmart_00010212AABBCCDDEE06"; uuid = "AA:BB:CC:DD:EE:06"; isActive = true; app = "OCM"; userNumberList.add(1)
                })
            }
            val connected = CloudServerSession.openFromProfile(ConnectedDevicesActivity::class.java)
            // Taps the settings view of the first row. For a scale with no filter set up and no
            // weighing, that leads to Set up now.
            connected.findViewById<RecyclerView>(R.id.rv_device_list).getChildAt(0).findViewById<android.view.View>(ViewIds.ll_settings).performClick()

            assertEquals(WeightFilterSetupNowActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
        } finally {
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyTheWeighingTransferredForTheFilterSetupReachesTheServer() {
        val server = CloudServerSession()
        try {
            // The Bluetooth and location permissions are granted up front, so the transfer can
            // scan and connect without asking.
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            server.signIn("filter-weighing@example.com", "Secret-123")
            // Must be paired with removeTestKey in the finally block.
            LibraryTry.initializeWithTestKey()
            val scale = WeightScale("BLEsmart_00010212AABBCCDDEE13", "AA:BB:CC:DD:EE:13")
            RealmManager.getDefaultRealm().executeTransaction {
                it.insertOrUpdate(ConnectedDevice().apply {
                    // The stored name is the lowercased advertised name, so the match between the
                    // device record and the scale does not depend on letter case.
                    localName = scale.localName.lowercase(); uuid = scale.address; isActive = true; app = "OCM"; userNumberList.add(1)
                })
            }
            // Records a 68.2 kg weighing ten minutes in the past on the stub scale, ready to be
            // transferred.
            scale.takeWeight(68.2, GregorianCalendar().apply { add(Calendar.MINUTE, -10) })
            val remote = LibraryTry.inRange(scale, scale.service())
            // The shadow adapter starts out disabled. Enabling it lets the transfer proceed, where
            // theMeasurementStepAndItsErrorEachShowOneNext leaves it off to reach the error.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

            // Connected devices -> the scale's settings (no weighing yet): Set up now, Set up filtering, Transfer.
            val connected = CloudServerSession.openFromProfile(ConnectedDevicesActivity::class.java)
            connected.findViewById<RecyclerView>(R.id.rv_device_list).getChildAt(0).findViewById<View>(ViewIds.ll_settings).performClick()
            val setUpNow = Robolectric.buildActivity(WeightFilterSetupNowActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            setUpNow.findViewById<View>(R.id.btn_set_up_now).performClick()
            val setup = Robolectric.buildActivity(WeightFilterSetupActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            setup.findViewById<View>(ViewIds.btn_set_up_filtering).performClick()
            val measurement = Robolectric.buildActivity(WeightFilterMeasurementActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            measurement.findViewById<View>(ViewIds.btn_transfer).performClick()
            LibraryTry.advertise(remote)
            LibraryTry.advertise(remote)
            // The weight line stays empty until a weighing has arrived, so a non-empty text marks
            // the end of the transfer.
            CloudServerSession.awaitMain({ measurement.findViewById<TextView>(ViewIds.tv_weight_filter_user_weight).text.isNotEmpty() }, 30000)
            // The lambda reads the account's `_data.weight` entries again on each call, so the
            // wait can poll it. orEmpty yields an empty list while any level of the JSON is still
            // missing.
            val uploaded = { server.account("filter-weighing@example.com")?.getAsJsonObject("_data")?.getAsJsonObject("weight")
                ?.entrySet()?.map { it.value.asJsonObject["weight"].asString }.orEmpty() }
            CloudServerSession.awaitMain({ uploaded().isNotEmpty() }, 20000)

            // 68.2 kg × 2.20462 gives 150.35, shown as 150.4 lbs for this user. The server, by
            // contrast, receives the value in kg.
            assertEquals("150.4 lbs", measurement.findViewById<TextView>(ViewIds.tv_weight_filter_user_weight).text.toString())
            assertEquals(listOf("68.2"), uploaded())
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    /** A filter that is on opens in its editor on Yes; No, then Save, turns it off on the phone and on the server. */
    @Test
    fun theEditorOfAFilterThatIsOnShowsYesAndNoThenSaveTurnsItOff() {
        val server = CloudServerSession()
        try {
            // The last two arguments give the account a country and profile attributes: filtering
            // switched on with range 5.
            server.signIn("filter-off@example.com", "Secret-123", "US", """{"isWeightFilteringActive":1,"weightRange":5}""")
            RealmManager.getDefaultRealm().executeTransaction {
                it.insertOrUpdate(ConnectedDevice().apply {
                    localName = "BLEsmart_00010212AABBCCDDEE21"; uuid = "AA:BB:CC:DD:EE:21"; isActive = true; app = "OCM"; userNumberList.add(1)
                })
            }
            // A weighing from one minute ago, with its local time equal to its start date.
            WeightDataManager.saveWeight(Weight().apply { startDate = System.currentTimeMillis() - 60_000L; localTime = startDate; measurement = 70f })
            val connected = CloudServerSession.openFromProfile(ConnectedDevicesActivity::class.java)
            connected.findViewById<RecyclerView>(R.id.rv_device_list).getChildAt(0).findViewById<View>(ViewIds.ll_settings).performClick()
            val edit = Robolectric.buildActivity(EditWeightFilterActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            // Both buttons are looked up inside the enable-filtering toggle. With filtering on,
            // Yes, the left button, starts out selected.
            val (yes, no) = listOf(R.id.btn_left, R.id.btn_right).map { edit.findViewById<View>(R.id.tb_enable_filtering).findViewById<View>(it) }
            assertEquals(listOf(true, false), listOf(yes.isSelected, no.isSelected))

            no.performClick()
            CloudServerSession.idle()
            // A disabled Save takes no tap.
            edit.findViewById<View>(R.id.toolbar_button).takeIf { it.isEnabled }?.performClick()
            // The profile on the phone changes at once, while the server's attribute is polled
            // until it reads 0.
            assertEquals(0, UserProfileManager.getUserProfile()!!.isWeightFilteringActive)
            CloudServerSession.awaitMain({ server.account("filter-off@example.com")!!["attributes"].asJsonObject["isWeightFilteringActive"]?.asInt == 0 }, 20_000)
        } finally {
            server.stop()
        }
    }

    /**
     * findViewsWithText matches any view whose text contains "Next", ignoring case. Only views
     * that are shown are kept, so a one-item list means exactly one visible Next, identified by
     * its id.
     */
    private fun shownNext(screen: android.app.Activity) =
        ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, "Next", View.FIND_VIEWS_WITH_TEXT) }.filter { it.isShown }.map { it.id }

    /** With Bluetooth off the transfer ends in its error, which offers one Next (the transfer again). */
    @Test
    fun theMeasurementStepAndItsErrorEachShowOneNext() {
        // No server and no device here. The transfer has Bluetooth off, and that drives it to its
        // error.
        val setUpNow = Robolectric.buildActivity(WeightFilterSetupNowActivity::class.java).setup().get()
        setUpNow.findViewById<View>(R.id.btn_set_up_now).performClick()
        val setup = Robolectric.buildActivity(WeightFilterSetupActivity::class.java, shadowOf(setUpNow).nextStartedActivity).setup().get()
        setup.findViewById<View>(ViewIds.btn_set_up_filtering).performClick()
        val measurement = Robolectric.buildActivity(WeightFilterMeasurementActivity::class.java, shadowOf(setup).nextStartedActivity).setup().get()
        // Before any transfer, the transfer button is the only visible Next.
        assertEquals(listOf(ViewIds.btn_transfer), shownNext(measurement))
        // Before any try no empty state or error line shows, nor Try again.
        assertEquals(listOf(false, false, false), listOf(ViewIds.tv_weight_transfer_state, ViewIds.tv_weight_filter_error, ViewIds.btn_try_again).map { measurement.findViewById<View>(it).isShown })

        measurement.findViewById<View>(ViewIds.btn_transfer).performClick()
        CloudServerSession.idle()
        // After the failed try, the error line shows and the transfer button is still the only
        // visible Next.
        assertTrue(measurement.findViewById<View>(ViewIds.tv_weight_filter_error).isShown)
        assertEquals(listOf(ViewIds.btn_transfer), shownNext(measurement))
    }

    /**
     * Searches depth first: the row itself when it is a CompoundButton, otherwise the first child
     * whose own search succeeds. runCatching absorbs the ClassCastException from a leaf that is
     * not a ViewGroup, and firstNotNullOf throws NoSuchElementException when no checkbox lies
     * beneath the row.
     */
    private fun checkBoxIn(row: View): android.widget.CompoundButton =
        row as? android.widget.CompoundButton ?: (0 until (row as android.view.ViewGroup).childCount)
            .firstNotNullOf { i -> runCatching { checkBoxIn(row.getChildAt(i)) }.getOrNull() }

    @Test
    fun behindTheTestsKeyTheScalesLastWeightSetsUpTheFilterThatIsEditedAndDiscardsAReadingOutOfRange() {
        val server = CloudServerSession()
        try {
            server.signIn("filter@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val scale = WeightScale("BLEsmart_00010212AABBCCDDEE17", "AA:BB:CC:DD:EE:17")
            // The same record is kept, because the dashboard transfer is started with it.
            val device = ConnectedDevice().apply {
                localName = scale.localName.lowercase(); uuid = scale.address; isActive = true; app = "OCM"; userNumberList.add(1)
            }
            RealmManager.getDefaultRealm().executeTransaction { it.insertOrUpdate(device) }
            val remote = LibraryTry.inRange(scale, scale.service())
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            // the scale's weighings (kg, minutes ago), then its transfer from the dashboard
            fun transferred(vararg weighings: Pair<Double, Int>) {
                weighings.forEach { (kg, minutesAgo) -> scale.takeWeight(kg, GregorianCalendar().apply { add(Calendar.MINUTE, -minutesAgo) }) }
                // The target count is the weights already stored plus the weighings just taken.
                // The wait below ends only when the store has grown by exactly that many and no
                // transfer is running.
                val stored = WeightDataManager.getAllWeights().size + weighings.size
                DeviceTransferManager.startDashboardTransfer(enabled = true, connectedDevice = device, fromDash = true)
                LibraryTry.advertise(remote)
                LibraryTry.advertise(remote)
                CloudServerSession.awaitMain({ WeightDataManager.getAllWeights().size == stored && !DeviceTransferManager.isTransferInProgress() }, 30000)
            }
            // One 70 kg weighing from two hours ago becomes the scale's last weight.
            transferred(70.0 to 120)

            // Connected devices -> the scale's settings: the measurement step shows its last weight; set up, finish.
            val connected = CloudServerSession.openFromProfile(ConnectedDevicesActivity::class.java)
            connected.findViewById<RecyclerView>(R.id.rv_device_list).getChildAt(0).findViewById<View>(ViewIds.ll_settings).performClick()
            val measurement = Robolectric.buildActivity(WeightFilterMeasurementActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            // 70 × 2.20462 gives 154.32, shown as 154.3.
            assertEquals("154.3 lbs", measurement.findViewById<TextView>(ViewIds.tv_weight_filter_user_weight).text.toString()) // 70 kg, for a user in lbs
            assertEquals(listOf(ViewIds.btn_proceed_set_up_filtering), shownNext(measurement))
            measurement.findViewById<View>(ViewIds.btn_proceed_set_up_filtering).performClick()
            val finish = Robolectric.buildActivity(WeightFilteringFinishSetupActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            // Range 5 kg is shown as 11 lbs (5 × 2.20462 = 11.02).
            assertEquals("Readings more than 11 lbs away from your weight of 154.3 lbs are set aside.", finish.findViewById<TextView>(ViewIds.tv_filtering_info).text.toString())
            finish.findViewById<View>(ViewIds.btn_finish_set_up_filtering).performClick()
            assertEquals(ConnectedDevicesActivity::class.java.name, CloudServerSession.nextStarted().component?.className)
            // Finishing switches filtering on (1) with the default range of 5.
            assertEquals(1 to 5, UserProfileManager.getUserProfile()!!.let { it.isWeightFilteringActive to it.weightRange })

            // The filter is on: the settings open its editor, where another range is chosen and saved.
            val again = CloudServerSession.openFromProfile(ConnectedDevicesActivity::class.java)
            again.findViewById<RecyclerView>(R.id.rv_device_list).getChildAt(0).findViewById<View>(ViewIds.ll_settings).performClick()
            val edit = Robolectric.buildActivity(EditWeightFilterActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            CloudServerSession.idle()
            val ranges = edit.findViewById<RecyclerView>(R.id.rv_filter_range)
            // The second range row selects range 10, as the saved profile below shows.
            checkBoxIn(ranges.getChildAt(1)).performClick()
            CloudServerSession.idle()
            edit.findViewById<View>(R.id.toolbar_button).performClick()
            assertEquals(1 to 10, UserProfileManager.getUserProfile()!!.let { it.isWeightFilteringActive to it.weightRange })

            // Of the next two readings the one beyond +/-10 kg of the newest is discarded; on its list it is
            // transferred back among the readings.
            transferred(75.0 to 20, 90.0 to 10)
            // Only the 90 kg reading is set aside. The 75 kg one is kept.
            assertEquals(listOf(90f), WeightDataManager.getDiscardedWeights().map { it.measurement })
            // (the extended weight tile links here, as in the United Kingdom: WeightChartTest)
            val discarded = Robolectric.buildActivity(DiscardedWeightReadingsActivity::class.java).setup().visible().get()
            CloudServerSession.idle()
            val list = discarded.findViewById<RecyclerView>(R.id.rv_discarded_readings)
            // Ticking the only discarded row and tapping transfer returns it to the readings. The
            // discarded list is then empty and the screen finishes.
            checkBoxIn(list.getChildAt(0)).performClick()
            discarded.findViewById<View>(R.id.btn_transfer_readings).performClick()
            assertEquals(emptyList<Float>(), WeightDataManager.getDiscardedWeights().map { it.measurement })
            assertTrue(discarded.isFinishing)
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }
}
