package com.elvodor.foresight.modules.views.medication

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.callGetUserProfile
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.regionsettingsmanager.model.ApiConfigType
import com.elvodor.foresight.modules.regionsettingsmanager.model.RegionSettings
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.CloudServer
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

/**
 * Test helper: an account on the cloud server stand-in (started in this process) and the signed-in
 * state the app stores after sign-in (token, logged-in flag, the profile fetched from the server).
 */
object SignedInUser {

    fun start(accountType: String? = null, attributes: String? = null) {
        CloudServer.start(0)
        val settings = RegionConfigManager::class.java.getDeclaredField("settings")
            .apply { isAccessible = true }.get(RegionConfigManager) as RegionSettings
        ApiConfigType::class.java.getDeclaredField("baseUrl").apply { isAccessible = true }
            .set(settings.apiConfiguration!!.apiConfigType, "http://127.0.0.1:${CloudServer.port()}/")
        val account = """{"emailAddress":"mia@example.com","password":"Passw0rd!"}"""
        call("signup", """{"emailAddress":"mia@example.com","password":"Passw0rd!","name":"Mia","country":"US"}""")
        val token = JsonParser.parseString(call("login", account)).asJsonObject["accessToken"].asString
        // The server keeps the account's type (a lifetime account has the heart features).
        accountType?.let { call("user", """{"accountType":"$it"}""", token) }
        // Other account attributes as the app sends them (e.g. its app settings).
        attributes?.let { call("user", it, token) }

        val app = ForesightApplication.getInstance()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        UserPreferences(app).apply { setAccessToken(token); setEmail("mia@example.com"); setLoggedIn(true) }
        callGetUserProfile(app)
        val end = System.currentTimeMillis() + 5000
        while (UserProfileManager.getUserProfile() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    fun call(endpoint: String, json: String, token: String? = null): String {
        val connection = URL("http://127.0.0.1:${CloudServer.port()}/$endpoint").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(json.toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { String(it.readBytes()) }
    }

    fun awaitMain(timeoutMillis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
