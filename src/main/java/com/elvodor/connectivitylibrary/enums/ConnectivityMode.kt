package com.elvodor.connectivitylibrary.enums

/**
 * Enum class to handle connectivity modes
 */
    enum class ConnectivityMode {
    /**
     * Carries no explicit values, so any stored form depends on name or ordinal and breaks on
     * renames or reordering.
     */
    PAIRING, MANUAL_TRANSFER, SYNC_ALL, AUTO_TRANSFER, UNKNOWN
}
