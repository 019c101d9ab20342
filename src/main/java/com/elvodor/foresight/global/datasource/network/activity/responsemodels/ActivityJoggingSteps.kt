/*
 * Jogging-steps activity record that declares no members beyond ActivityBase.
 */
package com.elvodor.foresight.global.datasource.network.activity.responsemodels

class ActivityJoggingSteps : ActivityBase()
