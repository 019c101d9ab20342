package com.elvodor.foresight.utility.parser.models.vitalsfeaturemanager

import n8.a_2
import n8.c_2

/**
 * Both fields and every disableRules entry may be null, so check each before use.
 */
data class BelmeLix(

	@a_2
	@c_2("DEVICES")
	var devices: Devices? = null,

	@a_2
	@c_2("DISABLE_RULES")
	var disableRules: List<String?>? = null
)
