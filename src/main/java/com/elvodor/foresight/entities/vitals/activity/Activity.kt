/*
 * Stores one activity record in Realm: device identity strings, several time values, sync flags
 * and optional links to child measure objects. Each child holds a total, a time range and a list
 * of ActivityDividedData slices, so readers walk from Activity to a child to its slices.
 */
package com.elvodor.foresight.entities.vitals.activity

import io.realm.RealmObject

/**
 * Left open because Realm model classes must be subclassable.
 */
open class Activity : RealmObject() {

    var deviceModel: String? = null

    var deviceLocalName: String? = null

    var deviceSerialID: String? = null

    var app: String? = null

    var timeZone: Long = 0

    var timeZoneDevice: Long = 0

    var sequenceNumber: Long = 0

    var startDate: Long = 0

    var localTime: Long = 0

    /**
     * Separate flags let each sync target be marked done on its own.
     */
    var isSynced: Boolean = false

    var isSyncedToGoogleFit: Boolean = false

    var isSyncedToSamsungHealth: Boolean = false

    var aerobicSteps: ActivityAerobicSteps? = null

    var calories: ActivityCalories? = null

    var distance: ActivityDistance? = null

    var fastSteps: ActivityFastSteps? = null

    var joggingSteps: ActivityJoggingSteps? = null

    var normalSteps: ActivityNormalSteps? = null

    var steps: ActivitySteps? = null

    /**
     * Starts at 1 rather than 0, as userNumberInDevice does.
     */
    var decisionFlag: Int = 1

    var targetSteps: Long = 0

    var targetAchivementRate: Float = 0.0f

    var userNumberInDevice: Int = 1

    var createdDate: Long = 0

    var updatedTimestamp: Long = 0

    var transferDate: Long = 0
}
