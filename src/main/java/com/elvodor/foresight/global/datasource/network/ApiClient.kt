/*
 * Builds and caches the Retrofit client for the region's API base URL, and builds a new client for
 * the PKB base URL on every access. Every request passes through one interceptor that adds a
 * SHA-256 Checksum header to POST bodies and retries 5xx responses. On a 401 the interceptor
 * refreshes the access token through TokenExpiryManager and resends with the new Authorization
 * header. Server error codes are mapped to localized messages, with the mapping loaded lazily from
 * ErrorCodesParser.
 */
package com.elvodor.foresight.global.datasource.network

import android.os.SystemClock
import android.util.Log
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.errorcodes.ErrorCodesParser
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    private var TAG = ApiClient::class.java.simpleName
    private val logger = Logger.getLogger(ApiClient::class.java.simpleName)
    /**
     * Lazy cache for getErrorMessageForErrorCode; it stays null until a non-null code is first
     * looked up.
     */
    private var errorCodesMap: HashMap<String, String?>? = null

    private fun createOkHttpClient(): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(3, TimeUnit.MINUTES)
        httpClient.readTimeout(3, TimeUnit.MINUTES)
        httpClient.writeTimeout(3, TimeUnit.MINUTES)
        httpClient.addInterceptor(Interceptor { chain ->
            var checkSum = ""
            var request = chain.request()
            // Only POST requests get the header, holding the hex SHA-256 of the UTF-8 body text;
            // if the body cannot be read the value stays empty and the header is still sent.
            if (request.method.equals("POST", ignoreCase = true)) {
                try {
                    bodyToString(request.body)?.let {
                        checkSum = hashConversion(it) ?: ""
                    }
                } catch (error: NoSuchAlgorithmException) {
                    logger.log(Level.INFO, TAG, error)
                }

                val builder: Request.Builder = request.newBuilder()
                builder.header("Checksum", checkSum)
                request = builder.build()
            }

            var response: Response = chain.proceed(request)

            // retry count
            var tryCount = 0
            // Up to three resends for status 500 to 600 inclusive, 3 seconds apart, so one request
            // can be sent four times; tryCount carries over into the 401 loop below.
            while (!response.isSuccessful
                && (500..600).contains(response.code)
                && tryCount < 3
            ) {
                tryCount++
                SystemClock.sleep(3000)
                // The earlier response must be closed before chain.proceed is called again inside
                // the same interceptor.
                response.close()
                response = chain.proceed(request)
            }

            // Runs only for a signed-in user whose request carried an Authorization header. Each
            // non-null refreshed token raises tryCount, and reaching 3 forces logout and returns
            // the 401 unchanged. With no earlier 5xx retries, the first two refreshes resend with
            // the new token and the third logs out.
            while (UserPreferences(ForesightApplication.getInstance()).hasAccessToken() && !response.isSuccessful
                && response.code == 401
                && response.request.headers["Authorization"] != null
                && tryCount <= 3
            ) {
                val refreshedAccessToken = TokenExpiryManager().callRefreshTokenApi()
                if (refreshedAccessToken != null) {
                    tryCount++
                    if (tryCount == 3) {
                        TokenExpiryManager().forceLogoutUser()
                        return@Interceptor response
                    }
                    val newRequestHeader = request.newBuilder()
                    newRequestHeader.header("Authorization", refreshedAccessToken)
                    request = newRequestHeader.build()
                }
                response.close()
                response = chain.proceed(request)
            }
            response
        })
        return httpClient.build()
    }

    private var retrofit: Retrofit? = null

    /**
     * A null body yields an empty string; an IOException while writing the body yields null.
     */
    fun bodyToString(request: RequestBody?): String? {
        return try {
            val buffer = Buffer()
            if (request != null) request.writeTo(buffer)
            buffer.readUtf8()
        } catch (error: IOException) {
            logger.log(Level.INFO, TAG, error)
            null
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, so 0x0A gives 0a; empty input gives null.
     */
    private fun bytesToHex(bytes: ByteArray): String? {
        if (bytes.isEmpty()) return null
        val builder = StringBuffer()
        for (b in bytes) {
            val hex: String = Integer.toHexString(((b).toInt() and 0xFF))
            if (hex.length == 1) builder.append('0')
            builder.append(hex)
        }
        return builder.toString()
    }

    @Throws(NoSuchAlgorithmException::class)
    fun hashConversion(source: String?): String? {
        val digest = MessageDigest.getInstance("SHA-256")
        val encodedHash = digest.digest(
            (source as String).toByteArray(StandardCharsets.UTF_8)
        )
        return bytesToHex(encodedHash)
    }

    /**
     * True only when a Retrofit exists and its base URL string equals the current region's, so a
     * region switch makes apiClient rebuild.
     */
    private val isRetrofitInitialized: Boolean
        get() {
            val baseUrl = RegionConfigManager.getApiBaseUrl() ?: return false
            if (retrofit != null
                && baseUrl == retrofit?.baseUrl()?.toUrl().toString())
                return true
            return false
        }

    private fun logRetrofitRequest(request: Request) {
        Log.i(TAG, request.url.toString())
        // Header values may hold tokens, so only the names are logged
        Log.i(TAG, request.headers.names().toString())
        Log.i(TAG, bodyToString(request.body) ?: "")
    }

    val apiClient: Retrofit?
        get() {
            if (!isRetrofitInitialized) {
                val baseUrl = RegionConfigManager.getApiBaseUrl() ?: return null
                retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createOkHttpClient())
                    .build()
            }
            return retrofit
        }


    /**
     * A null code, or a code missing from the map, falls back to def_something_went_wrong; an
     * empty map is parsed again on the next call.
     */
    fun getErrorMessageForErrorCode(errCode: String?): String {
        var errorMessage: String? = null
        errCode?.let {
            if (errorCodesMap.isNullOrEmpty()) {
                errorCodesMap = HashMap(ErrorCodesParser.getErrorMessages())
            }
            errorMessage = errorCodesMap?.takeIf { map -> map.containsKey(it) }?.let { map -> getLocalizedString(map[it]) }
        }
        if (errorMessage == null) {
            errorMessage = ForesightApplication.getInstance().getString(R.string.def_something_went_wrong)
        }
        return errorMessage ?: ""
    }

    /**
     * Not cached: each read builds a new Retrofit and OkHttp client, and it gives null when there
     * is no PKB base URL.
     */
    val pKBApiClient: Retrofit? get() = RegionConfigManager.getPkbBaseUrl()?.let { baseUrl ->
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createOkHttpClient())
            .build()
    }
}
