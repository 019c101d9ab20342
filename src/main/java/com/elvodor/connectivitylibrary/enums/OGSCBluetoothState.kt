package com.elvodor.connectivitylibrary.enums

/**
 * enum class to define the Bluetooth state of the device
 * Enum values:
 * 1. UNKNOWN - Represents the unknown value.
 * 2. OFF - Represents the value for Bluetooth is disabled state.
 * 3. ON - Represents the value for Bluetooth is enabled state.
 */
enum class OGSCBluetoothState(val state: Int) {
    UNKNOWN(0), OFF(1), ON(2);

    companion object {
        /**
         * Only 0, 1 and 2 match an entry; any other Int, such as 5 or -1, gives UNKNOWN.
         */
        fun fromState(state: Int): OGSCBluetoothState {
            for (item in values()) {
                if (item.state == state) {
                    return item
                }
            }
            return UNKNOWN
        }
    }
}
