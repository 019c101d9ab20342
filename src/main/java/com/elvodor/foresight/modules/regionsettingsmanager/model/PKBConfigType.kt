/*
 * ApiConfigType subtype read by Gson that carries an optional CLIENT_ID string.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class PKBConfigType(

    @SerializedName("CLIENT_ID")
    val clientId: String? = null

) : ApiConfigType()
