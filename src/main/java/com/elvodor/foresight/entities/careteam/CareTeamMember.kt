/*
 * Stores one care team member in Realm. The init block sets every string to empty and creates an
 * empty list of shared vital options, so no field starts null.
 */
package com.elvodor.foresight.entities.careteam

import io.realm.RealmList
import io.realm.RealmObject

open class CareTeamMember : RealmObject() {
    var name: String
    var email: String
    var status: String
    var careGiverId: String
    var frequency: String
    var shareInfo: RealmList<CareTeamVitalOption>

    init {
        email = ""
        careGiverId = ""
        status = ""
        frequency = ""
        name = ""
        shareInfo = RealmList<CareTeamVitalOption>()
    }

}
