/*
 * Stores the name of a tokenized EKG analysis in Realm and carries it through a Parcel as a single
 * string.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

/**
 * The default is an empty string, but null is still allowed, and writeString/readString pass null
 * through unchanged.
 */
open class EKGTokenizedAnalysis(
    var analysisName: String? = ""
) : RealmObject(), Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EKGTokenizedAnalysis> = TokenizedAnalysisCreator()
    }
    class TokenizedAnalysisCreator : Parcelable.Creator<EKGTokenizedAnalysis> {
        override fun createFromParcel(`in`: Parcel): EKGTokenizedAnalysis {
            // Reads the one string that writeToParcel writes, so the two must stay in step.
            return EKGTokenizedAnalysis(`in`.readString())
        }

        override fun newArray(size: Int): Array<EKGTokenizedAnalysis?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(analysisName)
    }

}
