/*
 * Realm-stored insight record holding type, numeric code, message id, title and message text.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class UserInsight : RealmObject() {

    var type: String? = null

    var typeCode: Int? = null

    var messageId: String? = null

    var title: String? = null

    var message: String? = null
}
