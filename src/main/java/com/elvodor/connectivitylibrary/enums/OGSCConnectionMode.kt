package com.elvodor.connectivitylibrary.enums

/**
 * enum class to define the connection mode of the device
 * Enum values:
 * 1. UNKNOWN - Represents the unknown value for the connection mode.
 * 2. REGISTRATION - Represents the value for the registration mode.
 * 3. AUTHENTICATION - Represents the value for the authentication mode.
 */
enum class OGSCConnectionMode(val mode: Int) {
    /**
     * Holds an Int for each constant, but this enum defines no lookup from that Int back to a
     * constant.
     */
    UNKNOWN(0), REGISTRATION(1), AUTHENTICATION(0);
}
