/*
 * Maps error code strings to enum constants, with one code per constant. Codes come in two text
 * forms: 0x-prefixed hexadecimal strings of sixteen digits, and short decimal strings.
 * fromErrorCode turns a code back into its constant by comparing text rather than numeric value.
 * It logs any code that matches nothing and returns DEFAULT.
 */
package com.elvodor.connectivitylibrary.enums

import app.logging.TaggedLogger

/**
 * Enum class to handle errors in the connectivity library
 */
enum class ConnectivityError(val errorCode: String) {


    /**
     * OGSC Error - start
     */

    SUCCESS_1("0x0000000000000000"),
    /**
     * Matching is on the whole string, so a shorter form of the same number, such as "0x1",
     * matches no entry.
     */
    SUCCESS_2("0x0000000100000000"),
    SUCCESS_3("0x0000000200000000"),
    INVALID_ARGUMENT("0x0000000000000002"),
    DEVICE_DEFINITION_FILE_1("0x000000000000000c"),
    DEVICE_DEFINITION_FILE_2("0x000000000000000f"),
    ILLEGAL_METHOD_CALL("0x0000000000000010"),
    UNINITIALIZED_OGSCMANAGER("0x0000000000000020"),
    INVALID_ARGUMENT_1("0x0000000100000008"),
    INVALID_ARGUMENT_2("0x0000000200000004"),
    METHOD_STATE_INCORRECT_1("0x000000010000000c"),
    METHOD_STATE_INCORRECT_2("0x0000000200000003"),
    BLUETOOTH_UNSUPPORTED("0x0000000200000001"),
    DUPLICATE_CONNECTION("0x0000000200000007"),
    CANCEL_PAIRING("0x000000020000000b"),
    UNINTENTIONAL_DISCONNECTION("0x0000000200000025"),
    BLUETOOTH_OFF("0x0000000200000002"),
    DISCONNECTED("0x0000000200000006"),
    SCAN_STOPPED("0x000000020000000e"),
    SCAN_TIMEOUT("0x0000000200000011"),
    AUTHENTICATION_FAILURE("0x0000000200000008"),
    AUTHENTICATION_REJECTED("0x0000000200000009"),
    AUTHENTICATION_HARD_ERROR("0x000000020000000a"),
    CONNECTION_CORRUPTED("0x000000020000000d"),
    CONNECTION_TIMEOUT("0x0000000200000012"),
    PAIRING_UNMATCHED_ERROR("0x0000000200000016"),
    SERIAL_ID_ERROR("0x0000000000000022"),

    /**
     * OGSC Error - end
     */

    NO_ERROR("0"),
    /**
     * Looking up "-1" finds this constant inside the loop, so that case skips the log call.
     */
    DEFAULT("-1"),
    BLUETOOTH_OFF_ERROR("101"),
    LOCATION_ERROR("102"),
    TIME_OUT_ERROR("103"),
    CONNECTION_CANCELLED("104"),
    DISCONNECTED_ERROR("105"),
    EMPTY_CATEGORY_LIST("106"),
    FAILED_TO_CONNECT("107"),
    CONNECTION_ERROR("108"),
    INCOMPATIBLE_DEVICE_TYPE("109"),
    AUTO_SYNC_RUNNING("110"),
    UNSUPPORTED_DEVICE("111"),
    DEVICE_PARAMETER_ERROR("112"),
    SET_NOTIFICATION_ERROR("113"),
    SET_NOTIFICATION_CALLBACK_ERROR("114"),
    GET_PRODUCT_INDEX_ERROR("115"),
    GET_DEVICE_SETTINGS_ERROR("116"),
    GET_VITAL_DATA_ERROR("117"),
    SET_DEVICE_SETTINGS_ERROR("118"),
    HG_DEVICE_PARAMETER_ERROR("119"),
    THERMOMETER_RECORDING_ERROR("120"),
    COMMUNICATION_TIMEOUT("8193"),
    MICROPHONE_ERROR("4365"),
    PERMISSION_ERROR("4366");


    //Looks up the error for a code (ignoring case), falling back to DEFAULT
    companion object {
        /**
         * Walks values() in declaration order and returns the first constant whose code equals the
         * argument. No two codes are equal, so the order does not change the result.
         */
        fun fromErrorCode(errorCode: String): ConnectivityError {
            for (item in values()) {
                // The true flag ignores case, so "0x000000000000000C" returns
                // DEVICE_DEFINITION_FILE_1, while an empty string matches nothing.
                if (item.errorCode.equals(errorCode, true))
                    return item
            }
            // This line is reached only when no constant matched, and the unmatched code is logged
            // before the fallback is returned.
            TaggedLogger.log("Connectivity Error", "Error Code for default error", errorCode)
            return DEFAULT
        }
    }
}
