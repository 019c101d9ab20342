/*
 * Cognito pool id and region from the Default entry; each stays null when its key is absent.
 */
package com.elvodor.foresight.global.parsers.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CognitoIdentityDefault (
    @SerializedName("PoolId") @Expose   var poolId: String? = null,
    @SerializedName("Region") @Expose   var region: String? = null
)
