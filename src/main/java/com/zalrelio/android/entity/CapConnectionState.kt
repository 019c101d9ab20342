package com.zalrelio.android.entity

/**
 * The connection state of a Smart Cap
 */
enum class CapConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
