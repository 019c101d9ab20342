package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class PrivacyPolicy : RealmObject() {
    /**
     * key is non-null, unlike value, which may be null.
     */
    var key: String = ""
    var value: Int? = null

}
