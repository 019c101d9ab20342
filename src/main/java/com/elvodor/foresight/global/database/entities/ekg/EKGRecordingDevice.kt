/*
 * Describes the EKG recording hardware as a Realm-stored, parcelable object. The four identity
 * strings and uuid are written directly, since writeString accepts null. batteryLevel and
 * leadsConfig use a marker int (1 or 0) followed by the value only when it is present. The creator
 * must mirror writeToParcel's order exactly, including uuid sitting between the two optional
 * numbers.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGRecordingDevice(
    var deviceType: String? = null,
    var hardwareRevision: String? = null,
    var firmwareRevision: String? = null,
    var serialNumber: String? = null,
    var batteryLevel: Float? = null,
    var uuid: String? = null,
    var leadsConfig: Int? = null
) : RealmObject(), Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EKGRecordingDevice> = RecordingDeviceCreator()
    }

    class RecordingDeviceCreator : Parcelable.Creator<EKGRecordingDevice> {
        override fun createFromParcel(`in`: Parcel): EKGRecordingDevice
        {
            // For example, a batteryLevel of 0.75 arrives as marker 1 then the float 0.75, while
            // null arrives as a lone 0. In both cases the next read is the uuid string.
            val returnVal = EKGRecordingDevice(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() != 0) {`in`.readFloat()} else {null},
                `in`.readString(),
                if (`in`.readInt() != 0) {`in`.readInt()} else {null}
            )

            return returnVal
        }

        override fun newArray(size: Int): Array<EKGRecordingDevice?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceType)
        parcel.writeString(hardwareRevision)
        parcel.writeString(firmwareRevision)
        parcel.writeString(serialNumber)

        // A float value is written only after marker 1, so the reader consumes it only when the
        // marker is nonzero.
        if (batteryLevel != null) {
            parcel.writeInt(1)
            parcel.writeFloat(batteryLevel!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(uuid)

        if (leadsConfig != null) {
            parcel.writeInt(1)
            parcel.writeInt(leadsConfig!!)
        } else {
            parcel.writeInt(0)
        }
    }

}
