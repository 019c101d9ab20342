/*
 * Maps each JSON device key, from HG to NONE, to its own IxdadexDevice. Because every field
 * carries the aliased SerializedName annotation, the JSON key text, not the Kotlin property name,
 * decides which field is filled.
 */
package com.elvodor.foresight.utility.parser.models.vitalsfeaturemanager

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All nine properties share one type, so every device entry has the same shape, and any key
 * missing from the input keeps its null default.
 */
data class Devices(

	@a_2
	@c_2("HG")
	var hg: IxdadexDevice? = null,

	@a_2
	@c_2("BCM")
	var bcm: IxdadexDevice? = null,

	@a_2
	@c_2("WEIGHT_SCALE")
	var weightScale: IxdadexDevice? = null,

	@a_2
	@c_2("COMPLETE")
	var complete: IxdadexDevice? = null,

	@a_2
	@c_2("EKG")
	var ekg: IxdadexDevice? = null,

	@a_2
	@c_2("BP")
	var bp: IxdadexDevice? = null,

	@a_2
	@c_2("THERMOMETER")
	var thermometer: IxdadexDevice? = null,

	@a_2
	@c_2("OXIMETER")
	var oximeter: IxdadexDevice? = null,

	@a_2
	@c_2("NONE")
	var none: IxdadexDevice? = null
)
