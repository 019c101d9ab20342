package com.elvodor.foresight.modulemanager.connectivitymanager.models

import java.io.Serializable

/**
 *Connected device details model
 *@property localName String
 *@property displayName String
 *@property uuid String
 *@property isOnGoingOperation Boolean
 *@property transferType String
 *@property isTelehealth Boolean
 */
class ConnectedDeviceDetails : Serializable
{
    var localName: String? = null
    var displayName: String? = null
    // Used by AutoSyncWorker as the Bluetooth device address in its scan filter.
    var uuid: String? = null
    var isOnGoingOperation = false
    var transferType: String? = null
    var isTelehealth = false

    // Starts as an empty list, never null.
    var userNumberList : ArrayList<Int> = ArrayList()
    var isTypeBloodPressure : Boolean = false
}
