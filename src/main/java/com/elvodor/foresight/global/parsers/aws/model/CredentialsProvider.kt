/*
 * Maps the CredentialsProvider JSON object, whose only nested key bound here is CognitoIdentity.
 */
package com.elvodor.foresight.global.parsers.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CredentialsProvider (
    @SerializedName("CognitoIdentity") @Expose   var cognitoIdentity: CognitoIdentity? = null
)
