/*
 * Defines a Realm-persisted record for a smart-cap device, with its local name, MAC address,
 * model, display, binding and connection fields. Fields declared without initializers receive
 * their defaults in the init block.
 */
package com.elvodor.foresight.entities.devices

import io.realm.RealmObject

open class SmartCapDevice : RealmObject()
{
    var deviceLocalName: String

    var macAddress: String
    var deviceModel: String
    var name: String? = null
    var modelName: String? = null
    var deviceModelSeries: String? = null
    var displayName: String
    var app: String? = null
    var dci: Int
    var autoSync: Int
    var serialId: String? = null
    var updatedTimestamp: Long = 0
    var bindingStatus: String
    var connectedStatus: String

    var isActive: Boolean = false
    var isSynced: Boolean = false
    var userNumberInDevice: Int

    init
    {
        deviceLocalName = ""
        // Starts as the literal text "macAddress", not empty like the other strings set here.
        macAddress = "macAddress"
        deviceModel = ""
        displayName = ""
        userNumberInDevice = 1
        autoSync = 1
        dci = -1

        bindingStatus = ""
        connectedStatus = ""
    }
}
