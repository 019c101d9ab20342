/*
 * Gson model for the force-update response payload, holding the update and migrate decisions with
 * their messages and store links, the code validation flags, policy and medication-list versions,
 * two Long threshold values and a list of AppDetails entries in appSettings.
 */
package com.elvodor.foresight.global.datasource.network.forceupdate.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each field maps to the JSON key in its SerializedName, so updateStoreLink reads the key
 * "updatestoreLink". Only medicationListVersion and subscriptionPrompt have defaults, both null;
 * appSettings is nullable with no default, and subscriptionPrompt holds values of any type as Any
 * in a HashMap.
 */
data class ForceUpdateData(
    @Expose
    @SerializedName("evolvCodeValidation")
    var evolvCodeValidation: Boolean,
    @Expose
    @SerializedName("telehealthCodeValidation")
    var telehealthCodeValidation: Boolean,
    @Expose
    @SerializedName("currentStoreVersion")
    var currentStoreVersion: String,
    @Expose
    @SerializedName("forceUpdate")
    val forceUpdate: Boolean,
    @Expose
    @SerializedName("forceMigrate")
    val forceMigrate: Boolean,
    @Expose
    @SerializedName("forceUpdateMessage")
    val forceUpdateMessage: String,
    @Expose
    @SerializedName("forceMigrateMessage")
    val forceMigrateMessage: String,
    @Expose
    @SerializedName("updatestoreLink")
    val updateStoreLink: String,
    @Expose
    @SerializedName("migrateStoreLink")
    val migrateStoreLink: String,
    @Expose
    @SerializedName("policyVersion")
    val policyVersion: String,
    @Expose
    @SerializedName("appSettings")
    val appSettings: List<AppDetails>?,
    @Expose
    @SerializedName("vsThresholdDate")
    val vsThresholdDate: Long,
    @Expose
    @SerializedName("subscriptionAutoRenewThreshold")
    val subscriptionAutoRenewThreshold: Long,
    @Expose
    @SerializedName("medicationListVersion")
    val medicationListVersion: String?=null,
    @Expose
    @SerializedName("subscriptionPrompt")
    val subscriptionPrompt: HashMap<String, Any>? = null,
    @Expose
    @SerializedName("showStudyPolicy")
    val showStudyPolicy: Boolean,
)
