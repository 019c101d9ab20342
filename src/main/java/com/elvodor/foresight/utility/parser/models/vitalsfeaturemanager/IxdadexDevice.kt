/*
 * Holds one device's integer values keyed by measurement name. Keys such as BP+EKG and MUSCLE+FAT
 * contain a plus sign and can only match through SerializedName.
 */
package com.elvodor.foresight.utility.parser.models.vitalsfeaturemanager

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each value is a nullable Int defaulting to null, so a missing or null key stays distinct from an
 * explicit 0.
 */
data class IxdadexDevice(

	@a_2
	@c_2("BP")
	var bp: Int? = null,

	@a_2
	@c_2("BP+EKG")
	var bpEkg: Int? = null,

	@a_2
	@c_2("EKG")
	var ekg: Int? = null,

	@a_2
	@c_2("ACTIVITY")
	var activity: Int? = null,

	@a_2
	@c_2("SLEEP")
	var sleep: Int? = null,

	@a_2
	@c_2("WEIGHT")
	var weight: Int? = null,

	@a_2
	@c_2("MUSCLE+FAT")
	var muscleAndfat: Int? = null,

	@a_2
	@c_2("TEMPERATURE")
	var temperature: Int? = null,

	@a_2
	@c_2("OXYGEN")
	var oxygen: Int? = null
)
