/*
 * Runs app-start flows from the splash screen against the stub cloud server that the Started base
 * class exposes as server. Each step takes the next activity intent the application was asked to
 * start and builds that activity from it, so the tests follow the real chain of screens. One test
 * creates and confirms an account over HTTP, pairs a monitor, signs in through the form and checks
 * that a second start skips sign-in. The others sign in a user of Canada and walk the enrollment
 * screen's code entry, device list and camera-permission paths.
 */
package com.elvodor.foresight.modules.views.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightDevicesListActivity
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.foresight.modules.views.vitalsight.enrollment.BarCodeScannerActivity
import com.elvodor.foresight.modules.views.vitalsight.enrollment.VitalSightEnrollmentActivity
import com.elvodor.foresight.modules.views.vitalsight.enrollment.VitalSightMoreDetailsActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.CloudServerSession.awaitMain
import com.elvodor.omronconnect.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 11's start: a user whose monitor is paired on the server goes from the launcher through
 * sign-in to the dashboard, and the next start of the app goes straight there; in a region with
 * remote monitoring, a user due for it is enrolled on the way (job 40).
 */
@RunWith(RobolectricTestRunner::class)
class SignedInStartTest : CloudServerSession.Started() {

    /**
     * Polls for up to 20 seconds until the application records a started activity, then returns
     * that intent; each call takes one entry, so calls must follow the order in which the screens
     * start.
     */
    private fun nextStarted(): Intent {
        var next: Intent? = null
        awaitMain({ shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }, 20000)
        return next!!
    }

    /** Signs a user of Canada in and starts the app again: enrollment is offered, its Yes ready to take a tap. */
    private fun enrollmentOffered(email: String): VitalSightEnrollmentActivity {
        // The empty attribute object adds nothing beyond the sign-in defaults.
        server.signIn(email, "Secret-123", "CA", "{}")
        // The profile is newer than the server's threshold date: the next start offers enrollment.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash's next start is the enrollment screen, built from that intent so its extras
        // reach it.
        val enrollment = Robolectric.buildActivity(VitalSightEnrollmentActivity::class.java, nextStarted()).setup().get()
        // Waiting until Yes has a listener means the screen's setup is done before the caller taps
        // it.
        awaitMain({ enrollment.findViewById<View>(R.id.bt_enroll_yes).hasOnClickListeners() }, 20000)
        return enrollment
    }

    @Test
    fun userWithAPairedMonitorSignsInToTheDashboardAndStartsThereNextTime() {
        val email = "paired@example.com"
        // The account is created through the server API and then confirmed by opening the link
        // from the last mail sent to that address.
        server.post("signup", """{"name":"Anna","emailAddress":"$email","password":"Secret-123","country":"DE","ocPolicy":[{"1.0":1}]}""")
        server.open(server.linkInLastMail(email))
        // The login response's access token authorises the device registration that follows.
        val token = JsonParser.parseString(server.post("login", """{"emailAddress":"$email","password":"Secret-123"}"""))
            .asJsonObject["accessToken"].asString
        // A blood-pressure monitor (group 0, included group 0x0064 = 100) paired by this app.
        server.post("user-device", """{"deviceLocalName":"BLEsmart_00000064AABBCCDDEEFF","userNumberInDevice":1,"app":"OCM"}""", token)

        // With no one signed in yet, the splash leads to the sign-in screen.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, nextStarted()).setup().get()
        // Germany is chosen, the country the account was created with.
        signIn.onSelected("Germany", true)
        signIn.findViewById<EditText>(R.id.tiedt_email).setText(email)
        signIn.findViewById<EditText>(R.id.tiedt_password).setText("Secret-123")
        signIn.findViewById<android.view.View>(R.id.btn_goto_dashboard).performClick()
        // Submitting the form must start the home screen, which is then built and must hold the
        // dashboard.
        val home = nextStarted()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        val dashboard = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        assertTrue(dashboard.supportFragmentManager.fragments.any { it is DashboardFragment })

        // A second start from the splash, with the sign-in kept, goes straight to the home screen.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aDueUserOfCanadaIsEnrolledWithTheCareProvidersAccessKeyAndGoesOnToTheDashboard() {
        val enrollment = enrollmentOffered("cara@example.com")
        val yes = enrollment.findViewById<View>(R.id.bt_enroll_yes)
        // The screen first asks its question; the code entry shows only after Yes.
        val question = enrollment.findViewById<View>(R.id.ll_vital_sight_enroll_no_view)
        val entry = enrollment.findViewById<View>(R.id.ll_vital_sight_enroll_yes_view)
        // Before Yes the question is shown and the code field is not.
        assertTrue(yes.isShown && !enrollment.findViewById<View>(R.id.et_enter_code).isShown)
        // Learn more lists the program's points, each with its picture.
        enrollment.findViewById<View>(R.id.bt_learn_more).performClick()
        val more = Robolectric.buildActivity(VitalSightMoreDetailsActivity::class.java, nextStarted()).setup().visible().get()
        CloudServerSession.idle()
        val points = more.findViewById<RecyclerView>(R.id.rv_vital_sight_details)
        // Exactly two points are listed, and each must have a picture.
        assertEquals(2, points.childCount)
        assertTrue((0 until 2).all { points.getChildAt(it).findViewById<ImageView>(R.id.iv_vital_sight_details_item).drawable != null })
        yes.performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(question.visibility, entry.visibility))

        // Types a code and submits it, so both codes go through the same steps.
        fun submit(code: String) {
            enrollment.findViewById<EditText>(R.id.et_enter_code).setText(code)
            enrollment.findViewById<View>(R.id.bt_submit).performClick()
        }
        // Waits until any dialog fragment has a view, then returns the newest one's view; it
        // serves both the refusal and the success dialog.
        fun dialog(): View {
            awaitMain({ enrollment.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }, 20000)
            return enrollment.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
        }
        // The server refuses this code: the dialog's message must not be empty, and rpmUser must
        // stay 0, with a missing attribute counted as 0.
        submit("CARE-0000-0000")
        val refusal = dialog()
        assertTrue(refusal.findViewById<TextView>(R.id.tv_message).text.isNotEmpty())
        refusal.findViewById<View>(R.id.btn_right).performClick()
        CloudServerSession.idle()
        // The refusal is checked on the server account itself, not only on the screen.
        assertEquals(0, server.account("cara@example.com")!!.getAsJsonObject("attributes")["rpmUser"]?.asInt ?: 0)

        // The server accepts this code: the success message shows, its button leads home, and the
        // account's rpmUser becomes 1.
        submit("CARE-1024-5581")
        // dialog() runs inside each poll, so the check sees the newest dialog once the success
        // message appears.
        awaitMain({ dialog().findViewById<TextView>(R.id.tv_message).text.toString() ==
            enrollment.getString(R.string.vital_sight_enrollment_success_message) }, 20000)
        dialog().findViewById<View>(R.id.btn_right).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted().component!!.className)
        assertEquals(1, server.account("cara@example.com")!!.getAsJsonObject("attributes")["rpmUser"].asInt)
    }

    @Test
    fun anAccessKeyWithABloodPressureMonitorLeadsFromEnrollmentToItsDevice() {
        val enrollment = enrollmentOffered("carl@example.com")
        enrollment.findViewById<View>(R.id.bt_enroll_yes).performClick()
        // The server links this code to a blood pressure monitor, which the device list must then
        // name.
        enrollment.findViewById<EditText>(R.id.et_enter_code).setText("CARE-2048-7730")
        enrollment.findViewById<View>(R.id.bt_submit).performClick()
        CloudServerSession.tapDialogButton(enrollment, R.id.btn_right)

        val next = nextStarted()
        assertEquals(VitalSightDevicesListActivity::class.java.name, next.component!!.className)
        val list = Robolectric.buildActivity(VitalSightDevicesListActivity::class.java, next).setup().get()
        val devices = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_vital_sight_device_list)
        // The recycler is measured and laid out at 1080 by 1920 so it binds its first row.
        devices.measure(0, 0); devices.layout(0, 0, 1080, 1920)
        assertEquals("Blood pressure monitor - BP Monitor 7",
            devices.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_device_name).text.toString())
    }

    @Test
    fun scanAsksForTheCameraAndOnceAllowedOpensTheScanner() {
        val enrollment = enrollmentOffered("cami@example.com")
        enrollment.findViewById<View>(R.id.bt_enroll_yes).performClick()
        enrollment.findViewById<View>(R.id.bt_scan_code).performClick()
        // The screen must have asked for the camera permission alone.
        val asked = shadowOf(enrollment).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Granting the permission and then passing the grant result back to the screen is what
        // makes it open the scanner.
        enrollment.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(BarCodeScannerActivity::class.java.name, nextStarted().component!!.className)
    }
}
