/*
 * Care team member stored in Realm and keyed by email, so one email maps to one record. shareInfo
 * links CareTeamVitalOption records.
 */
package com.elvodor.foresight.global.database.entities.careteam

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CareTeamMember : RealmObject() {

    var careGiverId: String = ""

    @PrimaryKey
    var email: String = ""

    var frequency: String = ""
    var name: String = ""
    var status: String = ""
    var shareInfo: RealmList<CareTeamVitalOption> = RealmList()
}
