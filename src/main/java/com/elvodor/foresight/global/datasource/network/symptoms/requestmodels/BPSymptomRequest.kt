/*
 * Forms the JSON body of a symptom sync: the app mode, the symptom entries, the last sync time and
 * a pagination key.
 */
package com.elvodor.foresight.global.datasource.network.symptoms.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseRequestBody
import com.elvodor.foresight.global.datasource.network.symptoms.responsemodels.SymptomCloudData
import java.util.ArrayList

/**
 * Defaults are evaluated for each new instance, so app holds the mode at construction time; both
 * the sync time and the key default to zero.
 */
data class BPSymptomRequest(

        @Expose
        @SerializedName("app")
        var app: String? = UserProfileManager.getAppMode(),

        @Expose
        @SerializedName("symptoms")
        var symptoms: ArrayList<SymptomCloudData> = ArrayList<SymptomCloudData>(),

        @Expose
        @SerializedName("lastSyncedTime")
        var lastSyncedTime: Long = 0,

        @Expose
        @SerializedName("nextPaginationKey")
        var nextPaginationKey:Long = 0
) : BaseRequestBody()
