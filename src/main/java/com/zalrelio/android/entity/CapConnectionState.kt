package com.zalrelio.android.entity

/**
 * The Bluetooth connection state of a Smart Cap
 */
enum class CapConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
