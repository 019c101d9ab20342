/*
 * Realm-stored partner data settings: a list of preference strings, an optional linked string, and
 * linkedDate and unlinkedDate values starting at 0.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject

open class PKBDataSettings : RealmObject() {

    var pref : RealmList<String> = RealmList()
    var linked : String?= null
    var linkedDate : Long= 0
    var unlinkedDate : Long = 0
}
