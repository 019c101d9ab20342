/*
 * Keeps an over-read report for an EKG in Realm. It holds analysis text, a severity string, a list
 * of tokenized analysis entries, an optional PDF file object and a creation time. writeToParcel
 * writes these five fields in declaration order. ParcelCreator reads them back in one constructor
 * call whose arguments evaluate left to right in that same order.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import com.elvodor.foresight.global.database.entities.vitals.EKGFileObject
import io.realm.RealmList
import io.realm.RealmObject

open class EKGOverReads: RealmObject, Parcelable {

    var reportAnalysis: String

    var diagnosedSeverity: String

    var tokenizedAnalysis: RealmList<EKGTokenizedAnalysis>?

    var pdfFile: EKGFileObject?

    var createdAt: Long

    constructor(reportAnalysis:String = "", diagnosedSeverity:String = "",
                tokenizedAnalysis:RealmList<EKGTokenizedAnalysis>? = RealmList(), pdfFile:EKGFileObject? = null, createdAt:Long = 0){
        this.reportAnalysis = reportAnalysis
        this.diagnosedSeverity = diagnosedSeverity
        this.tokenizedAnalysis = tokenizedAnalysis
        this.pdfFile = pdfFile
        this.createdAt = createdAt
    }

    /**
     * With no arguments, createdAt is 0, pdfFile is null and the tokenized list is empty.
     */
    constructor() : this("", "", RealmList(), null, 0)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reportAnalysis)
        parcel.writeString(diagnosedSeverity)
        TokenizedAnalysisListSerializer.serialize(tokenizedAnalysis, parcel, flags)
        // writeParcelable stores the object's class name along with its data, and it accepts a
        // null pdfFile.
        parcel.writeParcelable(pdfFile, flags)
        parcel.writeLong(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGOverReads> = EKGOverReads.ParcelCreator()
    }

    /**
     * Supplies EKGTokenizedAnalysis as the element class for RealmListParcelable's list writing
     * and reading.
     */
    object TokenizedAnalysisListSerializer: RealmListParcelable<EKGTokenizedAnalysis>{
        override fun getElementClass() = EKGTokenizedAnalysis::class.java
    }

    class ParcelCreator: Parcelable.Creator<EKGOverReads>{
        override fun createFromParcel(parcel: Parcel): EKGOverReads {
            // The two !! string reads throw if a null arrives. readParcelable uses this class's
            // loader to find the stored EKGFileObject class and returns null when pdfFile was
            // written as null.
            return EKGOverReads(parcel.readString()!!, parcel.readString()!!, TokenizedAnalysisListSerializer.readFromParcel(parcel), parcel.readParcelable(EKGOverReads::class.java.classLoader),parcel.readLong() )
        }

        override fun newArray(size: Int): Array<EKGOverReads?> {
            return arrayOfNulls(size)
        }

    }
}
