/*
 * Stores the outcome of an EKG evaluation in Realm, with every field nullable, and carries it
 * across a Parcel. The two strings go through writeString, which can carry null. The Float,
 * Boolean and Int fields are each preceded by an int presence flag, and their value follows only
 * when that flag is 1. The error list goes last through ErrorListSerializer, and ParcelCreator
 * reads everything back in exactly this order.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmObject

open class EKGEvaluation: RealmObject, Parcelable {

    var kaiVersion: String?

    var kaiResult: String?

    var averageHeartRate: Float?

    var isInverted: Boolean?

    var resultColor: Int?

    var errors: RealmList<EKGError>?

    constructor(kaiVersion: String? = null, kaiResult: String? = null, averageHeartRate: Float? = null, isInverted: Boolean? = null, resultColor: Int? = null, errors: RealmList<EKGError>? = RealmList()){
        this.kaiVersion = kaiVersion
        this.kaiResult = kaiResult
        this.averageHeartRate = averageHeartRate
        this.isInverted = isInverted
        this.resultColor = resultColor
        this.errors = errors
    }

    /**
     * The scalar fields start as null, while the error list starts empty.
     */
    constructor() : this(null, null, null, null, null, RealmList())


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kaiVersion)
        parcel.writeString(kaiResult)

        // For example, 72.5 is written as 1 followed by 72.5, while null is written as a single 0.
        // The reader must therefore check the flag before it reads any value.
        if (averageHeartRate != null) {
            parcel.writeInt(1)
            parcel.writeFloat(averageHeartRate!!)
        } else {
            parcel.writeInt(0)
        }

        if (isInverted != null) {
            parcel.writeInt(1)
            // After the presence flag, this second int holds the value itself: 1 for true, 0 for
            // false.
            parcel.writeInt(if (isInverted == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (resultColor != null) {
            parcel.writeInt(1)
            parcel.writeInt(resultColor!!)
        } else {
            parcel.writeInt(0)
        }

        ErrorListSerializer.serialize(errors, parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGEvaluation> = EKGEvaluation.ParcelCreator()
    }

    /**
     * Supplies EKGError as the element class that RealmListParcelable works with for the errors
     * list.
     */
    object ErrorListSerializer : RealmListParcelable<EKGError> {
        override fun getElementClass() = EKGError::class.java
    }

    class ParcelCreator: Parcelable.Creator<EKGEvaluation>{
        /**
         * Each flag read decides whether the next slot holds a value. Dropping or reordering any
         * read shifts every later field, including the error list.
         */
        override fun createFromParcel(parcel: Parcel): EKGEvaluation {

            var kaiVersion = parcel.readString()
            var kaiResult = parcel.readString()

            val averageHeartRate: Float?
            if (parcel.readInt() != 0) {
                averageHeartRate = parcel.readFloat()
            } else {
                averageHeartRate = null
            }

            val isInverted: Boolean?
            if (parcel.readInt() != 0) {
                isInverted = parcel.readInt() != 0
            } else {
                isInverted = null
            }

            val resultColor: Int?
            if (parcel.readInt() != 0) {
                resultColor = parcel.readInt()
            } else {
                resultColor = null
            }

            return EKGEvaluation(kaiVersion, kaiResult, averageHeartRate, isInverted, resultColor, ErrorListSerializer.readFromParcel(parcel))

        }

        override fun newArray(size: Int): Array<EKGEvaluation?> {
            return arrayOfNulls(size)
        }
    }


}
