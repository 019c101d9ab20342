/*
 * String constants for error codes. Most values equal their names, but
 * PREMIUM_REPORT_NO_READINGS_ERROR holds NO_READINGS, so compare against the constant and not its
 * name.
 */
package com.elvodor.foresight.global.datasource.network

object ErrorCodesConstant {

    const val REQUIRED_PARAMETER = "REQUIRED_PARAMETER"
    const val INVALID_PARAMETER = "INVALID_PARAMETER"
    const val INVALID_GRANT = "INVALID_GRANT"
    const val INVALID_REFRESH_TOKEN = "INVALID_REFRESH_TOKEN"
    const val USER_ALREADY_EXISTS = "USER_ALREADY_EXISTS"
    const val USER_NOT_FOUND = "USER_NOT_FOUND"
    const val USER_NOT_CONFIRMED = "USER_NOT_CONFIRMED"
    const val INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR"
    const val PREMIUM_REPORT_NO_READINGS_ERROR = "NO_READINGS"
    const val INVALID_CREDS_VERIFICATION = "INVALID_CREDS_VERIFICATION"
}
