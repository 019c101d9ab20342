/*
 * Each test opens AccountSettingsActivity through the Profile option on a signed-in base. The
 * tests check that the labels are readable and that no set-up text repeats. They delete the
 * account and confirm it on the server, and flip the cloud-storage toggle. They also follow a
 * gallery photo to the server, and tap the change-photo chooser's camera and gallery rows.
 * `server` comes from the SignedIn base; the tests use it to check the account after deleting it
 * and after saving a photo.
 */
package com.elvodor.foresight.modules.views.profile.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Account settings, opened from its Profile option. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest : CloudServerSession.SignedIn() {
    @Test
    fun theNameEmailCountryAndCloudStorageLabelsReadAsWords() {
        val screen = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java)
        val labels = listOf(R.id.tv_name_label, R.id.tv_email_address, R.id.tv_country_label, R.id.tv_reading_in_cloud)
            .map { screen.findViewById<TextView>(it) }
        // Every label must be on screen and hold at least one letter, so text that is blank or
        // only digits and symbols fails.
        assertTrue(labels.all { it.isShown && it.text.any(Char::isLetter) })
    }

    @Test
    fun eachSignInSetUpShowsOnce() {
        val screen = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java)
        val shown = mutableListOf<String>()
        // Walks the view tree depth first, collecting the text of every shown TextView.
        fun walk(view: View) {
            if (view is TextView && view.isShown) shown += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(screen.window.decorView)
        listOf(R.string.account_settings_fingerprint_auth_label, R.string.face_id_set_up_button_title).map(screen::getString)
            .forEach { assertTrue(shown.toString(), shown.count { text -> text == it } <= 1) }
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServerAndRestartsTheApp() {
        val screen = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java) as AccountSettingsActivity
        screen.findViewById<View>(R.id.btn_delete_profile).performClick()
        // The right dialog button confirms the deletion.
        CloudServerSession.tapDialogButton(screen, R.id.btn_right)

        val next = CloudServerSession.nextStarted()
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // The extra's default is false, so the test fails unless the splash screen was started
        // with the flag set.
        assertTrue(next.getBooleanExtra("IS_DELETE_ACCOUNT_FLOW", false))
        assertNull(UserProfileManager.getUserProfile())
        // Signing in again with the same credentials must answer USER_NOT_FOUND, which shows the
        // account is gone on the server.
        assertTrue(server.post("login", """{"emailAddress":"ada@example.com","password":"Correct-Horse-7"}""").contains("USER_NOT_FOUND"))
    }

    @Test
    fun theCloudStorageToggleTakesItsNoAndYes() {
        val screen = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java) as AccountSettingsActivity
        val toggle = screen.findViewById<View>(R.id.tb_cloud_storage)
        // The left button is read as yes and the right as no; the next line checks that against
        // the def_yes and def_no strings.
        val (yes, no) = listOf(ViewIds.btn_left, ViewIds.btn_right).map { toggle.findViewById<TextView>(it) }
        assertEquals(listOf(screen.getString(R.string.def_yes), screen.getString(R.string.def_no)), listOf(yes.text.toString(), no.text.toString()))

        // No turns cloud storage off and asks first; Yes turns it back on.
        no.performClick()
        assertTrue(no.isSelected)
        // Waits up to 5,000 ms for a dialog fragment with a created view, the question asked after
        // No.
        CloudServerSession.awaitMain({ screen.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }, 5_000)
        yes.performClick()
        assertTrue(yes.isSelected && !no.isSelected)
    }

    @Test
    fun aPickedPhotoIsSavedToTheServer() {
        val screen = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java) as AccountSettingsActivity
        val save = screen.findViewById<View>(R.id.toolbar_button)
        // Save stays disabled until something on the screen changes.
        assertFalse(save.isEnabled)
        // Change photo, then the gallery, which answers with a picture of the phone.
        screen.findViewById<View>(R.id.ibtn_change_profile_image).performClick()
        CloudServerSession.idle()
        (screen.supportFragmentManager.findFragmentByTag("PICK_IMAGE_BASE_DIALOG") as DialogFragment)
            .requireView().findViewById<View>(ViewIds.tv_gallery).performClick()
        // Robolectric records the gallery intent instead of opening a gallery; the test checks its
        // action and MIME type.
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        assertEquals("image/*", gallery.intent.type)
        val photo = File(screen.cacheDir, "photo.png")
        // Writes an 80 × 60 PNG to the cache, so the returned URI points at a real image file.
        photo.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers RESULT_OK with the file's URI to the activity, matched by the intent that asked
        // for the result.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Advances the main looper by one second, so handling of the picked image can finish
        // before save is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertTrue(save.isEnabled)
        save.performClick()
        // Waits up to 20,000 ms until the server's account attributes hold profilePicture; !!
        // throws if the account is missing.
        CloudServerSession.awaitMain({ server.account("ada@example.com")!!["attributes"].asJsonObject.has("profilePicture") }, 20_000)
    }

    @Test
    fun theChangePhotoChooserOpensTheCameraAndTheGalleryFromTheirOwnRows() {
        val app = RuntimeEnvironment.getApplication()
        // The camera feature and camera permission are set up front, so the camera row can start a
        // capture without a permission prompt.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java) as AccountSettingsActivity
        // The same open, tap and cancel cycle runs once per row, each paired with the intent
        // action it must start.
        for ((row, action) in listOf(ViewIds.tv_camera to MediaStore.ACTION_IMAGE_CAPTURE, ViewIds.tv_gallery to Intent.ACTION_PICK)) {
            screen.findViewById<View>(R.id.ibtn_change_profile_image).performClick()
            CloudServerSession.idle()
            // The user's finger on the middle of the row, where the chooser shows it.
            val chooser = (screen.supportFragmentManager.findFragmentByTag("PICK_IMAGE_BASE_DIALOG") as DialogFragment).dialog!!.window!!.decorView
            val at = IntArray(2).also { chooser.findViewById<View>(row).getLocationInWindow(it) }
            // The centre of the row is its position in the window plus half its width and height.
            val (x, y) = chooser.findViewById<View>(row).let { at[0] + it.width / 2f to at[1] + it.height / 2f }
            // Sending down then up to the dialog's decor view lets hit-testing choose the row,
            // unlike performClick on the row itself.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { chooser.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
            CloudServerSession.idle()
            val started = shadowOf(screen).nextStartedActivityForResult
            assertEquals(action, started.intent.action)
            // The user comes back without a picture, which closes the chooser.
            shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            CloudServerSession.idle()
        }
    }
}
