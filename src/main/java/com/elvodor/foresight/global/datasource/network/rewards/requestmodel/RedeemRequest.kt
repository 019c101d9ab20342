/*
 * Gift card redemption body; cards, date and timeZone are nullable and start unset.
 */
package com.elvodor.foresight.global.datasource.network.rewards.requestmodel

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

import java.util.ArrayList

data class RedeemRequest (
    @SerializedName("cards") var cards: ArrayList<RedeemCard?>? = null,
    @SerializedName("date") var date: Long? = null,
    @SerializedName("timeZone") var timeZone: String? = null,
    @SerializedName("app") var app: String = UserProfileManager.instance.getAppMode()
): BaseRequestBody()
