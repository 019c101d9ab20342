/*
 * Lists eight dialog kinds: permission prompts, reading transfer, connection and repair messages,
 * auto-sync changes and app dialogs.
 */
package com.elvodor.foresight.view.module.home.navigationmanager

enum class DialogDetailsType {
    IS_BLUETOOTH_PERMISSION,
    READING_TRANSFER_DIALOG,
    NO_BLUETOOTH_CONNECTION_MESSAGE,
    REPAIR_DEVICE_DIALOG,
    LOCATION_PERMISSION,
    CHANGES_TO_AUTO_SYNC,
    AUDIO_PERMISSION,
    SHOW_APP_DIALOGS
}
