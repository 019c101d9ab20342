/*
 * Shares one stored ECG result three times from its result screen and reads back the PDF the share
 * intent points to. Each share goes through the footer's share entry, the e-mail option and the
 * password prompt. With a password, the file fails to open without it and opens with the password
 * typed, and each such share makes one encrypt-pdf request. An empty password gives an unencrypted
 * file and no request. The SDK is keyed before each test and unkeyed after, and the server is
 * stopped after each test.
 */
package com.elvodor.foresight.modules.views.ekg.sharereport

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordData
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.ekg.result.EKGKardiaReadingResultActivity
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.CloudServerSession.awaitMain
import com.elvodor.omronconnect.R
import com.evdabex.api.EvdaBexKitLite
import com.google.gson.Gson
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Job 23: an ECG result shared as a password-protected PDF goes through the server's encrypt-pdf
 * and ends in the share intent, locked with that password. Behind the ECG SDK licence: the test sets
 * the SDK stand-in up as keyed.
 */
@RunWith(RobolectricTestRunner::class)
class EkgSharePdfTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop()
     * shuts down.
     */
    private val server = CloudServerSession()

    @Before
    fun keyedSdk() = EvdaBexKitLite.setKeyedForTest(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        EvdaBexKitLite.setKeyedForTest(null)
        server.stop()
    }

    @Test
    fun protectedPdfIsEncryptedOnTheServerWithTheEnteredPasswordAndShared() {
        server.signIn("ecg@example.com", "Secret-123")
        val json = """[{"uuid":"e-1","measurementDate":1700000000000,"duration":30000,"timeZone":"+00:00",
            "config":{"deviceType":"ACKDeviceTypeKardiaMobile","leadsConfig":1,"filterType":2},
            "evaluationResult":{"kaiResult":"normal","averageHeartRate":71.6}}]"""
        EKGDataManager.saveRecordsFromData(Gson().fromJson(json, Array<EKGRecordData>::class.java).toMutableList())
        val intent = Intent().putExtra("EKG_RECORDING_RESULT", EKGDataManager.findAllRecordings().single() as Parcelable)
        val result = Robolectric.buildActivity(EKGKardiaReadingResultActivity::class.java, intent).setup().get()

        // The first share uses Heart#42: the file throws InvalidPasswordException when opened
        // without a password and opens with it.
        val first = share(result, "Heart#42")
        assertEquals(1, server.requestCount("encrypt-pdf"))
        assertThrows(InvalidPasswordException::class.java) { Loader.loadPDF(first) }
        Loader.loadPDF(first, "Heart#42").use {
            assertTrue(it.isEncrypted)
            val text = PDFTextStripper().getText(it)
            assertTrue(text, text.contains("ECG recording") && text.contains("30 s"))
        }
        val second = share(result, "Heart#43")
        // A new password locks the second file, so the first password no longer opens it; the PDF
        // is encrypted afresh on every share.
        assertThrows(InvalidPasswordException::class.java) { Loader.loadPDF(second, "Heart#42") }
        Loader.loadPDF(second, "Heart#43").use { assertTrue(it.isEncrypted) }
        // No password: the plain report is shared and nothing goes to the server.
        Loader.loadPDF(share(result, "")).use { assertFalse(it.isEncrypted) }
        // Still two requests after three shares, because the share with an empty password skipped
        // the server.
        assertEquals(2, server.requestCount("encrypt-pdf"))
    }

    /** Share report, e-mail the PDF, the password prompt: the bytes of the file handed to the share intent. */
    private fun share(result: EKGKardiaReadingResultActivity, password: String): ByteArray {
        val footer = result.findViewById<RecyclerView>(R.id.rv_ekg_reading_result_footer)
        // The footer is measured and laid out at 1080 by 400 px by hand so the RecyclerView
        // creates its item views; without a layout it would have no children to search.
        footer.measure(0, 0)
        footer.layout(0, 0, 1080, 400)
        (0 until footer.childCount).map { footer.getChildAt(it).findViewById<TextView>(ViewIds.tv_ekg_reading_result_footer) }
            .single { it.text == result.getString(R.string.def_share_report) }.performClick()
        // Runs the click's posted work, so the options dialog is added before it is looked up.
        ShadowLooper.idleMainLooper()
        val options = result.supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().last()
        options.requireView().findViewById<View>(ViewIds.btn_left).performClick()  // e-mail the PDF
        // The password prompt is a platform AlertDialog whose custom view is the EditText, so the
        // shadow's view is cast to it directly.
        val prompt: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(prompt).view as EditText).setText(password)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var shared: Intent? = null
        // Waits up to 20 000 ms for a started activity and keeps its intent; the outer intent
        // carries the send intent in EXTRA_INTENT, as a chooser does.
        awaitMain({ shadowOf(result).nextStartedActivity?.also { shared = it } != null }, 20000)
        val send = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        // The file provider's address names the exported file, which lies in the app's data.
        val name = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment
        // Searches the app's data directory for the one file named by the URI's last segment and
        // returns its bytes; single() fails if no file or several files match.
        return File(result.applicationInfo.dataDir).walk().single { it.name == name }.readBytes()
    }
}
