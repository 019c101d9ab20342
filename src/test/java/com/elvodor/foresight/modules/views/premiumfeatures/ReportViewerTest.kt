/*
 * Each test signs in and posts one blood-pressure reading, so a report has data. It then reaches
 * the report viewer in one of three ways: from the premium reports screen, from history's share
 * flow, or directly with a CSV report's URL. awaitDrawnPage builds the viewer from the next
 * started intent and waits until its PDF view draws enough dark pixels, which ink counts from a
 * bitmap. Native graphics mode is what makes View.draw put real pixels into that bitmap. The last
 * test hands the viewer a CSV under a .pdf name and expects the generic error dialog.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.elvodor.foresight.modules.views.history.HistoryFragment
import com.elvodor.foresight.modules.views.history.sharereport.ShareReportActivity
import com.elvodor.foresight.modules.views.premiumfeatures.activity.ShowPremiumReportActivity
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.SubscriptionGateTest
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem

/** The report viewer shows the first page of the PDF that the server made; a file that is no PDF ends in its error dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportViewerTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        val now = System.currentTimeMillis()
        // The reading is dated 3,600,000 ms, one hour, before now; token() supplies the access
        // token saved by the sign-in above.
        session.post("sync/bp", """{"measurements":[{"measurementDate":${now - 3_600_000L},"systolic":"128","diastolic":"84","pulse":"70"}]}""", token())
    }

    @After
    fun stop() { session.stop(); BillingClient.setPurchases(emptyList()) }

    /**
     * Reads the access token the app stored for the signed-in user, for authorising the direct
     * server posts.
     */
    private fun token() = UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken()

    /** The viewer that the app opens next, once its page is drawn: dark text on the page. */
    private fun awaitDrawnPage(): ShowPremiumReportActivity {
        // The intent the app started is turned into a real viewer activity and set up, because
        // Robolectric does not launch started activities by itself.
        val viewer = Robolectric.buildActivity(ShowPremiumReportActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        val pdf = viewer.findViewById<View>(R.id.pdfView)
        // Polls on the main thread for up to 30,000 ms until more than 100 dark pixels are drawn,
        // meaning a page has rendered.
        CloudServerSession.awaitMain({ ink(pdf) > 100 }, 30_000)
        return viewer
    }

    private fun ink(view: View): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Counts only fully opaque pixels whose red channel is below 128; a light pixel, with red
        // at 128 or more, is not counted.
        return pixels.count { Color.alpha(it) == 255 && Color.red(it) < 128 }
    }

    @Test
    fun aPremiumReportShowsItsFirstPage() {
        SubscriptionGateTest.subscribe(session)
        // Takes an intent already started off the queue, so the one awaitDrawnPage reads is the
        // viewer's, started by Show report.
        CloudServerSession.nextStarted()
        val home = CloudServerSession.openMenuScreen(PremiumReportsFragment::class.java.name)
        home.findViewById<View>(R.id.btn_show_report).performClick()
        awaitDrawnPage()
    }

    @Test
    fun aSharedReportShowsItsFirstPage() {
        val home = CloudServerSession.openMenuScreen(HistoryFragment::class.java.name)
        // The share item is handed straight to the history fragment's onOptionsItemSelected; the
        // RoboMenuItem carries only the item id.
        home.supportFragmentManager.findFragmentByTag(HistoryFragment::class.java.name)!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_share))
        val share = Robolectric.buildActivity(ShareReportActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        CloudServerSession.idle()
        // PDF is chosen, so the report shown is a PDF and not another file type.
        share.findViewById<RadioButton>(R.id.rb_pdf).isChecked = true
        share.findViewById<View>(R.id.btn_show_report).performClick()
        awaitDrawnPage()
    }

    @Test
    fun aFileThatIsNoPdfEndsInTheErrorDialog() {
        // Asks the server for a CSV share report and parses the JSON reply to get its reportUrl.
        val csv = JsonParser.parseString(session.post("share-reading", """{"fileType":"csv","type":["bp"]}""", token())).asJsonObject
        val report = Bundle().apply {
            putString("EXTRA_PREMIUM_REPORT_URL", csv["reportUrl"].asString)
            // The name ends in .pdf although the content is CSV, so the viewer tries to render it
            // as a PDF and fails.
            putString("EXTRA_PREMIUM_REPORT_FILE_NAME", "Report.pdf")
        }
        val viewer = Robolectric.buildActivity(ShowPremiumReportActivity::class.java,
            android.content.Intent().putExtra("bundle", report)).setup().get()
        // Waits up to 20,000 ms for any dialog fragment; last() then takes the most recently added
        // one.
        CloudServerSession.awaitMain({ viewer.supportFragmentManager.fragments.any { it is DialogFragment } }, 20_000)
        val dialog = viewer.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertEquals(viewer.getString(R.string.def_something_went_wrong), dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
    }
}
