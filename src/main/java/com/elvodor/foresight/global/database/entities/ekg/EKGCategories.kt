/*
 * Holds four lists of EKGCategoryData in a Realm-stored object and carries them across an Android
 * Parcel. Writing and reading both go through CategoryDataListSerializer, one list at a time, in
 * the fixed order symptoms, activities, diet, other. ParcelCreator rebuilds the object by passing
 * the four reads by position to the main constructor, so the write order and the constructor's
 * parameter order must stay in step.
 */
package com.elvodor.foresight.global.database.entities.ekg

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import io.realm.RealmObject

open class EKGCategories: RealmObject, Parcelable {

    var symptoms: RealmList<EKGCategoryData>?

    var activities: RealmList<EKGCategoryData>?

    var diet: RealmList<EKGCategoryData>?

    var other: RealmList<EKGCategoryData>?

    constructor(symptoms: RealmList<EKGCategoryData>? = RealmList(), activities: RealmList<EKGCategoryData>? = RealmList(),
                diet: RealmList<EKGCategoryData>? = RealmList(), other: RealmList<EKGCategoryData>? = RealmList()){
        this.symptoms = symptoms
        this.activities = activities
        this.diet = diet
        this.other = other
    }

    /**
     * Starts all four lists empty rather than null.
     */
    constructor() : this(RealmList(), RealmList(), RealmList(), RealmList())


    override fun describeContents() = 0

    /**
     * Each serialize call appends one whole list, and the four calls run in the order
     * ParcelCreator reads them back. Swapping two lines here would put the lists into the wrong
     * fields on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        CategoryDataListSerializer.serialize(symptoms, parcel, flags)
        CategoryDataListSerializer.serialize(activities, parcel, flags)
        CategoryDataListSerializer.serialize(diet, parcel, flags)
        CategoryDataListSerializer.serialize(other, parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGCategories> = EKGCategories.ParcelCreator()
    }

    /**
     * Ties RealmListParcelable to EKGCategoryData by reporting its element class. This one object
     * writes and reads all four lists.
     */
    object CategoryDataListSerializer : RealmListParcelable<EKGCategoryData> {
        override fun getElementClass() = EKGCategoryData::class.java
    }

    class ParcelCreator: Parcelable.Creator<EKGCategories>{
        override fun createFromParcel(parcel: Parcel): EKGCategories {
            return EKGCategories(
                CategoryDataListSerializer.readFromParcel(parcel) ,
                CategoryDataListSerializer.readFromParcel(parcel) ,
                CategoryDataListSerializer.readFromParcel(parcel) ,
                CategoryDataListSerializer.readFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<EKGCategories?> {
            return arrayOfNulls(size)
        }
    }
}
