/*
 * Describes the EKG recording hardware (type, revisions, serial number, battery level, uuid, lead
 * configuration) as a parcelable Realm object. Strings go straight through writeString, while the
 * nullable Float and Int use an int presence flag. createFromParcel reads everything back in the
 * exact order it was written.
 */
package com.elvodor.foresight.entities.ekg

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

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(deviceType)
            writeString(hardwareRevision)
            writeString(firmwareRevision)
            writeString(serialNumber)

            // Each nullable value is preceded by a presence flag
            when (batteryLevel) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    // Example: a batteryLevel of 0.75 writes flag 1 then the float, while null
                    // writes only 0.
                    writeFloat(batteryLevel!!)
                }
            }

            // uuid sits between the two flagged values, so moving it on either side would
            // desynchronise reading.
            writeString(uuid)

            when (leadsConfig) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(leadsConfig!!)
                }
            }
        }
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EKGRecordingDevice> = object : Parcelable.Creator<EKGRecordingDevice> {

            // Reads four strings, then the battery flag and optional float, then uuid, then the
            // leads flag and optional int. A 0 flag yields null without consuming a value.
            override fun createFromParcel(source: Parcel): EKGRecordingDevice = with(source) {
                return EKGRecordingDevice(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        when (readInt()) {
                            0 -> null
                            else -> readFloat()
                        },
                        source.readString(),
                        when (readInt()) {
                            0 -> null
                            else -> readInt()
                        }
                )
            }

            override fun newArray(size: Int): Array<EKGRecordingDevice?> {
                return arrayOfNulls(size)
            }
        }

    }
}
