/*
 * Checks the companion-app removal screen. When the companion package is installed, confirming
 * opens a dialog offering Uninstall and Skip. Skip then starts the device-test instructions with
 * the same device name in EXTRA_DEVICE.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest.uninstallha

import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.TextView
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceTestInstructionActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The companion-app removal prompt before a migrated device's test. */
@RunWith(RobolectricTestRunner::class)
class UninstallHATest {

    @Test
    fun skippingTheRemovalGoesOnToTheDeviceTest() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the package with the shadow package manager, so the screen sees it as
        // installed before confirm is clicked.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.elvodor.heartadvisor" })
        val screen = Robolectric.buildActivity(UninstallHAActivity::class.java,
            Intent(app, UninstallHAActivity::class.java).putExtra("EXTRA_DEVICE", "BLEsmart_00000064AABBCCDDEEFF")).setup().get()
        screen.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        CloudServerSession.idle()

        // last() takes the most recently added dialog fragment, the one the confirm click opened;
        // requireView fails the test if that dialog has no view yet.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().last().requireView()
        assertEquals(app.getString(R.string.def_uninstall_label), dialog.findViewById<TextView>(R.id.btn_right).text.toString())
        assertEquals(app.getString(R.string.def_skip), dialog.findViewById<TextView>(R.id.btn_left).text.toString())
        dialog.findViewById<android.view.View>(R.id.btn_left).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(OCDeviceTestInstructionActivity::class.java.name, next.component?.className)
        assertEquals("BLEsmart_00000064AABBCCDDEEFF", next.getStringExtra("EXTRA_DEVICE"))
    }
}
