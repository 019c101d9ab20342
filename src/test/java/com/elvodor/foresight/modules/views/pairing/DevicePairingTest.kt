package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.DeviceTransferManager
import app.ixdadex.session.LibraryTry
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.PulseOximeterInstructionActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.NonTelehealthPairingStatusFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.DeviceInstructionVideoActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.foresight.modules.views.vitalsight.enrollment.VitalSightEnrollmentActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ble.MemoryMapMonitor
import stubs.ble.PulseOximeter
import stubs.ble.WeightScale
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class DevicePairingTest {

    @Test
    fun aMonitorThatIsNeverFoundEndsOnThePairingErrorScreen() {
        CloudServerSession.online()
        val app = bluetoothReady()
        val monitor = DeviceListManager.devices.first { it.category == 0 }
        val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java,
            Intent(app, NonTelehealthInstructionActivity::class.java).putExtra("EXTRA_DEVICE", monitor)).setup().get()
        assertIntroduces(instructions, "Blood pressure monitor: press and hold its Bluetooth button until the symbol blinks.")

        instructions.findViewById<View>(R.id.bt_begin_testing).performClick()
        val pairingScreen = Robolectric.buildActivity(DevicePairingActivity::class.java, shadowOf(instructions).nextStartedActivity).setup()
        val pairing = pairingScreen.get()
        shadowOf(Looper.getMainLooper()).idle()

        // The device library refuses the scan (its partner check stays in force), so the monitor
        // is not found; searching again fails once more and ends on the error screen.
        val notFound = pairing.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
        assertEquals(pairing.getString(R.string.pairing_device_not_found), notFound.title)
        notFound.requireView().findViewById<View>(ViewIds.btn_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container) is DevicePairingErrorFragment)
        pairingScreen.pause().stop().destroy()
    }

    /** In each region that pairs devices, a monitor's steps and its pairing error screen list the pairing videos; a tap opens one. */
    @Test
    fun aMonitorsStepsAndItsPairingErrorOpenThePairingVideosInEveryPairingRegion() {
        listOf("US", "CA", "GB", "DE").forEach { country ->
            val server = CloudServerSession()
            try {
                // One address in every region: a second address would first ask to remove the previous account's data.
                server.signIn("gil@example.com", "Secret-123", country, "{}")
                val app = bluetoothReady()
                val steps = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, Intent(app, NonTelehealthInstructionActivity::class.java)
                    .putExtra("EXTRA_DEVICE", DeviceListManager.devices.first { it.identifier == "BPM7" })).setup().get()
                steps.findViewById<View>(R.id.tv_watch_video_link).performClick()
                assertPairingVideosOpen(country)

                // Begin pairing: the library refuses the scan, so the monitor is not found twice; the error screen's Watch video.
                DeviceTransferManager.pairListener = null
                val pairingScreen = beginPairing(steps, null)
                val pairing = pairingScreen.get()
                CloudServerSession.tapDialogButton(pairing, ViewIds.btn_right)
                awaitStep(pairing, DevicePairingErrorFragment::class.java)
                pairing.findViewById<View>(ViewIds.btn_watch_video).performClick()
                assertPairingVideosOpen(country)
                pairingScreen.pause().stop().destroy()
            } finally {
                server.stop()
            }
        }
    }

    /** The video list the app started shows the region's pairing playlist; a tap on a video opens it. */
    private fun assertPairingVideosOpen(country: String) {
        val videos = Robolectric.buildActivity(VideoListingActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        val list = videos.findViewById<RecyclerView>(R.id.rvVideos)
        CloudServerSession.awaitMain({ list.adapter!!.itemCount > 0 }, 10_000)
        assertEquals(country, listOf("Pairing your monitor with your phone", "When pairing does not work"), (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.actvVideoTitle).text.toString()
        })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(videos).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.youtube.com/watch?v=pairTrouble1", opened.dataString)
    }

    @Test
    fun behindTheTestsKeyTheOximeterChosenAfterSignInIsFoundPairedStoredAndPosted() {
        val server = CloudServerSession()
        try {
            bluetoothReady()
            val selectionIntent = server.signIn("oxi@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            // at an address of its own (SleepTileTest's dashboard has an oximeter paired at :04)
            val oximeter = PulseOximeter("BLEsmart_00020190AABBCCDDEE14", "AA:BB:CC:DD:EE:14")
            oximeter.takeReading(96, 61, GregorianCalendar(2026, 2, 14, 7, 45, 0))
            val remote = LibraryTry.inRange(oximeter, oximeter.pulseOximeterService())

            // Device selection: the oximeter's row, Next; its instructions; Begin pairing.
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            CloudServerSession.idle()
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.category == 6 })
            val oximeterSteps = Robolectric.buildActivity(PulseOximeterInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            oximeterSteps.findViewById<View>(ViewIds.bt_next).performClick()
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            val pairingScreen = beginPairing(instructions, remote)
            val pairing = pairingScreen.get()
            assertSucceeded(pairing)
            pairingScreen.pause().stop().destroy()
            assertTrue(server.requested("user-device"))
            assertEquals(listOf(oximeter.localName.lowercase()), ConnectedDeviceRepository.getAllDevices().map { it.localName.lowercase() })
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyAUserOfCanadaDecliningRemoteMonitoringPairsTheOximeterFromDeviceSelection() {
        val server = CloudServerSession()
        try {
            bluetoothReady()
            val selectionIntent = server.signIn("oxi.ca@example.com", "Secret-123", "CA", "{}")
            assertEquals(DeviceSelectionActivity::class.java.name, selectionIntent.component?.className)
            // The next start offers remote monitoring; No goes on to device selection.
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            val enrollment = Robolectric.buildActivity(VitalSightEnrollmentActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            val no = enrollment.findViewById<View>(R.id.bt_enroll_no)
            CloudServerSession.awaitMain({ no.hasOnClickListeners() }, 20000)
            no.performClick()
            val afterNo = CloudServerSession.nextStarted()
            assertEquals(DeviceSelectionActivity::class.java.name, afterNo.component?.className)

            LibraryTry.initializeWithTestKey()
            val oximeter = PulseOximeter("BLEsmart_00020190AABBCCDDEE26", "AA:BB:CC:DD:EE:26")
            oximeter.takeReading(97, 64, GregorianCalendar(2026, 2, 14, 7, 45, 0))
            val remote = LibraryTry.inRange(oximeter, oximeter.pulseOximeterService())
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, afterNo).setup().get()
            CloudServerSession.idle()
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.category == 6 })
            val oximeterSteps = Robolectric.buildActivity(PulseOximeterInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            oximeterSteps.findViewById<View>(ViewIds.bt_next).performClick()
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            val pairingScreen = beginPairing(instructions, remote)
            assertSucceeded(pairingScreen.get())
            pairingScreen.pause().stop().destroy()
            assertEquals(setOf(oximeter.localName.lowercase() + "_1"),
                server.account("oxi.ca@example.com")!!["_data"].asJsonObject["devices"].asJsonObject.keySet().map { it.lowercase() }.toSet())
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    /**
     * Pairs a Weight Scale 3 (group 1, included group 0x0212 = 530) holding one weighing, at an address of its own
     * ending in [suffix] (Robolectric keeps a remote device between tests): device selection's weight scales' row, Next;
     * the scale in its list; instructions; Begin pairing.
     */
    private fun pairScale(selectionIntent: Intent, suffix: String): WeightScale {
        val scale = WeightScale("BLEsmart_00010212AABBCCDDEE$suffix", "AA:BB:CC:DD:EE:$suffix")
        scale.takeWeight(72.4, GregorianCalendar(2026, 2, 14, 7, 10, 0))
        val remote = LibraryTry.inRange(scale, scale.service())
        chooseScale(selectionIntent, "WS3")
        val pairingScreen = beginPairing(Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get(), remote)
        assertSucceeded(pairingScreen.get())
        pairingScreen.pause().stop().destroy()
        return scale
    }

    @Test
    fun behindTheTestsKeyTheScaleChosenAfterSignInIsFoundPairedStoredAndPosted() {
        val server = CloudServerSession()
        try {
            bluetoothReady()
            val selectionIntent = server.signIn("scale@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val scale = pairScale(selectionIntent, "15")
            assertTrue(server.requested("user-device"))
            assertEquals(listOf(scale.localName.lowercase()), ConnectedDeviceRepository.getAllDevices().map { it.localName.lowercase() })
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyAnOximeterPairedAfterAScaleInTheSameRunIsPairedStoredAndPosted() {
        val server = CloudServerSession()
        try {
            bluetoothReady()
            val selectionIntent = server.signIn("scale.oxi@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val scale = pairScale(selectionIntent, "50")

            // Then the oximeter: the library ends its link after the reading, which is no failure of the pairing.
            val oximeter = PulseOximeter("BLEsmart_00020190AABBCCDDEE51", "AA:BB:CC:DD:EE:51")
            oximeter.takeReading(96, 61, GregorianCalendar(2026, 2, 14, 7, 45, 0))
            val remote = LibraryTry.inRange(oximeter, oximeter.pulseOximeterService())
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            CloudServerSession.idle()
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.category == 6 })
            Robolectric.buildActivity(PulseOximeterInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
                .findViewById<View>(ViewIds.bt_next).performClick()
            val pairingScreen = beginPairing(Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get(), remote)
            assertSucceeded(pairingScreen.get())
            pairingScreen.pause().stop().destroy()
            val names = listOf(scale.localName, oximeter.localName).map { it.lowercase() }
            assertEquals(names, ConnectedDeviceRepository.getAllDevices().map { it.localName.lowercase() }.sorted())
            val devices = server.account("scale.oxi@example.com")!!["_data"].asJsonObject["devices"].asJsonObject
            assertEquals(names.map { it + "_1" }.toSet(), devices.keySet().map { it.lowercase() }.toSet())
            // Connected devices names each device by its model, the name the server keeps.
            val list = Robolectric.buildActivity(ConnectedDevicesActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_device_list)
            CloudServerSession.idle()
            val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.edt_device_name).text.toString() }.toSet()
            assertEquals(setOf("Weight scale", "Pulse oximeter"), shown)
            assertEquals(shown, devices.entrySet().map { it.value.asJsonObject["attributes"].asJsonObject["name"].asString }.toSet())
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyAPairingStartsAutoSyncThatBringsTheScalesLaterWeighingIntoTheTileAndToTheServer() {
        val server = CloudServerSession()
        var homeScreen: org.robolectric.android.controller.ActivityController<HomeActivity>? = null
        var autoSync: org.robolectric.android.controller.ServiceController<AutoSyncForegroundService>? = null
        try {
            val app = bluetoothReady()
            val selectionIntent = server.signIn("auto@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val scale = WeightScale("BLEsmart_00010212AABBCCDDEE40", "AA:BB:CC:DD:EE:40")
            scale.takeWeight(72.4, GregorianCalendar().apply { add(java.util.Calendar.MINUTE, -30) })
            val remote = LibraryTry.inRange(scale, scale.service())
            chooseScale(selectionIntent, "WS3")
            val pairingScreen = beginPairing(Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get(), remote)
            assertSucceeded(pairingScreen.get())
            pairingScreen.pause().stop().destroy()
            // the pairing started the auto-sync service
            val autoSyncStart = generateSequence { shadowOf(app).nextStartedService }.last { it.action == "ACTION_START_AUTO_SYNC_SERVICE" }

            // The user opens the weight tile and leaves the app. Later the scale weighs again; the service's
            // pass (3 minutes after its start: here at once) transfers in the background, and nobody starts a
            // transfer. (On a resumed dashboard the pass goes through a broadcast that every home screen of
            // earlier tests, never destroyed, hears too: each queues the scale once more.)
            CloudServerSession.refreshMenus()
            homeScreen = Robolectric.buildActivity(HomeActivity::class.java).setup()
            CloudServerSession.idle()
            homeScreen.get().supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
                .onTileSelected(CloudServerSession.mainTile(106))
            homeScreen.pause().stop()
            scale.takeWeight(71.8, GregorianCalendar().apply { add(java.util.Calendar.MINUTE, -5) })
            autoSync = Robolectric.buildService(AutoSyncForegroundService::class.java,
                Intent(autoSyncStart).putExtra("EXTRA_ADD_INITIAL_DELAY", false)).create().startCommand(0, 1)
            // the transfer scans for the scale: it advertises (the app's scan finds it, then the library's)
            CloudServerSession.awaitMain({ DeviceTransferManager.isTransferInProgress() &&
                scale.localName.equals(DeviceTransferManager.currentLocalName, true) }, 10000)
            LibraryTry.advertise(remote)
            LibraryTry.advertise(remote)
            val uploaded = { server.account("auto@example.com")?.getAsJsonObject("_data")?.getAsJsonObject("weight")
                ?.entrySet()?.map { it.value.asJsonObject["weight"].asString }?.sorted().orEmpty() }
            CloudServerSession.awaitMain({ uploaded().size == 2 }, 30000)
            // back in the app, the tile shows the later weighing in the user's pounds
            homeScreen.restart().resume()
            CloudServerSession.idle()

            assertEquals(listOf("71.8", "72.4"), uploaded())
            assertEquals("158.3 lbs", homeScreen.get().findViewById<android.widget.TextView>(R.id.tv_manual_weight).text.toString())
        } finally {
            autoSync?.destroy()
            homeScreen?.close()
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyTheMemoryMapMonitorChosenAfterSignInIsPairedForTheUserChosenAfterConfirmingNone() {
        val server = CloudServerSession()
        try {
            bluetoothReady()
            val selectionIntent = server.signIn("bpm@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            val monitor = MemoryMapMonitor("BLEsmart_00000064AABBCCDDEE19", "AA:BB:CC:DD:EE:19")
            monitor.takeReading(1, 128, 82, 66, GregorianCalendar(2026, 2, 14, 7, 45, 0))
            monitor.takeReading(2, 117, 76, 72, GregorianCalendar(2026, 2, 14, 8, 5, 0))
            val remote = LibraryTry.inRange(monitor, monitor.service())

            // Device selection: the monitor's row, Next; its instructions; Begin pairing.
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            CloudServerSession.idle()
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.identifier == "BPM7" })
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            val pairingScreen = beginPairing(instructions, remote)
            val pairing = pairingScreen.get()
            awaitStep(pairing, MultiUserFragment::class.java)
            CloudServerSession.idle()

            // The user choice lists the monitor's two users; Confirm with none chosen only shows an OK dialog.
            val users = pairing.findViewById<RecyclerView>(ViewIds.rv_users_list)
            assertEquals(listOf("1", "2"), userNumbers(users))
            pairing.findViewById<View>(ViewIds.acbtn_confirm).performClick()
            CloudServerSession.idle()
            val noUser = pairing.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
            assertEquals(pairing.getString(R.string.multi_user_no_user_select_message), noUser.title)
            CloudServerSession.tapDialogButton(pairing, ViewIds.btn_right)
            assertTrue(pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container) is MultiUserFragment)
            assertTrue(ConnectedDeviceRepository.getAllDevices().isEmpty())
            // User 2, Confirm: that user's records are read (pairing keeps none), the status shows success.
            users.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            CloudServerSession.idle()
            pairing.findViewById<View>(ViewIds.acbtn_confirm).performClick()
            assertSucceeded(pairing)
            pairingScreen.pause().stop().destroy()
            assertStoredAndPostedFor(server, "bpm@example.com", monitor, 2)
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyTheBodyCompositionScaleChosenAfterSignInIsFoundPairedStoredAndPosted() {
        val server = CloudServerSession()
        try {
            bluetoothReady()
            // a user whose profile holds the height, date of birth and gender that a body composition scale needs
            val selectionIntent = server.signIn("bcs@example.com", "Secret-123", "US",
                """{"height":"165","heightPrefUnit":"cm","dateOfBirth":"19850312","gender":"female"}""")
            LibraryTry.initializeWithTestKey()
            // group 1, included group 0x012C = 300: Body Scale 5, a body composition scale for four users
            val scale = WeightScale("BLEsmart_0001012CAABBCCDDEE22", "AA:BB:CC:DD:EE:22", true)
            scale.takeComposition(1, 72.4, 24.8, 23.1, 32.5, 7, 1498, GregorianCalendar(2026, 2, 14, 7, 10, 0))
            scale.takeComposition(3, 61.8, 29.5, 22.7, 26.1, 5, 1262, GregorianCalendar(2026, 2, 14, 7, 30, 0))
            val remote = LibraryTry.inRange(scale, scale.service())

            // Device selection: the scales' row, Next; the body composition scale in its list; instructions; Begin pairing.
            chooseScale(selectionIntent, "BCS5")
            val instructionsIntent = CloudServerSession.nextStarted()
            assertEquals(NonTelehealthInstructionActivity::class.java.name, instructionsIntent.component!!.className)
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, instructionsIntent).setup().get()
            assertIntroduces(instructions, "Body composition scale: press and hold its Bluetooth button until the symbol blinks.")
            val pairingScreen = beginPairing(instructions, remote)
            val pairing = pairingScreen.get()
            awaitStep(pairing, MultiUserFragment::class.java)
            CloudServerSession.idle()

            // The user choice asks in words for the user number; it lists the scale's four users: user 3, Confirm; that user's records are read, the status shows success.
            assertTrue(listOf(ViewIds.actv_multiuser_title, ViewIds.actv_multiuser_subTitle).all { pairing.findViewById<TextView>(it).text.isNotBlank() })
            val users = pairing.findViewById<RecyclerView>(ViewIds.rv_users_list)
            assertEquals(listOf("1", "2", "3", "4"), userNumbers(users))
            users.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            CloudServerSession.idle()
            pairing.findViewById<View>(ViewIds.acbtn_confirm).performClick()
            assertSucceeded(pairing)
            pairingScreen.pause().stop().destroy()
            assertStoredAndPostedFor(server, "bcs@example.com", scale, 3)
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun behindTheTestsKeyTheWristMonitorChosenAfterSignInIsFoundPairedStoredAndPosted() {
        val server = CloudServerSession()
        try {
            val app = bluetoothReady()
            val selectionIntent = server.signIn("wrist@example.com", "Secret-123")
            LibraryTry.initializeWithTestKey()
            // group 0, included group 0x0150 = 336: the one-user wrist monitor (HG1)
            val monitor = MemoryMapMonitor("BLEsmart_00000150AABBCCDDEE24", "AA:BB:CC:DD:EE:24")
            monitor.takeReading(131, 84, 70, GregorianCalendar(2026, 2, 14, 7, 45, 0))
            val remote = LibraryTry.inRange(monitor, monitor.service())

            // Device selection: the wrist monitor's row, Next; its instructions; Begin pairing.
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            CloudServerSession.idle()
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.identifier == "HG1" })
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            val pairingScreen = beginPairing(instructions, remote)
            val pairing = pairingScreen.get()
            assertSucceeded(pairing)
            // The wrist monitor's steps after pairing: the watch permissions (OK, the phone grants them), the
            // notification access (Cancel), Go to dashboard: its setup video, and after it the dashboard, told that it was paired.
            fun dialog() = pairing.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single().requireView()
            fun message() = dialog().findViewById<android.widget.TextView>(ViewIds.tv_message).text.toString()
            assertEquals(pairing.getString(R.string.hg_permissions_additional_info), message())
            dialog().findViewById<View>(ViewIds.btn_right).performClick()
            val asked = shadowOf(pairing).lastRequestedPermission
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            pairing.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            CloudServerSession.idle()
            assertEquals(pairing.getString(R.string.watch_notification_access_message), message())
            dialog().findViewById<View>(ViewIds.btn_left).performClick()
            CloudServerSession.idle()
            pairing.findViewById<View>(R.id.btn_action_button).performClick()
            val video = shadowOf(pairing).nextStartedActivityForResult.intent
            assertEquals(DeviceInstructionVideoActivity::class.java.name, video.component!!.className)
            shadowOf(pairing).receiveResult(video, 20, null)
            assertTrue(CloudServerSession.nextStarted().getBooleanExtra("IS_HG_PAIRED", false))
            pairingScreen.pause().stop().destroy()
            assertTrue(server.requested("user-device"))
            assertEquals(listOf(monitor.localName.lowercase()), ConnectedDeviceRepository.getAllDevices().map { it.localName.lowercase() })
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    @Test
    fun skipAfterAMonitorThatIsNeverFoundPostsTheFollowUpMailedOnceWhoseTapOpensThePairingSteps() {
        val server = CloudServerSession()
        try {
            val app = bluetoothReady()
            val selectionIntent = server.signIn("skip@example.com", "Secret-123", "US", """{"appSettings":{"notification":1}}""")
            LibraryTry.initializeWithTestKey()
            // The scan's not-found comes with its timeout (6029), which asks for location before saying so.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // The monitor in device selection, its instructions, Begin pairing: none is found.
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            CloudServerSession.idle()
            LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.identifier == "BPM7" })
            val instructions = Robolectric.buildActivity(NonTelehealthInstructionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
            val pairing = beginPairing(instructions, null).get()
            // Not found (the scan's 60 s pass); Search again; not found again: the error screen, whose toolbar offers Skip.
            pastScanTimeout()
            CloudServerSession.tapDialogButton(pairing, ViewIds.btn_right)
            pastScanTimeout()
            awaitStep(pairing, DevicePairingErrorFragment::class.java)
            val skip = pairing.findViewById<android.widget.TextView>(ViewIds.toolbar_button)
            assertEquals(pairing.getString(R.string.def_skip), skip.text.toString())
            assertEquals(View.VISIBLE, skip.visibility)
            skip.performClick()

            // After its wait the follow-up shows the notice and asks the server to mail the steps.
            CloudServerSession.awaitMain({ server.mailsTo("skip@example.com").size == 2 }, 40000)
            val notices = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
            val tap = shadowOf(notices.allNotifications.single().contentIntent).savedIntent
            assertTrue(server.mailsTo("skip@example.com")[1]["subject"].asString.startsWith("How to pair"))
            // With the app running (its task's base the home screen) its tap opens the pairing steps' page;
            // the follow-up it queues again sends no second mail.
            val task = org.robolectric.shadows.ShadowAppTask.newInstance()
            shadowOf(task).setTaskInfo(android.app.ActivityManager.RecentTaskInfo().apply {
                baseActivity = android.content.ComponentName(app, com.elvodor.foresight.modules.views.home.HomeActivity::class.java) })
            shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setAppTasks(listOf(task))
            Robolectric.buildActivity(tap.component!!.className.let { Class.forName(it) as Class<android.app.Activity> }, tap).setup()
            val page = CloudServerSession.nextStarted()
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertTrue(server.open(page.dataString).contains("How to pair your monitor"))
            CloudServerSession.awaitMain({ server.account("skip@example.com")!!["_pairingInstructions"].asJsonArray.size() == 2 }, 20000)
            assertEquals(2, server.mailsTo("skip@example.com").size)
        } finally {
            LibraryTry.removeTestKey()
            server.stop()
        }
    }

    private fun pastScanTimeout() = repeat(13) {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5))
        CloudServerSession.idle()
        Thread.sleep(100)
    }

    /** Bluetooth and location on, with the scan permissions granted, as the phone has them before pairing. */
    private fun bluetoothReady(): android.app.Application {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        return app
    }

    /** Begin pairing on the instructions: the pairing screen, with the device advertising (none when null). */
    private fun beginPairing(instructions: android.app.Activity, remote: android.bluetooth.BluetoothDevice?) =
        Robolectric.buildActivity(DevicePairingActivity::class.java, instructions.run {
            findViewById<View>(R.id.bt_begin_testing).performClick()
            CloudServerSession.nextStarted()
        }).setup().also { remote?.let(LibraryTry::advertise) }

    private fun awaitStep(pairing: DevicePairingActivity, step: Class<*>) = CloudServerSession.awaitMain({
        step.isInstance(pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container))
    }, 30000)

    /** The instructions introduce the device in a sentence, beside its picture. */
    private fun assertIntroduces(instructions: android.app.Activity, sentence: String) {
        assertEquals(sentence, instructions.findViewById<TextView>(R.id.tv_message_instruction_transfer).text.toString())
        assertTrue(instructions.findViewById<android.widget.ImageView>(R.id.iv_device).drawable != null)
    }

    /** The status screen follows and shows success. */
    private fun assertSucceeded(pairing: DevicePairingActivity) {
        awaitStep(pairing, NonTelehealthPairingStatusFragment::class.java)
        CloudServerSession.idle()
        val status = pairing.supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container)!!
        assertTrue(status.requireArguments().getBoolean("PAIRING_STATUS"))
    }

    /** The user numbers that the user choice lists. */
    private fun userNumbers(users: RecyclerView) = (0 until users.adapter!!.itemCount).map {
        users.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(ViewIds.actv_user_number).text.toString()
    }

    /** The device is stored with the chosen user number and posted as that user's device. */
    private fun assertStoredAndPostedFor(server: CloudServerSession, email: String, device: stubs.ble.StandInDevice, user: Int) {
        assertTrue(server.requested("user-device"))
        val stored = ConnectedDeviceRepository.getAllDevices().single()
        assertEquals(device.localName.lowercase(), stored.localName.lowercase())
        assertEquals(listOf(user), stored.userNumberList.toList())
        assertEquals(setOf(device.localName.lowercase() + "_" + user),
            server.account(email)!!["_data"].asJsonObject["devices"].asJsonObject.keySet().map { it.lowercase() }.toSet())
    }

    /** Of two compatible devices tapped one after the other, only the last one's row is highlighted; each row has its picture. */
    @Test
    fun onlyTheLastTappedCompatibleDeviceRowIsHighlighted() {
        val screen = Robolectric.buildActivity(CompatibleDevicesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_devices)
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) > 1 }, 10_000)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Every row shows its product's picture.
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<android.widget.ImageView>(R.id.device_image).drawable != null })
        for (position in 0..1) {
            row(position).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        assertEquals(listOf(true, false), (0..1).map { row(it).background.current is android.graphics.drawable.ColorDrawable })
    }

    /**
     * After a scale was chosen in the scale list, the next device selection shows the weight scales' row not
     * chosen and no Next; a slip onto another row chooses only that one; the weight scales' row then chooses it alone,
     * shows Next, and its highlight is see-through over its picture and name.
     */
    @Test
    fun aLaterDeviceSelectionShowsTheWeightScalesRowNotChosenUntilItIsTapped() {
        val server = CloudServerSession()
        try {
            val selectionIntent = server.signIn("scales@example.com", "Secret-123")
            chooseScale(selectionIntent, "BCS5")
            val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
            CloudServerSession.idle()
            val list = selection.findViewById<RecyclerView>(R.id.rv_devices)
            val next = (list.parent as android.view.ViewGroup).let { parent -> (0 until parent.childCount).map { parent.getChildAt(it) } }
                .first { it is android.widget.Button }
            val scales = DeviceListManager.getIxdadexDevices().indexOfFirst { it.category == 1 }
            list.scrollToPosition(scales)
            CloudServerSession.idle()
            fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
            fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
            fun chosen() = rows().filter { it.foreground !is android.graphics.drawable.ColorDrawable }.map { list.getChildAdapterPosition(it) }
            assertEquals(listOf<Int>(), chosen())
            assertTrue(next.visibility != View.VISIBLE)
            val other = rows().map { list.getChildAdapterPosition(it) }.first { it != scales }
            row(other).performClick()
            CloudServerSession.idle()
            assertEquals(listOf(other), chosen())
            row(scales).performClick()
            CloudServerSession.idle()
            assertEquals(listOf(scales), chosen())
            assertEquals(View.VISIBLE, next.visibility)
            assertTrue(android.graphics.Color.alpha((row(scales).foreground as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(0, 0)) < 255)
        } finally {
            server.stop()
        }
    }

    /** Device selection: the weight scales' row, Next; the scale of that identifier in the scale list. */
    private fun chooseScale(selectionIntent: Intent, identifier: String) {
        val selection = Robolectric.buildActivity(DeviceSelectionActivity::class.java, selectionIntent).setup().get()
        CloudServerSession.idle()
        LibraryTry.choose(selection, DeviceListManager.getIxdadexDevices().indexOfFirst { it.category == 1 })
        val scales = Robolectric.buildActivity(SelectWeightScaleActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        CloudServerSession.idle()
        val list = scales.findViewById<RecyclerView>(R.id.rv_weight_device_list)
        val position = DeviceListManager.ixdadexAvailableWeightDevicesList.indexOfFirst { it.identifier == identifier }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
