/*
 * Defines the stored EKG recording record and moves it between Android components through a
 * Parcel. The class is a Realm object keyed by recording time and carries file references, device
 * and configuration details, evaluation, location, notes and sync flags. writeToParcel writes
 * every field in one fixed sequence, and CREATOR.createFromParcel reads the same sequence back
 * positionally into the constructor, so the two must change together. Nullable Long fields travel
 * as a presence flag followed by the value, booleans as 1 or 0, and the over-reads list goes
 * through OverReadsSerializer.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable

import com.elvodor.foresight.global.database.entities.vitals.EKGFileObject

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every constructor parameter has a default, so Realm can build an empty instance. The class must
 * stay open because Realm subclasses model classes. recordedAt is the primary key, so two
 * recordings with the same time value refer to the same stored row.
 */
open class EKGRecording(
    var uuid: String? = null,
    var originalPath: String? = null,
    var enhancedPath: String? = null,
    var ekgImage: EKGFileObject? = null,
    @PrimaryKey
    var recordedAt: Long? = null,
    var filesDirectory: String? = null,
    var device: EKGRecordingDevice? = null,
    var config: EKGRecordingConfiguration? = null,
    var isDeleted: Int = 0,
    var evaluationResult: EKGEvaluation? = null,
    var isSynced: Boolean = false,
    var isGuestUser: Boolean = false,
    var isFavorite: Boolean = false,
    var EKGFile: EKGFileObject? = null,
    var enhancedEKGFile: EKGFileObject? = null,
    var audioFile: EKGFileObject? = null,
    var overReads: RealmList<EKGOverReads>? = RealmList(),
    var timeZoneOffset: Int = 0,
    var duration: Long? = null,
    var transferDate: Long = 0,
    var latitude: String? = null,
    var longitude: String? = null,
    var zipCode: String? = null,
    var notes: String = "",
    var voiceNotes: String = "",
    var updatedTimestamp: Long = 0,
    var metaData: String = "",
    var categories: EKGCategories? = null,
    var app: String? = null,
    var timeZone: String? = null,
    var localTime: Long = 0

) : RealmObject(), Parcelable {

    // Parcels the over-reads list, which Parcel cannot handle directly
    object OverReadsSerializer : RealmListParcelable<EKGOverReads> {
        /**
         * Gives the shared RealmListParcelable helper the element type of the over-reads list.
         */
        override fun getElementClass(): Class<EKGOverReads> = EKGOverReads::class.java
    }

    /**
     * Field order here is the wire format, and it must match the argument order in
     * createFromParcel one for one. Adding, removing or reordering a line on only one side shifts
     * every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(originalPath)
        parcel.writeString(enhancedPath)
        parcel.writeParcelable(ekgImage, flags)
        // A Long cannot be written as null, so a flag comes first. For example, recordedAt = 42
        // writes 1 then 42, while null writes only 0 and no long.
        if (recordedAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(recordedAt!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(filesDirectory)
        parcel.writeParcelable(device, flags)
        parcel.writeParcelable(config, flags)
        // isDeleted is an Int, not a Boolean, so it is written as is and any value survives.
        parcel.writeInt(isDeleted)
        parcel.writeParcelable(evaluationResult, flags)
        parcel.writeInt(if (isSynced) 1 else 0)
        parcel.writeInt(if (isGuestUser) 1 else 0)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeParcelable(EKGFile, flags)
        parcel.writeParcelable(enhancedEKGFile, flags)
        parcel.writeParcelable(audioFile, flags)
        // Writes the over-reads list at this fixed position, between audioFile and timeZoneOffset.
        OverReadsSerializer.writeToParcel(overReads, parcel, flags)
        parcel.writeInt(timeZoneOffset)
        // Uses the same flag-then-value scheme as recordedAt.
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeLong(duration!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(transferDate)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(zipCode)
        parcel.writeString(notes)
        parcel.writeString(voiceNotes)
        parcel.writeLong(updatedTimestamp)
        parcel.writeString(metaData)
        parcel.writeParcelable(categories, flags)
        parcel.writeString(app)
        parcel.writeString(timeZone)
        parcel.writeLong(localTime)
    }

    /**
     * Returns 0 because the record carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EKGRecording> {
        /**
         * Each read feeds the next constructor parameter in declaration order. Nullable longs read
         * the flag and call readLong only when it is nonzero. Booleans come back true for any
         * nonzero int. The !! on notes, voiceNotes and metaData relies on the writer having sent
         * non-null strings for those non-null fields.
         */
        override fun createFromParcel(parcel: Parcel): EKGRecording {
            return EKGRecording(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    OverReadsSerializer.readFromParcel(parcel),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readParcelable(EKGRecording::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong()
            )
        }

        /**
         * Returns a slot array of the requested size with every entry null, for the Parcel
         * framework to fill.
         */
        override fun newArray(size: Int): Array<EKGRecording?> {
            return arrayOfNulls(size)
        }
    }

}
