/*
 * Holds a WatchModel under the JSON key "android"; unlike its sibling models it has no @Expose.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.SerializedName

data class Notification(@SerializedName("android")
                        var android: WatchModel? = null)
