/*
 * Realm-persisted holder for one list of long values, which starts out empty.
 */
package com.elvodor.foresight.entities.vitals.sleep

import io.realm.RealmList
import io.realm.RealmObject

open class BodyMotion: RealmObject() {
  var value : RealmList<Long> = RealmList()
}
