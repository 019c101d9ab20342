/*
 * Request body carrying a profile image string under the key "profileImage", extending
 * BaseRequestBody.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody

/**
 * The image string is required and non-null.
 */
data class ProfileImageRequest (@SerializedName("profileImage")
                                var profileImage: String):BaseRequestBody()
