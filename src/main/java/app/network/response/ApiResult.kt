/*
 * Wraps the outcome of a network call: either a success holding a response body, or a failure
 * holding a message and an optional code. The message starts as a generic localized string, and
 * every property can be set only by the constructors.
 */
package app.network.response

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.omronconnect.R

class ApiResult<T : BaseResponseBody> {
    var responseBody: T? = null
        private set
    var errorMessage: String = ForesightApplication.getInstance().getString(R.string.def_something_went_wrong)
        private set
    var errorCode: String? = null
        private set
    private var success: Boolean = false

    val isSuccess: Boolean
        get() = success

    constructor(responseBody: T) {
        success = true
        this.responseBody = responseBody
    }

    constructor(errorMessage: String, errorCode: String?) {
        this.errorMessage = errorMessage
        this.errorCode = errorCode
    }

    /**
     * The no-argument form yields a failed result with a null body, a null code and the default
     * message.
     */
    constructor()
}
