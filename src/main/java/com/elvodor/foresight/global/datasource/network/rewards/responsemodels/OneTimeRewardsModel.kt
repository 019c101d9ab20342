/*
 * Holds one one-time reward entry read by Gson from "pointsEarned", "category", "maxPoints" and
 * "sortOrder", and lets it travel in an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * share one layout of ints and a string, so any change to one must be matched in the other.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OneTimeRewardsModel (

    @SerializedName("pointsEarned")
    var pointsEarned: Int? = 0,

    @SerializedName("category")
    var category: String?  = null,

    @SerializedName("maxPoints")
    var maxPoints: Int? = 0,

    @SerializedName("sortOrder")
    var sortOrder: Int = 0
    ) : Parcelable {


    /**
     * The layout is points flag and value, category, maxPoints flag and value, then sortOrder.
     * E.g. pointsEarned null, maxPoints 5 and sortOrder 2 write 0, category, 1, 5, 2.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // nullable values are written with a presence flag in front
        val pointsEarned = this.pointsEarned
        if (pointsEarned != null) {
            parcel.writeInt(1)
            parcel.writeInt(pointsEarned)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(category)
        val maxPoints = this.maxPoints
        if (maxPoints != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxPoints)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(sortOrder)

    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<OneTimeRewardsModel> {
            override fun createFromParcel(parcel: Parcel): OneTimeRewardsModel {
                // The arguments are evaluated left to right, matching the write order. Each flag
                // read decides whether the next int is a value or absent.
                return OneTimeRewardsModel(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<OneTimeRewardsModel?> {
                return arrayOfNulls(size)
            }
    }



}
