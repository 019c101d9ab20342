/*
 * Holds four lists of EKGCategoryData as a Realm object that can also travel between Android
 * components as a Parcelable. writeToParcel passes each list in turn to EKGCategoryDataParceler,
 * and CREATOR.createFromParcel reads them back in the same fixed order: symptoms, activities,
 * diet, other.
 */
package com.elvodor.foresight.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import com.elvodor.foresight.datamanagers.database.ParcelableRealmListConverter
import io.realm.RealmList
import io.realm.RealmObject

open class EKGCategories(
        var symptoms : RealmList<EKGCategoryData> = RealmList(),
        var activities : RealmList<EKGCategoryData> = RealmList(),
        var diet : RealmList<EKGCategoryData> = RealmList(),
        var other : RealmList<EKGCategoryData> = RealmList()
) : RealmObject(), Parcelable
{
    // Reads and writes the category lists to and from a Parcel
    object EKGCategoryDataParceler : ParcelableRealmListConverter<EKGCategoryData>
    {
        /**
         * Tells the shared list converter which element type it handles.
         */
        override fun elementClass(): Class<EKGCategoryData> = EKGCategoryData::class.java
    }

    companion object CREATOR : Parcelable.Creator<EKGCategories>
    {
        /**
         * A Parcel carries no field names, so these reads must match the write order in
         * writeToParcel exactly; swapping two lines here would put one list's entries into
         * another.
         */
        override fun createFromParcel(parcel: Parcel): EKGCategories = EKGCategories(
                symptoms = EKGCategoryDataParceler.readList(parcel),
                activities = EKGCategoryDataParceler.readList(parcel),
                diet = EKGCategoryDataParceler.readList(parcel),
                other = EKGCategoryDataParceler.readList(parcel)
        )

        override fun newArray(size: Int): Array<EKGCategories?> = arrayOfNulls(size)
    }

    // Returns 0 because no file descriptors are written into the Parcel.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        EKGCategoryDataParceler.writeList(symptoms, parcel, flags)
        EKGCategoryDataParceler.writeList(activities, parcel, flags)
        EKGCategoryDataParceler.writeList(diet, parcel, flags)
        EKGCategoryDataParceler.writeList(other, parcel, flags)
    }
}
