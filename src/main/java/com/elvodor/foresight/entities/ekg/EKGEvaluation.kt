/*
 * Holds one evaluation with an optional version, result text, average heart rate, inversion flag
 * and color, plus a list of EKGError entries, as a Parcelable Realm object. Each nullable number
 * or flag is written as a marker int followed by its value only when present. createFromParcel
 * reads the marker to decide whether a value follows. The error list goes last, through
 * EKGErrorParceler.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import com.elvodor.foresight.datamanagers.database.ParcelableRealmListConverter
import io.realm.RealmList
import io.realm.RealmObject

open class EKGEvaluation(
        var kaiVersion : String? = null,
        var kaiResult : String? = null,
        var averageHeartRate : Float? = null,
        var isInverted : Boolean? = null,
        var resultColor : Int? = null,
        var errors : RealmList<EKGError> = RealmList()
) : RealmObject(), Parcelable
{
    // Reads and writes the error list to and from a Parcel
    object EKGErrorParceler : ParcelableRealmListConverter<EKGError>
    {
        override fun elementClass(): Class<EKGError> = EKGError::class.java
    }

    companion object CREATOR : Parcelable.Creator<EKGEvaluation>
    {
        override fun createFromParcel(parcel: Parcel): EKGEvaluation = EKGEvaluation(
                kaiVersion = parcel.readString(),
                kaiResult = parcel.readString(),
                averageHeartRate = if (parcel.readInt() == 0) null else parcel.readFloat(),
                isInverted = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                resultColor = if (parcel.readInt() == 0) null else parcel.readInt(),
                errors = EKGErrorParceler.readList(parcel)
        )

        override fun newArray(size: Int): Array<EKGEvaluation?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.apply {
            writeString(kaiVersion)
            writeString(kaiResult)

            // A marker before each nullable value lets the reader tell null apart from a real
            // value such as 0f or 0.
            if (averageHeartRate == null)
                writeInt(0)
            else
            {
                writeInt(1)
                writeFloat(averageHeartRate!!)
            }

            if (isInverted == null)
                writeInt(0)
            else
            {
                writeInt(1)
                writeInt(if (isInverted!!) 1 else 0)
            }

            if (resultColor == null)
                writeInt(0)
            else
            {
                writeInt(1)
                writeInt(resultColor!!)
            }

            // Written after the optional fields to match the read order in createFromParcel.
            EKGErrorParceler.writeList(errors, parcel, flags)
        }
    }
}
