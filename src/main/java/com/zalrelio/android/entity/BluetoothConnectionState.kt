package com.zalrelio.android.entity

/**
 * The state of the phone's Bluetooth adapter
 */
enum class BluetoothConnectionState {
    STATE_DISCONNECTED,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_DISCONNECTING
}
