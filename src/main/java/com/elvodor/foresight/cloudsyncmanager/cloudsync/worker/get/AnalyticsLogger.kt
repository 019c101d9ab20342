package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

/** The requests the worker has in flight, by kind: an entry is added when one starts and removed when it ends. */
object AnalyticsLogger {
    private val vitalsRequests = mutableListOf<String>()
    private val medicationRequests = mutableListOf<String>()

    fun getVitalsRequests(): MutableList<String> = vitalsRequests

    fun getMedicationRequests(): MutableList<String> = medicationRequests
}
