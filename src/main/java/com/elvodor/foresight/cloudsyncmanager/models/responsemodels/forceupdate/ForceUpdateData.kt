/*
 * Carries the data object of the force-update response as Gson maps it from JSON: store versions,
 * force-update and migrate flags with their messages and links, code-validation and policy
 * switches, two thresholds, and the nested appSettings list. Each property takes its value from
 * the key named in its SerializedName annotation, and Expose marks it for Gson.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.forceupdate

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * JSON keys match the property names except for updateStoreLink, which reads the key
 * updatestoreLink with a lowercase s; subscriptionPrompt is kept as an untyped map.
 */
data class ForceUpdateData(
    @a_2
    @c_2("evolvCodeValidation")
    var evolvCodeValidation: Boolean,
    @a_2
    @c_2("telehealthCodeValidation")
    var telehealthCodeValidation: Boolean,
    @a_2
    @c_2("currentStoreVersion")
    var currentStoreVersion: String,
    @a_2
    @c_2("minimumStoreVersion")
    var minimumStoreVersion: String? = null,
    @a_2
    @c_2("forceUpdate")
    val forceUpdate: Boolean,
    @a_2
    @c_2("forceMigrate")
    val forceMigrate: Boolean,
    @a_2
    @c_2("forceUpdateMessage")
    val forceUpdateMessage: String,
    @a_2
    @c_2("forceMigrateMessage")
    val forceMigrateMessage: String,
    @a_2
    @c_2("updatestoreLink")
    val updateStoreLink: String,
    @a_2
    @c_2("migrateStoreLink")
    val migrateStoreLink: String,
    @a_2
    @c_2("policyVersion")
    val policyVersion: String,
    @a_2
    @c_2("appSettings")
    val appSettings: List<AppDetails>?,
    @a_2
    @c_2("vsThresholdDate")
    val vsThresholdDate: Long,
    @a_2
    @c_2("subscriptionAutoRenewThreshold")
    val subscriptionAutoRenewThreshold: Long,
    @a_2
    @c_2("medicationListVersion")
    val medicationListVersion: String? = null,
    @a_2
    @c_2("subscriptionPrompt")
    val subscriptionPrompt: HashMap<String, Any>? = null,
    @a_2
    @c_2("showStudyPolicy")
    val showStudyPolicy: Boolean,
)
