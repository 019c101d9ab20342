/*
 * A mutable, Serializable holder for the icon paths, texts, button type, gravity, sync outcome and
 * connectivity mode of a sync-result dialog.
 */
package com.elvodor.foresight.view.module.home

import com.elvodor.connectivitylibrary.enums.ConnectivityMode
import java.io.Serializable

/**
 * Every field may be omitted and then defaults to null, except isSyncSuccess, which defaults to
 * true, and deviceSeries, which defaults to other.
 */
data class SyncUnsuccessfulDialogModel(

    var largeIconPath: String? = null,
    var deviceBackIconPath: String? = null,

    var errorMessage: String? = null,
    var cancelText: String? = null,
    var tryAgainText: String? = null,
    var dataTransferButtonType: String? = null,
    var isSyncSuccess: Boolean = true,
    var title: String? = null,
    var message: String? = null,
    var textGravity: String? = null,
    var deviceSeries: String = "other",
    var connectivityMode: ConnectivityMode? = null,
) : Serializable
