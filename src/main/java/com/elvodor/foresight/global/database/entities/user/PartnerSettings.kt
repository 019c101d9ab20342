/*
 * Realm-stored wrapper holding one optional PKBDataSettings link, which stays null until assigned.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class PartnerSettings : RealmObject() {

    var pkb : PKBDataSettings?= null
}
