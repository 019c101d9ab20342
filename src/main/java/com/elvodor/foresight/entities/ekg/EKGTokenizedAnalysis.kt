/*
 * Wraps a single analysis name as a Realm object that is parcelled as one string, and serves as
 * the element type of the over-read's tokenized list.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class EKGTokenizedAnalysis(
        var analysisName: String? = ""
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(analysisName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGTokenizedAnalysis> = object : Parcelable.Creator<EKGTokenizedAnalysis> {
            override fun createFromParcel(source: Parcel): EKGTokenizedAnalysis {
                // analysisName stays nullable, so a null string read from the parcel is accepted
                // without a check.
                return EKGTokenizedAnalysis(source.readString())
            }

            override fun newArray(size: Int): Array<EKGTokenizedAnalysis?> {
                return arrayOfNulls(size)
            }


        }
    }
}
