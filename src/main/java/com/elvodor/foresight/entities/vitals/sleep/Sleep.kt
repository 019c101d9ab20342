/*
 * Realm-persisted record of one sleep session, keyed by its start time, holding timing, movement,
 * efficiency and sleep-goal figures plus separate synchronization flags.
 */
package com.elvodor.foresight.entities.vitals.sleep

import com.elvodor.foresight.global.database.entities.vitals.BodyMotion
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Sleep: RealmObject() {
  var createdDate = 0L
  var updatedTimestamp = 0L

  //data common
  var date: Date? = null
  var onSetTime = 0L
  /**
   * Primary key: every stored session needs a distinct startDate, so two sessions starting at the
   * same instant cannot both be kept.
   */
  @PrimaryKey
  var startDate = 0L
  var endDate = 0L
  var timeZoneDevice = 0L      //「device」's the time zone
  //to label the data sequence
  @Suppress("PropertyName")
  var sequenceKey = 0
  var timeZone = 0L

  var highMovement: Long = 0L
  var lowMovement: Long = 0L
  var localStartTime = 0L
  var localEndTime = 0L
  var totalSleepTime: Long = 0L
  var efficiency = 0f
  /**
   * Null by default, so readers must handle a session that has no motion list.
   */
  var bodyMotionLevel: RealmList<BodyMotion>? = null
  var userNumberInDevice = 0

  @Suppress("PropertyName")
  var arousalDuringSleepTime: Long = 0L //arousaltime during sleep

  /**upload synchronization status */
  var isSynced = false

  var wakeUpMode = 0L
  var wakeTime = 0L
  /**
   * Each destination has its own flag, so one can be marked synced while another is not.
   */
  var isSyncedToGoogleFit = false
  //for sleep goal
  var timeInBed = 0L
  var sleepGoal = 0L
  var sleepGoalAchievement = 0f
  var deviceModel: String? = null
  var deviceLocalName: String? = null
  var deviceSerialID: String? = null
  var isSyncedToSamsungHealth = false
  var transferDate = 0L
}
