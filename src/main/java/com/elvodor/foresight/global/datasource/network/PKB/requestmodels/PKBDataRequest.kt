package com.elvodor.foresight.global.datasource.network.PKB.requestmodels

import com.google.gson.s.c

import java.util.ArrayList

/**
 * Unset dates default to 0 and pref to an empty list, never null.
 */
data class PKBDataRequest(
    @c("linked")
    var linked: String? = null,

    @c("linkedDt")
    var linkedDate: Long = 0,

    @c("unlinkedDt")
    var unlinkedDate: Long = 0,

    @c("pref")
    var pref: ArrayList<String> = ArrayList(),

    @c("tokens")
    var tokens: PKBToken? = null
)
