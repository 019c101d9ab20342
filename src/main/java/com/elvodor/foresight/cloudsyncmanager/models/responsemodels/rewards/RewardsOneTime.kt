/*
 * Holds up to nine optional one-time reward entries, each an OneTimeRewardsModel, read from JSON
 * by Gson through the aliased SerializedName annotation. The class can flatten the present entries
 * into a list and can pass the whole set through an Android Parcel. writeToParcel and
 * Creator.createFromParcel share one fixed field order. Each field goes out as a presence int,
 * followed by that entry's own parcel data when present, and is read back in the same sequence.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import com.google.gson.annotations.SerializedName as c_2

data class RewardsOneTime(

@field:c_2("premiumReportQuestions")
var premiumReportQuestions: OneTimeRewardsModel? = null,

@field:c_2("bpDevicePairing")
var bpDevicePairing: OneTimeRewardsModel? = null,

@field:c_2("subscriptionPayment")
var subscriptionPayment: OneTimeRewardsModel? = null,


@field:c_2("generatedPremiumReport")
var generatedPremiumReport: OneTimeRewardsModel? = null,

@field:c_2("weightGoal")
var weightGoal: OneTimeRewardsModel? = null,

@field:c_2("newUser")
var newUser: OneTimeRewardsModel? = null,

@field:c_2("bpReading")
var bpReading: OneTimeRewardsModel? = null,

@field:c_2("activityGoal")
var activityGoal: OneTimeRewardsModel? = null,

@field:c_2("weightReading")
var weightReading: OneTimeRewardsModel? = null
) : Parcelable {

    /**
     * Builds a new OneTimeRewardsModel from the four properties of each non-null entry, skipping
     * null entries, so the result is empty when all nine are null. The list follows alphabetical
     * property order, not declaration or parcel order, and each entry keeps its sortOrder so
     * callers can reorder it. For example, with only newUser and bpReading set, the result is
     * [bpReading, newUser].
     */
    fun getRewardsOneTimeData(): ArrayList<OneTimeRewardsModel> {
        val rewardsOneTimeModelList = ArrayList<OneTimeRewardsModel>()
        activityGoal?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        bpDevicePairing?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        bpReading?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        generatedPremiumReport?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        newUser?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        premiumReportQuestions?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        subscriptionPayment?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        weightGoal?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned, it.category, it.maxPoints, it.sortOrder))
        }
        weightReading?.let {
            rewardsOneTimeModelList.add(OneTimeRewardsModel(it.pointsEarned,
                    it.category, it.maxPoints, it.sortOrder))
        }
        return rewardsOneTimeModelList
    }

    // Each nullable field is written as a presence flag (0 or 1) followed by its data.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the argument order in createFromParcel exactly, from
        // premiumReportQuestions first to weightReading last. Changing either side shifts every
        // later read onto the wrong bytes. The !! is needed because a mutable var property cannot
        // be smart-cast after the null check.
        if (premiumReportQuestions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            premiumReportQuestions!!.writeToParcel(parcel, flags)
        }
        if (bpDevicePairing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bpDevicePairing!!.writeToParcel(parcel, flags)
        }
        if (subscriptionPayment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subscriptionPayment!!.writeToParcel(parcel, flags)
        }
        if (generatedPremiumReport == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            generatedPremiumReport!!.writeToParcel(parcel, flags)
        }
        if (weightGoal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            weightGoal!!.writeToParcel(parcel, flags)
        }
        if (newUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            newUser!!.writeToParcel(parcel, flags)
        }
        if (bpReading == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bpReading!!.writeToParcel(parcel, flags)
        }
        if (activityGoal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            activityGoal!!.writeToParcel(parcel, flags)
        }
        if (weightReading == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            weightReading!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a RewardsOneTime from a Parcel and creates typed arrays. It is exposed through the
     * companion CREATOR.
     */
    class Creator : Parcelable.Creator<RewardsOneTime> {
        override fun createFromParcel(parcel: Parcel): RewardsOneTime {
            // Kotlin evaluates named arguments in the order they are written, so the reads run top
            // to bottom and mirror writeToParcel. A flag of 0 yields null and consumes nothing
            // more. Any other value hands the parcel to OneTimeRewardsModel.CREATOR, which reads
            // that entry's data before the next flag.
            return RewardsOneTime(
                premiumReportQuestions = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                    parcel
                ),
                bpDevicePairing = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                    parcel
                ),
                subscriptionPayment = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                    parcel
                ),
                generatedPremiumReport = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                        parcel
                ),
                weightGoal = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                    parcel
                ),
                newUser = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                    parcel
                ),
                bpReading = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                    parcel
                ),
                activityGoal = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                    parcel
                ),
                weightReading = if (parcel.readInt() == 0) null else OneTimeRewardsModel.CREATOR.createFromParcel(
                        parcel
                )
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<RewardsOneTime?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardsOneTime> = Creator()
    }
}
