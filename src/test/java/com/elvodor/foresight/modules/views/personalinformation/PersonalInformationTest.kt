/*
 * Exercises the personal information screen, always reached from its row in the Profile list on a
 * freshly built home screen. Each test signs in before it starts; afterwards every home screen it
 * opened is closed, newest first, and the session is stopped. Saving presses the toolbar button
 * and then waits for the unique sync work, so the local profile and the server account can be read
 * straight after. The tests cover labels and blank text, routine answers, range messages for
 * height and weight, conversions between centimetres and feet and inches for height and stride,
 * and, with the library's key and a paired monitor in range, the settings a save writes to that
 * monitor.
 */
package com.elvodor.foresight.modules.views.personalinformation

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.DeviceTransferManager
import app.ixdadex.session.LibraryTry
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.ProfileFragment
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import androidx.work.WorkManager
import com.elvodor.foresight.global.cloudsync.SyncWorker
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.ble.MemoryMapMonitor

/** Personal information, opened from its Profile option. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationTest {
    /**
     * Created before every test so each one runs against its own signed-in server.
     */
    private lateinit var session: CloudServerSession
    /**
     * Every home screen opened is kept here so the teardown can close all of them.
     */
    private val homes = mutableListOf<ActivityController<HomeActivity>>()

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    /**
     * Screens are closed newest first, and the session is stopped only after all of them are
     * closed.
     */
    @After
    fun stop() { homes.asReversed().forEach { it.pause().stop().destroy() }; session.stop() }

    /** Opened from its Profile option as openFromProfile does, on a home screen that the test closes. */
    private fun open(): PersonalInformationActivity {
        // A new home screen is built for every opening, so reopening the screen never reuses an
        // earlier instance.
        val home = CloudServerSession.openMenuScreen(Robolectric.buildActivity(HomeActivity::class.java).setup().also { homes += it }, ProfileFragment::class.java.name)
        val options = (home.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.name) as ProfileFragment).profileItems
        // The row is found by the option's identifier, so reordering the Profile list does not
        // change which screen opens.
        return CloudServerSession.openRow(home, R.id.rv_profile, options.indexOfFirst { it.identifier == PersonalInformationActivity::class.java.name })
    }

    private fun save(screen: PersonalInformationActivity) {
        // The toolbar button is the screen's Save.
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()
        // The save's sync is unique work kept while one runs, so it ends before the test goes on.
        CloudServerSession.awaitMain({ WorkManager.getInstance(screen).getWorkInfosForUniqueWork(SyncWorker::class.java.name).get().all { it.state.isFinished } }, 20_000)
    }

    private fun pick(screen: PersonalInformationActivity, id: Int, value: String) {
        // CustomDropDown is read through the adapter it exposes.
        val list = screen.findViewById<CustomDropDown>(id)
        // The user picks only from a drop-down that is shown.
        assertTrue(list.isShown)
        // A down event at (1, 1) is dispatched before the selection, so the drop-down receives a
        // touch as it would from a user.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Takes the last position whose item equals the value and throws if no item matches.
        list.setSelection((0 until list.adapter.count).last { list.adapter.getItem(it) == value })
        CloudServerSession.idle()
    }

    /**
     * Null when the server account has no height attribute.
     */
    private fun keptHeight() = session.account("ada@example.com")!!.getAsJsonObject("attributes")["height"]?.asString

    @Test
    fun withNoBirthDateYetItsFieldsAndTheRoutinesQuestionReadAsWords() {
        val screen = open()
        // An empty field is judged by its hint, so a placeholder must be words and not just digits
        // or symbols.
        val shown = listOf(R.id.tv_mm_picker, R.id.tv_dd_picker, R.id.tv_yyyy_picker, R.id.tv_doyou)
            .map { screen.findViewById<TextView>(it).let { view -> if (view.text.isEmpty()) view.hint else view.text } }
        assertTrue(shown.toString(), shown.all { it.any(Char::isLetter) })
    }

    @Test
    fun anEmptyFormShowsNoBlankLinesAndTheStrideHelpShowsAPicture() {
        val screen = open()
        val blank = mutableListOf<Int>()
        // Walks the view tree depth-first, recording every shown non-editable text view that has
        // neither text nor hint.
        fun walk(view: View) {
            // Edit fields are left out because they are expected to start empty.
            if (view is TextView && view !is android.widget.EditText && view.isShown && view.text.isBlank() && view.hint.isNullOrBlank()) blank += view.id
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        // Starts from the title's parent so the walk covers the whole form around it.
        walk(screen.findViewById<View>(R.id.tv_personal_information).parent as View)
        // Compared with an empty list so that a failure prints the ids of the blank views.
        assertEquals(emptyList<Int>(), blank)
        assertTrue((screen.findViewById<android.widget.ImageView>(R.id.img_help)).drawable != null)
    }

    @Test
    fun theRoutinesAnsweredYesAndNoAreSavedAndSentAsPersonalPreferences() {
        val screen = open()
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView_prefs)
        // The !! throws if the row at that position has not been laid out.
        val row = { i: Int -> rows.findViewHolderForAdapterPosition(i)!!.itemView }
        assertTrue(rows.adapter!!.itemCount > 1)
        assertTrue(row(0).findViewById<TextView>(R.id.tv_routine_title).text.any(Char::isLetter))
        // A height in range is entered first so the height check does not hold back the save.
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        row(0).findViewById<View>(R.id.imgbtn_yes).performClick()
        // A second answer on a row replaces its first.
        row(1).findViewById<View>(R.id.imgbtn_yes).performClick()
        row(1).findViewById<View>(R.id.imgbtn_no).performClick()
        save(screen)

        // The stored preferences are turned into a map from key to value, so their order does not
        // matter.
        val kept = UserProfileManager.getUserProfile()!!.personalPreferences!!.associate { it.key to it.value }
        assertEquals(mapOf("alcohol" to true, "smoking" to false), kept)
        // On the server a yes is sent as 1 and a no as 0, compared as parsed JSON rather than as
        // text.
        CloudServerSession.awaitMain({ session.account("ada@example.com")!!.getAsJsonObject("attributes")["personalPref"] == com.google.gson.JsonParser.parseString("{\"alcohol\":1,\"smoking\":0}") }, 20_000)
    }

    @Test
    fun aHeightOutsideTheAllowedRangeIsRefusedWithItsMessageAndAtSave() {
        val screen = open()
        // Checked directly rather than clicked, which is enough to show the centimetre field.
        screen.findViewById<RadioButton>(R.id.rb_cms_height).isChecked = true
        val height = screen.findViewById<AppCompatEditText>(R.id.et_feet_height)
        height.setText("300")
        // The user leaves the field.
        height.onFocusChangeListener.onFocusChange(height, false)
        CloudServerSession.idle()

        val error = screen.findViewById<TextView>(R.id.tv_feet_error)
        assertEquals(View.VISIBLE, error.visibility)
        // Only the start of the message is checked, not the limits it names.
        assertTrue(error.text.toString(), error.text.startsWith("Please enter a height between"))

        // Save keeps the screen with its message; nothing is stored or sent.
        error.visibility = View.GONE
        save(screen)
        // The error visible again shows that Save ran the range check itself.
        assertEquals(View.VISIBLE, error.visibility)
        assertNull(UserProfileManager.getUserProfile()!!.height)
        // The server must hold no height either; a missing attribute reads as empty.
        assertEquals("", keptHeight().orEmpty())
    }

    @Test
    fun aHeightInCentimetresOrInFeetAndInchesReopensAsSavedAndSavesUnchanged() {
        var screen = open()
        // With no height typed yet, ft/in stays shown and picked.
        val feet = screen.findViewById<RadioButton>(R.id.rb_feet_height)
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        feet.performClick()
        // Clicking centimetres and then ft/in must leave ft/in both visible and checked.
        assertTrue(feet.isShown && feet.isChecked)
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("172.5")
        // 172.5 is saved in centimetres, and after reopening the field must show exactly that
        // text.
        save(screen)
        screen = open()
        assertEquals("172.5", screen.findViewById<AppCompatEditText>(R.id.et_feet_height).text.toString())
        // Saving an unchanged screen must keep 172.5 in the profile and on the server.
        save(screen)
        assertEquals(172.5, UserProfileManager.getUserProfile()!!.height!!, 0.001)
        CloudServerSession.awaitMain({ keptHeight() == "172.5" }, 20_000)

        // 172.5 cm (67.9 in) shows in ft/in as the nearest inch, 5' 8"; back in centimetres it reads as that
        screen.findViewById<RadioButton>(R.id.rb_feet_height).performClick()
        // In ft/in mode the centimetre field is hidden and the drop-downs take its place.
        assertFalse(screen.findViewById<View>(R.id.et_feet_height).isShown)
        assertEquals(listOf("5'", "8\""), listOf(R.id.drop_down_feet_height, R.id.drop_down_inches_height)
            .map { screen.findViewById<CustomDropDown>(it).selectedItem })
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        // The whole-inch value turns back into centimetres: 5 × 12 + 8 = 68 in, and 68 × 2.54 =
        // 172.72.
        assertEquals("172.72", screen.findViewById<AppCompatEditText>(R.id.et_feet_height).text.toString())
        save(screen)
        // Saving after the round trip sends the converted 172.72, not the 172.5 typed earlier.
        CloudServerSession.awaitMain({ keptHeight() == "172.72" }, 20_000)

        screen = open()
        screen.findViewById<RadioButton>(R.id.rb_feet_height).performClick()
        // Picking 5' and 9" gives 69 in, which is 69 × 2.54 = 175.26 cm.
        pick(screen, R.id.drop_down_feet_height, "5'")
        pick(screen, R.id.drop_down_inches_height, "9\"")
        save(screen)
        screen = open()
        // Reopening must keep ft/in checked and show the same feet and inches.
        assertTrue(screen.findViewById<RadioButton>(R.id.rb_feet_height).isChecked)
        assertEquals("5'", screen.findViewById<CustomDropDown>(R.id.drop_down_feet_height).selectedItem)
        assertEquals("9\"", screen.findViewById<CustomDropDown>(R.id.drop_down_inches_height).selectedItem)
        save(screen)
        // The profile records the unit as feet while still storing the height in centimetres.
        assertEquals("feet", UserProfileManager.getUserProfile()!!.heightUnit)
        assertEquals(175.26, UserProfileManager.getUserProfile()!!.height!!, 0.01)
        CloudServerSession.awaitMain({ keptHeight() == "175.26" }, 20_000)
    }

    @Test
    fun aHeightInFeetAndInchesShowsInCentimetresWhenTheUserSwitchesToCentimetres() {
        var screen = open()
        // pick() fails unless the drop-downs are shown, so on a new profile ft/in is the starting
        // height unit.
        pick(screen, R.id.drop_down_feet_height, "5'")
        pick(screen, R.id.drop_down_inches_height, "9\"")
        save(screen)
        screen = open()
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        val height = screen.findViewById<AppCompatEditText>(R.id.et_feet_height)
        assertTrue(height.isShown)
        // 5' 9" shows as 69 × 2.54 = 175.26 once switched to centimetres.
        assertEquals("175.26", height.text.toString())
        // The stride field is left to the stride.
        assertEquals("", screen.findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).text.toString())
        save(screen)
        // Saving from centimetres changes the stored unit to cms.
        assertEquals("cms", UserProfileManager.getUserProfile()!!.heightUnit)
        // The first save (in feet) already sent 175.26: the wait is for the unit this save sends.
        CloudServerSession.awaitMain({ keptHeight() == "175.26" && session.account("ada@example.com")!!.getAsJsonObject("attributes")["heightPrefUnit"]?.asString == "cms" }, 20_000)
    }

    @Test
    fun aWeightOutsideTheAllowedRangeIsRefusedWithTheMinimumThenTheMaximum() {
        val screen = open()
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        // Each call clears the weight, changes the unit, types the weight and presses Save, then
        // returns the message shown.
        fun messageFor(unit: Int, weight: String): String {
            // Clearing first means the unit switch has no earlier value to carry into the new
            // unit.
            screen.findViewById<AppCompatEditText>(R.id.et_weight).setText("")
            screen.findViewById<RadioButton>(unit).performClick()
            screen.findViewById<AppCompatEditText>(R.id.et_weight).setText(weight)
            screen.findViewById<View>(R.id.toolbar_button).performClick()
            return screen.findViewById<TextView>(R.id.tv_weight_error).text.toString()
        }
        // The kilogram message names both limits in kilograms.
        assertEquals("Please enter a weight between 9.98 kg and 299.37 kg.", messageFor(R.id.rb_kg_weight, "500"))
        // In stones the same limits are given in stones and pounds.
        assertEquals("Please enter a weight between 1 st 8 lb and 47 st 2 lb.", messageFor(R.id.rb_st_weight, "50"))
    }

    @Test
    fun theGenderAndWeightUnitPickedAreSaved() {
        val screen = open()
        // A valid height is entered so the save goes through and the gender and weight are stored.
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        screen.findViewById<RadioButton>(R.id.rb_female).performClick()
        screen.findViewById<RadioButton>(R.id.rb_kg_weight).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_weight).setText("64")
        save(screen)

        val profile = UserProfileManager.getUserProfile()!!
        assertEquals("female", profile.gender)
        assertEquals("kg", profile.weightUnit)
        // The typed 64 is stored as a number in kilograms.
        assertEquals(64.0, profile.weight!!, 0.001)
    }

    @Test
    fun aStrideSavedInCentimetresReopensAsSavedAndKeepsItThroughFeetAndInches() {
        var screen = open()
        // A lambda, because screen is replaced on reopening and the field must be looked up again.
        val stride = { screen.findViewById<AppCompatEditText>(R.id.feet_walking_edit_text) }
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        stride().setText("68.5")
        save(screen)
        screen = open()
        assertEquals("68.5", stride().text.toString())

        // Height in ft/in shows the stride to the whole inch, 2' 3"; back in centimetres it reads as
        // that (68.58), and Save takes it.
        screen.findViewById<RadioButton>(R.id.rb_feet_height).performClick()
        // 68.5 cm is 26.97 in, which rounds to 27 in, that is 2' 3".
        assertEquals(listOf("2'", "3\""), listOf(R.id.drop_down_feet_walking, R.id.drop_down_inches_walking)
            .map { screen.findViewById<CustomDropDown>(it).selectedItem })
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        // Back in centimetres the whole-inch value shows: 27 × 2.54 = 68.58.
        assertEquals("68.58", stride().text.toString())
        save(screen)
        assertEquals(68.58, UserProfileManager.getUserProfile()!!.stride!!, 0.001)
    }

    @Test
    fun theStrideShowsOneUnitsFieldsWithTheirLabel() {
        val screen = open()
        val shown = { id: Int -> screen.findViewById<View>(id).isShown }
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        screen.findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).setText("68.5")
        // In centimetres only the stride field and its unit label are shown; the two drop-downs
        // are hidden.
        assertEquals(listOf(true, true, false, false), listOf(R.id.feet_walking_edit_text, R.id.tv_feet_walking_unit,
            R.id.drop_down_feet_walking, R.id.drop_down_inches_walking).map(shown))
        assertEquals("cm", screen.findViewById<TextView>(R.id.tv_feet_walking_unit).text.toString())
        // Switching the height unit also switches the stride, to the two drop-downs only.
        screen.findViewById<RadioButton>(R.id.rb_feet_height).performClick()
        assertEquals(listOf(false, false, true, true), listOf(R.id.feet_walking_edit_text, R.id.tv_feet_walking_unit,
            R.id.drop_down_feet_walking, R.id.drop_down_inches_walking).map(shown))
    }

    /**
     * Bluetooth on and the device library started with the test's key; the monitor paired for the
     * user (stored as a pairing stores it) and in range.
     */
    private fun paired(monitor: MemoryMapMonitor, user: Int): BluetoothDevice {
        // The Bluetooth permissions and adapter are set so the device update can scan and connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        LibraryTry.initializeWithTestKey()
        // The monitor is written straight into the database as an active connected device, with no
        // pairing run.
        RealmManager.getDefaultRealm().executeTransaction {
            it.insertOrUpdate(ConnectedDevice().apply {
                // The name is stored in lower case, the address serves as uuid, and the chosen
                // user number is the only entry in its list.
                localName = monitor.localName.lowercase(); uuid = monitor.address; isActive = true; app = "OCM"; userNumberList.add(user)
            })
        }
        // The returned device is what awaitUpdate advertises.
        return LibraryTry.inRange(monitor, monitor.service())
    }

    /** Height 170 cm, stride 68.5 cm and weight 64 kg (which a paired watch asks for), then Save. */
    private fun saveBody(screen: PersonalInformationActivity) {
        screen.findViewById<RadioButton>(R.id.rb_cms_height).performClick()
        screen.findViewById<AppCompatEditText>(R.id.et_feet_height).setText("170")
        screen.findViewById<AppCompatEditText>(R.id.feet_walking_edit_text).setText("68.5")
        screen.findViewById<RadioButton>(R.id.rb_kg_weight).performClick()
        // The weight unit is clicked before the weight is typed.
        screen.findViewById<AppCompatEditText>(R.id.et_weight).setText("64")
        save(screen)
        // A successful save closes the screen, so a screen still open means the save was refused.
        assertTrue(screen.isFinishing)
    }

    /** The device's update ends (the app's scan, then the library's, found the device when advertising). */
    private fun awaitUpdate(remote: BluetoothDevice, advertising: Int) {
        // Advertises once per expected scan, first for the app's and then for the library's, as
        // the helper's description says.
        repeat(advertising) { LibraryTry.advertise(remote) }
        // Waits until the transfer manager reports no update in progress, giving up after 30_000.
        CloudServerSession.awaitMain({ !DeviceTransferManager.isUpdateInProgress() }, 30_000)
    }

    @Test
    fun behindTheTestsKeySavingWithAPairedWristMonitorWritesItsUsersSettings() {
        val monitor = MemoryMapMonitor("BLEsmart_00000150AABBCCDDEE52", "AA:BB:CC:DD:EE:52")
        try {
            // The monitor is stored for user 1, so only that user's settings should be written.
            val remote = paired(monitor, 1)
            saveBody(open())
            // Two advertisements, one for each scan the update makes.
            awaitUpdate(remote, 2)
            // the wrist monitor's user 1 settings block (its index at 0x100) is written
            assertEquals(listOf(0x100), monitor.writtenAddresses())
        } finally {
            LibraryTry.removeTestKey()
        }
    }

    @Test
    fun behindTheTestsKeySavingWithAPairedTwoUserMonitorWritesTheChosenUsersSettingsAndLeavesItsReadingUnsent() {
        val monitor = MemoryMapMonitor("BLEsmart_00000064AABBCCDDEE53", "AA:BB:CC:DD:EE:53")
        // The reading is taken before pairing so it is still on the monitor when the update runs.
        monitor.takeReading(2, 117, 76, 72, java.util.GregorianCalendar(2026, 2, 14, 8, 5, 0))
        try {
            // Stored for user 2, so the update must write that user's block and not user 1's.
            val remote = paired(monitor, 2)
            saveBody(open())
            awaitUpdate(remote, 2)
            // user 2's settings block (its index just below user 1's, at 0xFB) is written; the update
            // keeps no reading, so the monitor's stays for the next transfer
            assertEquals(listOf(0xFB), monitor.writtenAddresses())
            // One reading stays unsent, showing the update did not transfer it.
            assertEquals(1, monitor.unsentReadings())
        } finally {
            // Only the library key is cleared; the session is stopped by the teardown.
            LibraryTry.removeTestKey()
        }
    }
}
