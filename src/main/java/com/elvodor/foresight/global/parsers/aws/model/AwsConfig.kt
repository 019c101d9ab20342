/*
 * Root of the object tree Gson builds from the AWS asset JSON; each property binds one top-level
 * key named by @SerializedName.
 */
package com.elvodor.foresight.global.parsers.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key absent from the JSON leaves that field
 * null instead of failing.
 */
data class AwsConfig(
    @SerializedName("UserAgent") @Expose var userAgent      : String?              = null,
    @SerializedName("Version") @Expose                     var version: String? = null,
    @SerializedName("CredentialsProvider") @Expose           var credentialsProvider: CredentialsProvider? = null,
    @SerializedName("PinpointAnalytics") @Expose             var pinpointAnalytics: PinpointAnalytics? = null,
    @SerializedName("PinpointTargeting") @Expose             var pinpointTargeting: PinpointTargeting? = null
)
