package com.zalrelio.android.entity

/**
 * Take event with schedule time & event time
 *
 */
data class TakeEvent(
    val scheduleTime: Long,
    val eventTime: Long
)
