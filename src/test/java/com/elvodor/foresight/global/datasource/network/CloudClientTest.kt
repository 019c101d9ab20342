/*
 * Drives the app's network layer against a CloudServerSession. startServer gives each test a fresh
 * server with a signed-up, confirmed account, and stopServer shuts it down afterwards. Calls
 * publish their results through LiveData, so await observes the LiveData and idles the main looper
 * until a result arrives; waitFor polls the same way for any condition. signInAndKeepTokens stores
 * tokens in UserPreferences as a logged-in session, which the calls under test then read.
 * runSyncWorker builds WorkerParameters by hand so that SyncWorker.doWork runs directly, without
 * WorkManager.
 */
package com.elvodor.foresight.global.datasource.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.LiveData
import app.network.response.ApiResult
import auth.LoginResponse
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.signin.LoginApiCall
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import com.elvodor.foresight.global.datasource.network.signup.SignUpApiCall
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.SignUpRequest
import com.elvodor.foresight.global.datasource.network.userprofile.GetUserApiCall
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.cloudsync.SyncPreferences
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.SyncWorker
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.cloudsync.OxygenSync
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import kotlinx.coroutines.runBlocking
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.elvodor.omronconnect.CloudServerSession

/**
 * The app's own API client (ApiClient, the *ApiCall classes, TokenExpiryManager) against the cloud
 * server stand-in, started in this process on a free port.
 */
@RunWith(RobolectricTestRunner::class)
class CloudClientTest {

    private val email = "ada@example.com"
    private val password = "Correct-Horse-7"
    /**
     * Assigned in startServer before each test.
     */
    private lateinit var server: CloudServerSession

    @Before
    fun startServer() {
        server = CloudServerSession()
        val signUp = SignUpApiCall(SignUpRequest(name = "Ada", emailAddress = email, password = password, country = "US",
            optIn = 0, privacyPolicyList = null, ccPolicy = null, ocPolicy = null, locale = "en-US", phoneLocale = "en-US",
            cloudOpt = 1))
        signUp.execute()
        // If sign-up fails, every test fails in setup rather than in its own body.
        assertTrue(await(signUp.baseUiEventLiveData).isSuccess)
        // The account is confirmed through the link in its last mail before any test signs in.
        server.open(server.linkInLastMail(email))
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun signInAnswersATokenForTheRightPasswordAndTheScreensMessageForAWrongOne() {
        val signIn = LoginApiCall(LoginRequest(email, password))
        signIn.execute()
        val result = await(signIn.baseUiEventLiveData)
        assertTrue(result.isSuccess)
        assertFalse(result.responseBody?.accessToken.isNullOrEmpty())
        assertFalse(result.responseBody?.refreshToken.isNullOrEmpty())

        val wrong = LoginApiCall(LoginRequest(email, "not-the-password"))
        wrong.execute()
        val refused = await(wrong.baseUiEventLiveData)
        assertFalse(refused.isSuccess)
        assertEquals("INVALID_GRANT", refused.errorCode)
        assertEquals("The e-mail address or password is incorrect.", refused.errorMessage)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheRequestAnsweredWithTheNewOne() {
        signInAndKeepTokens()
        val preferences = UserPreferences(ForesightApplication.appContext)
        preferences.setAccessToken("expired-token")

        val getUser = GetUserApiCall()
        getUser.execute()
        val result = await(getUser.baseUiEventLiveData)

        assertTrue(result.isSuccess)
        assertEquals(email, result.responseBody?.data?.attributes?.emailAddress)
        assertNotEquals("expired-token", preferences.getAccessToken())
    }

    @Test
    fun aSyncScheduledWithAnExpiredTokenRunsAfterTheRefresh() {
        // Stored without its expiry time, the token counts as expired.
        val expired = signInAndKeepTokens().accessToken
        // Only schedules the sync. The test then waits up to 20 seconds for the server to have
        // seen a "user" request, and then checks that the stored token changed.
        SyncScheduler(ForesightApplication.appContext).scheduleSync()

        CloudServerSession.awaitMain({ server.requested("user") }, 20_000)
        assertNotEquals(expired, UserPreferences(ForesightApplication.appContext).getAccessToken())
    }

    @Test
    fun aRefusedRefreshLogsTheUserOut() {
        signInAndKeepTokens()
        val preferences = UserPreferences(ForesightApplication.appContext)
        preferences.setAccessToken("expired-token")
        preferences.setRefreshToken("unknown-refresh-token")

        // The app logs out through the logout broadcast that its open screens receive.
        var loggedOut = false
        LocalBroadcastManager.getInstance(ForesightApplication.appContext).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { loggedOut = true }
        }, IntentFilter("LOGOUT_RECEIVER"))

        assertEquals(null, TokenExpiryManager().callRefreshTokenApi())
        // LocalBroadcastManager delivers asynchronous broadcasts through the main looper, so the
        // receiver runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loggedOut)
    }

    @Test
    fun aSavedReadingReachesTheServerThroughSyncWorkerAndComesBackToAnEmptyPhone() {
        signInAndKeepTokens()
        val taken = System.currentTimeMillis() - 60_000
        BloodPressureDataManager.save(BloodPressure().apply {
            date = taken
            localTime = taken
            systolic = 128
            diastolic = 82
            pulse = 64
            isManual = true
            deviceLocalName = "manual"
        })

        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        // The worker reports success only after its vitals sync, which sends the events near its end.
        assertTrue(server.requested("sync/record"))
        // Polls, idling the main looper, until no blood pressure reading remains unsynced.
        waitFor { BloodPressureDataManager.getRecentUnsynced().isEmpty() }

        // The same account on a phone that holds nothing yet (a delete here would only flag the reading).
        RealmManager.clearDatabase()
        // Both markers go back to 0 along with the database, so the second run starts as a first
        // sync would.
        SyncPreferences.paginationKeyTimeBp = 0L
        SyncPreferences.setLastSyncTimeBp(0L)

        runSyncWorker()
        waitFor { BloodPressureDataManager.getByDate(taken).isNotEmpty() }
        // single() requires exactly one row at the reading's date after the download.
        val back = BloodPressureDataManager.getByDate(taken).single()
        assertEquals(128L, back.systolic)
        assertEquals(82L, back.diastolic)
        assertEquals(64L, back.pulse)
    }

    @Test
    fun repeatedOxygenSyncsKeepOneRowPerReading() {
        signInAndKeepTokens()
        val now = System.currentTimeMillis()
        for ((taken, level) in listOf(now - 3_600_000 to 97L, now - 60_000 to 95L)) {
            OxygenManager.saveOxygen(Oxygen().apply {
                date = taken; localTime = taken; oxygenLevel = level; pulse = 64; isManual = true
            })
        }

        // Run off the main thread, as the sync worker runs it; a sync that never ends fails here.
        val syncThread = Executors.newSingleThreadExecutor()
        // Each run must report success within 20 seconds; otherwise get throws a TimeoutException
        // and the test fails.
        repeat(3) { assertTrue(syncThread.submit(Callable { OxygenSync.syncOxygen().isSuccess }).get(20, TimeUnit.SECONDS)) }
        syncThread.shutdown()

        assertEquals(2L, OxygenManager.count())
        assertTrue(OxygenManager.getUnsyncedOxygen().isEmpty())
    }

    /**
     * One single-thread executor serves as both the background executor and the task executor. The
     * progress and foreground updaters return an already-completed future from done(), and
     * runBlocking waits for the suspend doWork to return its Result.
     */
    private fun runSyncWorker(): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> done() }, ForegroundUpdater { _, _, _ -> done() })
        return runBlocking { SyncWorker(ForesightApplication.appContext, parameters).doWork() }
    }

    /**
     * A future already completed with null, matching the ListenableFuture<Void> the updaters must
     * return.
     */
    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    private fun waitFor(condition: () -> Boolean) {
        // Waits at most 20 seconds. The final assertion then fails with "timed out" if the
        // condition still does not hold.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Logs in, then stores the email, both tokens and the logged-in flag. The !! fails the test if
     * either token is missing. The tokens are returned so callers can compare them with what is
     * stored later.
     */
    private fun signInAndKeepTokens(): LoginResponse {
        val signIn = LoginApiCall(LoginRequest(email, password))
        signIn.execute()
        val tokens = await(signIn.baseUiEventLiveData).responseBody
        assertNotNull(tokens)
        val preferences = UserPreferences(ForesightApplication.appContext)
        preferences.setEmail(email)
        preferences.setAccessToken(tokens!!.accessToken!!)
        preferences.setRefreshToken(tokens.refreshToken!!)
        preferences.setLoggedIn(true)
        return tokens
    }

    /** Runs the main looper until the call's result is posted (the client answers on the main thread). */
    private fun <T : BaseResponseBody> await(data: LiveData<ApiResult<T>>): ApiResult<T> {
        var result: ApiResult<T>? = null
        data.observeForever { result = it }
        val end = System.currentTimeMillis() + 20_000
        // Sleeps 10 ms between idles, so a background thread can post the result in the meantime.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // After 20 seconds without a posted result, the test fails with this error.
        return result ?: throw AssertionError("no answer from the client")
    }
}
