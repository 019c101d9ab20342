/*
 * Stores morning and evening start and end times as separate hour and minute strings, each mapped
 * by Gson to a key equal to its property name.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.SerializedName as c_2

/**
 * These fields carry only SerializedName, not Expose, and nothing here checks that the strings are
 * numeric or in range.
 */
data class UserPrefTime(
        @c_2("morningStartHours")
        var morningStartHours: String? = null,
        @c_2("morningStartMinutes")
        var morningStartMinutes: String? = null,
        @c_2("morningEndHours")
        var morningEndHours: String? = null,
        @c_2("morningEndMinutes")
        var morningEndMinutes: String? = null,
        @c_2("eveningStartHours")
        var eveningStartHours: String? = null,
        @c_2("eveningStartMinutes")
        var eveningStartMinutes: String? = null,
        @c_2("eveningEndHours")
        var eveningEndHours: String? = null,
        @c_2("eveningEndMinutes")
        var eveningEndMinutes: String? = null
)
