/*
 * Stores an EKG over-read (report text, severity, tokenized analysis entries, an optional PDF file
 * object and a creation timestamp) as a Realm object that can also travel through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the same five fields in the same
 * order. The nested converter object supplies the element class used when parcelling the
 * RealmList.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import com.elvodor.foresight.datamanagers.database.ParcelableRealmListConverter
import io.realm.RealmList
import io.realm.RealmObject

open class EKGOverReads(
        var reportAnalysis: String = "",
        var diagnosedSeverity: String = "",
        var tokenizedAnalysis: RealmList<EKGTokenizedAnalysis>? = RealmList(),
        var pdfFile: EKGFileObject? = null,
        var createdAt: Long = 0
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(reportAnalysis)
            writeString(diagnosedSeverity)
            TokenizedAnalysisListConverter.writeList(tokenizedAnalysis, out, flags)
            writeParcelable(pdfFile, flags)
            writeLong(createdAt)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EKGOverReads> = object : Parcelable.Creator<EKGOverReads> {

            // Reads fields in exactly the order writeToParcel wrote them. The !! calls hold
            // because both string fields are non-null and are always written as non-null strings.
            override fun createFromParcel(source: Parcel): EKGOverReads = EKGOverReads(
                    source.readString()!!,
                    source.readString()!!,
                    TokenizedAnalysisListConverter.readList(source),
                    source.readParcelable(EKGOverReads::class.java.classLoader),
                    source.readLong()
            )

            override fun newArray(size: Int): Array<EKGOverReads?> {
                return arrayOfNulls(size)
            }
        }

    }

    // Parcels the tokenized analysis list element by element
    object TokenizedAnalysisListConverter : ParcelableRealmListConverter<EKGTokenizedAnalysis> {
        override fun elementClass() = EKGTokenizedAnalysis::class.java
    }
}
