package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * history and future share one type, so a field added to IxdadexConnectMigrate appears in both.
 */
data class IxdadexConnectSync(

    @a_2
    @c_2("history")
    var history: IxdadexConnectMigrate,

    @a_2
    @c_2("future")
    var future: IxdadexConnectMigrate
)
