/*
 * Gson model for the root JSON object: a DEVICES object of per-device entries and a DISABLE_RULES
 * string list, both left null when absent.
 */
package com.elvodor.foresight.utility.parser.models.vitalsfeaturemanager

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class BelmeLix(

	@a_2
	@c_2("DEVICES")
	var devices: Devices? = null,

	@a_2
	@c_2("DISABLE_RULES")
	var disableRules: List<String?>? = null
)
