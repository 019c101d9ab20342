package com.elvodor.connectivitylibrary.enums

/**
 * enum class to define the scan modes of the device
 * Enum values:
 * 1. UNKNOWN - Represents the unknown value for the scan mode.
 * 2. REGISTRATION - Represents the value for the registration mode.
 * 3. DATA_TRANSFER - Represents the value for the data transfer mode.
 * 4. STREAMING - Represents the value for the streaming mode.
 */
enum class OGSCScanMode(val mode: Int) {
    /**
     * Values start at -1, so mode differs from ordinal: REGISTRATION has mode 0 but ordinal 1.
     */
    UNKNOWN(-1), REGISTRATION(0), DATA_TRANSFER(1), STREAMING(2);
}
