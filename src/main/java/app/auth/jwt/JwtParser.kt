/*
 * Pulls the username and clientId out of a JWT. extractPayload takes the middle dot-separated
 * segment, base64Decode turns it into UTF-8 text, and parseToken maps that JSON to JWTModel with
 * Gson. Decoding and parsing errors are logged and swallowed, so callers get nulls instead of
 * exceptions.
 */
package app.auth.jwt

import android.util.Base64
import com.google.gson.Gson
import com.elvodor.foresight.global.datasource.network.signin.responsemodels.JWTModel
import java.io.UnsupportedEncodingException
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.text.Charsets.UTF_8

internal object JwtParser {

    val logger = Logger.getLogger(JwtParser::class.java.simpleName)

    /**
     * Returns [username, clientId], and both entries stay null when the token cannot be parsed.
     */
    fun getUserCredentials(idToken: String): Array<String?> {
        val credentials = arrayOfNulls<String>(2)
        parseToken(idToken)?.let { jwtToken ->
            credentials[0] = jwtToken.username
            // Hyphens are stripped, so a username "ab-12-cd" comes back as "ab12cd".
            credentials[0] = credentials[0]!!.replace("-", "")
            credentials[1] = jwtToken.clientId
        }
        return credentials
    }

    private fun extractPayload(idToken: String): String? {
        val array: List<String> = idToken.split(".")
        return try {
            // For "h.p.s" the split gives three parts and index 1 is "p". A token with no dot
            // throws IndexOutOfBoundsException here, and the catch returns "".
            val idTokenData = array[1]
            base64Decode(idTokenData)
        } catch (e: UnsupportedEncodingException) {
            logger.log(Level.INFO, "UnsupportedEncodingException", e)
            ""
        } catch (ex: IndexOutOfBoundsException) {
            logger.log(Level.INFO, "IndexOutOfBoundsException", ex)
            ""
        }
    }

    private fun base64Decode(dataToDecode: String?): String {
        val decodedBytes: ByteArray = Base64.decode(dataToDecode, Base64.URL_SAFE)
        return String(decodedBytes, UTF_8)
    }

    private fun parseToken(idToken: String): JWTModel? {
        return try {
            // Malformed base64 or JSON throws inside this block and ends as a null result.
            val payload = extractPayload(idToken)!!
            val mapper = Gson()
            mapper.fromJson(payload, JWTModel::class.java)
        } catch (e: Exception) {
            logger.log(Level.INFO, "Exception", e)
            null
        }
    }


}
