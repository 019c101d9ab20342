package app.migration.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/*
* Parcelable state of the data migration, including the alert content to show.
* */
@Parcelize
data class MigrationState (

    var isMigrationPromptRequired : Boolean = false,
    var isCloudMigratingUser : Boolean = false,
    var isOfflineMigratingUser : Boolean = false,
    var migrationFailure : Boolean = false,
    var dataMigrationStatus : Int = -1,
    var isOcGlobalappDisabled : Boolean = false,
    var ocDisablingFailed : Boolean = false,
    var isFromProfile : Boolean = false,
    var dataMigrationComplete : Boolean = false,
    var dataTransferInProcess: Boolean = false,
    var title: String? = null,
    var message: String? = null,
    var alertImage: Int? = null,
    var bottomButtonLabel: String? = null,
    var buttonAction: String? = null


) : Parcelable {

}
