/*
 * Common envelope fields that Gson fills; ApiCall reads success and errorCode.
 */
package com.elvodor.foresight.global.datasource.network

open class BaseResponseBody {
    var message: String? = null
    var errorCode: String? = null
    var error: String? = null
    var success: Boolean = false
    var lastSyncedTime: Long? = null
}
