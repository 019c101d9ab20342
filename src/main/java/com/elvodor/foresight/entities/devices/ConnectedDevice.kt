/*
 * Defines a Realm-persisted record for a connected device, holding identity strings, model
 * details, per-user numbering, sync flags and sort values. The class is open and extends
 * RealmObject, and fields declared without an initializer get their defaults in the init block, so
 * each new instance has non-null values before anything else sets them.
 */
package com.elvodor.foresight.entities.devices

import com.elvodor.foresight.entities.user.SequenceNumber
import io.realm.RealmList
import io.realm.RealmObject

open class ConnectedDevice : RealmObject() {
    var localName: String

    var uuid: String
    var serialId: String

    var deviceModel: String? = null
    var deviceSeries: String
    var modelName: String? = null

    var isActive: Boolean = false

    var name: String? = null

    var userNumberInDevice: Int

    var sequenceNumber: RealmList<SequenceNumber>? = null

    var userNumberList: RealmList<Int>

    var priority: Int = 0

    var updatedTimestamp: Long = 0

    var resumes: String? = null

    var displayName: String? = null
    var isSynced: Boolean
    var isTelehealth: Boolean = false

    var dci: Int

    var autoSync: Int

    var groupIdKey: String? = null

    var groupIncludedIdKey: String? = null

    var app: String

    var deviceModelSeries: String? = null

    var devicePairedWithMultiUsers = false

    init {
        localName = ""
        uuid = ""
        serialId = ""
        // New records start as synced, the opposite of isSynced in SmartCapDevice, which starts
        // false.
        isSynced = true

        userNumberInDevice = 1
        userNumberList = RealmList()
        dci = -1
        autoSync = 1
        app = "OCM"
        deviceSeries = "other"
    }
}
