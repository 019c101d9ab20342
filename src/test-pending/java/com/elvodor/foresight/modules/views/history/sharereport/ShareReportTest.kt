package com.elvodor.foresight.modules.views.history.sharereport

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.CloudServer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL

/**
 * Job 21: the share screen asks the server (the stand-in, in-process on a free port) to build the
 * report of the chosen period from the readings it stores, downloads the file and hands it to a
 * share intent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ShareReportTest {

    private val email = "report@example.com"
    private val app get() = RuntimeEnvironment.getApplication()
    private var savedProxySelector: ProxySelector? = null

    @Before
    fun startServer() {
        CloudServer.start(0)
        savedProxySelector = ProxySelector.getDefault()
        val toServer = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", CloudServer.port()))
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(toServer)
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        // The device is online: Robolectric's active network has no validated internet until given it.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun stopServer() {
        ProxySelector.setDefault(savedProxySelector)
        CloudServer.stop()
        RealmManager.clearDatabase()
    }

    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val connection = URL("http://127.0.0.1:${CloudServer.port()}/$path").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { JsonParser.parseString(String(it.readBytes())).asJsonObject }
    }

    private fun accessToken(answer: JsonObject): String =
        (answer.get("accessToken") ?: answer.getAsJsonObject("data").get("accessToken")).asString

    private fun awaitMain(timeoutMillis: Long, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun csvReportOfThePeriodIsBuiltByTheServerAndShared() {
        val date = System.currentTimeMillis() - 3_600_000L
        post("signup", """{"emailAddress":"$email","password":"Secret-123","country":"US"}""")
        val token = accessToken(post("login", """{"emailAddress":"$email","password":"Secret-123"}"""))
        post("sync/bp", """{"measurements":[{"measurementDate":$date,"systolic":"128","diastolic":"84","pulse":"70"}]}""", token)
        UserPreferences(app).apply {
            setEmail(this@ShareReportTest.email)
            setAccessToken(token)
            setLoggedIn(true)
        }
        // The blood-pressure option is offered because the reading is also stored on the phone.
        BloodPressureDataManager.save(BloodPressure().apply {
            this.date = date
            localTime = date
            systolic = 128L
            diastolic = 84L
            pulse = 70L
            isSynced = true
        })

        val activity = Robolectric.buildActivity(
            ShareReportActivity::class.java,
            Intent(app, ShareReportActivity::class.java)
                .putExtra("EXTRA_START_DATE", date - 7 * 86_400_000L)
                .putExtra("EXTRA_END_DATE", System.currentTimeMillis())
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RadioButton>(R.id.rb_csv).isChecked = true
        activity.findViewById<RadioButton>(R.id.rb_send_to_me).isChecked = true
        // With CSV chosen the button reads "share report": the server builds the file, the app downloads and shares it.
        activity.findViewById<View>(R.id.btn_show_report).performClick()

        var shared: Intent? = null
        awaitMain(20_000) {
            shared = shadowOf(activity).nextStartedActivity
            shared != null
        }
        val send = if (shared!!.action == Intent.ACTION_CHOOSER) {
            shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        } else shared!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/csv", send.type)
        val file = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.elvodor.omronconnect.fileprovider", file.authority)
        // The provider's file is the one downloaded into the reports directory.
        val csv = java.io.File(app.filesDir, "reports").listFiles()!!.single().readText()
        assertTrue(csv, csv.contains("128") && csv.contains("84") && csv.contains("70"))
    }
}
