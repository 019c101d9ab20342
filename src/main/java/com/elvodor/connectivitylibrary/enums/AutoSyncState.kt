package com.elvodor.connectivitylibrary.enums

/**
 * Enum class to handle auto sync state
 */
enum class AutoSyncState {
    /**
     * No explicit values, so ordinal and compareTo follow declaration order and change if entries
     * are reordered.
     */
    SYNCING, WAITING, SCANNING
}
