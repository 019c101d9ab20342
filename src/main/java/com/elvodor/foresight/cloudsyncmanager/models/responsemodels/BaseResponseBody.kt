/*
 * Holds the status fields that the response models extend; success stays false unless it is set.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

open class BaseResponseBody {
    var success: Boolean = false

    var message: String? = null

    var error: String? = null

    var errorCode: String? = null

    var lastSyncedTime: Long? = null

    var underMaintenance: Boolean? = false
}
