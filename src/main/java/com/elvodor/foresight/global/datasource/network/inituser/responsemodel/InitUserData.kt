package com.elvodor.foresight.global.datasource.network.inituser.responsemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityData
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressureData
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordData
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.ActivityGFMeasurement
import com.elvodor.foresight.global.datasource.network.oxygen.responsemodels.OxygenResponse
import com.elvodor.foresight.global.datasource.network.sleep.responsemodels.Sleep
import com.elvodor.foresight.global.datasource.network.temperature.responsemodels.TemperatureResponse
import com.elvodor.foresight.global.datasource.network.userdevices.responsemodels.UserDevice
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.UserDetail
import com.elvodor.foresight.global.datasource.network.weight.responsemodels.Weight

/**
 * This is a POJO class to handle all user data
 */
data class InitUserData(

	@Expose
	@SerializedName("user")
	var user: UserDetail,

	@Expose
	@SerializedName("sleep")
	var sleep: ArrayList<Sleep>,
	@Expose
	@SerializedName("bp")
	var bloodPressure: ArrayList<BloodPressureData>,

	@Expose
	@SerializedName("activity")
	var activity: ArrayList<ActivityData>,

	@Expose
	@SerializedName("activity_ext")
	var activityGF: ArrayList<ActivityGFMeasurement>?,

	@Expose
	@SerializedName("weight")
	var weight: ArrayList<Weight>,

	@Expose
    @SerializedName("deviceList")
	var deviceList: ArrayList<UserDevice>?,

	@Expose
	@SerializedName("ekg")
	var ekgList: ArrayList<EKGRecordData>?,

	@Expose
	@SerializedName("temperature")
	var temperature: ArrayList<TemperatureResponse>,

	@Expose
	@SerializedName("oxygen")
	var oxygen: ArrayList<OxygenResponse>)
