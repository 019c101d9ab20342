package com.elvodor.connectivitylibrary.enums

/**
 * enum class to define the connection state of the device
 * Enum values:
 * 1. UNKNOWN - Represents the unknown value for the connection state.
 * 2. DISCONNECT - Represents the value for the disconnected state.
 * 3. CONNECTING - Represents the value for the connecting state.
 * 4. CONNECT - Represents the value for the connected state.
 * 5. DISCONNECTING - Represents the value for the disconnecting state.
 */
enum class OGSCConnectionState(val state: Int) {
    UNKNOWN(0), DISCONNECT(1), CONNECTING(2), CONNECT(3), DISCONNECTING(4);

    companion object {
        /**
         * Scans in declaration order and returns the first match; unmatched values such as 7 give
         * UNKNOWN.
         */
        fun fromState(state: Int): OGSCConnectionState {
            for (item in values()) {
                if (item.state == state) {
                    return item
                }
            }
            return UNKNOWN
        }
    }
}
