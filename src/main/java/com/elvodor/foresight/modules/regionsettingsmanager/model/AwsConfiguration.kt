/*
 * Maps the JSON "PROD" object to an AwsConfigFile, null when absent.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class AwsConfiguration(
    @SerializedName("PROD") val awsConfigFile: AwsConfigFile? = null
)
