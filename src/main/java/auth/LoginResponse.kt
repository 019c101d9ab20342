package auth

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Response Class binds the login service response that is mapped to the json response key.
 *
 */
data class LoginResponse(
    @SerializedName("accessToken")
    var accessToken: String? = null,

    @SerializedName("refreshToken")
    var refreshToken: String? = null,

    @SerializedName("expiresIn")
    var expiresIn: Long = 0,

    @SerializedName("tokenType")
    var tokenType: String? = null,

    @SerializedName("idToken")
    var idToken: String? = null,

    @SerializedName("userId")
    var userId: String? = null


) : BaseResponseBody()
