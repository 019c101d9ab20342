/*
 * Holds the settings for an EKG recording (device type, lead configuration, filter, durations,
 * frequency, sample rate) as a Realm object that can be parcelled. Every Int field is nullable, so
 * writeToParcel emits an int flag before each one and createFromParcel reads that flag to decide
 * whether a value follows. The two methods must keep the same field order, or every later value
 * shifts.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

/**
 * All constructor parameters have defaults, which gives Kotlin a no-argument constructor that
 * Realm can use, and the class is open so Realm can subclass it.
 */
open class EKGRecordingConfiguration(
        var deviceType: String? = null,
        var leadsConfig: Int? = null,
        var filterType: Int? = null,
        var maxDuration: Int? = null,
        var resetDuration: Int? = null,
        var frequency: Int? = null,
        var sampleRate: Int? = null
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(deviceType)

            // Each nullable value is preceded by a presence flag
            when (leadsConfig) {
                // Example: a null leadsConfig writes only 0, so the next int in the parcel is
                // filterType's flag, while leadsConfig 12 writes 1 then 12.
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(leadsConfig!!)
                }
            }

            when (filterType) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(filterType!!)
                }
            }

            when (maxDuration) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(maxDuration!!)
                }
            }

            when (resetDuration) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(resetDuration!!)
                }
            }

            when (frequency) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(frequency!!)
                }
            }

            when (sampleRate) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(sampleRate!!)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EKGRecordingConfiguration> = object : Parcelable.Creator<EKGRecordingConfiguration> {

            // The six when blocks are evaluated as constructor arguments in order, matching the
            // write order from leadsConfig to sampleRate.
            override fun createFromParcel(source: Parcel): EKGRecordingConfiguration = with(source) {
                return EKGRecordingConfiguration(
                        readString(),
                        when (readInt()) {
                            0 -> null
                            else -> readInt()
                        },
                        when (readInt()) {
                            0 -> null
                            else -> readInt()
                        },
                        when (readInt()) {
                            0 -> null
                            else -> readInt()
                        },
                        when (readInt()) {
                            0 -> null
                            else -> readInt()
                        },
                        when (readInt()) {
                            0 -> null
                            else -> readInt()
                        },
                        when (readInt()) {
                            0 -> null
                            else -> readInt()
                        }
                )
            }

            override fun newArray(size: Int): Array<EKGRecordingConfiguration?> {
                return arrayOfNulls(size)
            }
        }

    }
}
