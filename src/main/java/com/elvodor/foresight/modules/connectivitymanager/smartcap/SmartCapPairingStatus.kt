package com.elvodor.foresight.modules.connectivitymanager.smartcap

import com.zalrelio.android.entity.SmartCapState

/**
 * Class that helps with returning data after the process of connection to the SmartCAP,
 * checking the status of the connection to the device and any candidate errors that could have
 * occurred during these processes.
 *
 * @param errorCode The code of an error if connection was unsuccessful.
 * @param macAddress The address of the device.
 * @param smartCapState Info about the state and readings of the device.
 */
data class SmartCapPairingStatus(
        val errorCode: Int? = null,
        val macAddress: String? = null,
        val smartCapState: SmartCapState? = null
)
