/*
 * Gson target for one walkthrough entry; each field stays null when its key is absent.
 */
package com.elvodor.foresight.global.parsers.careteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CareTeamWalkThrough(

	@Expose
	@SerializedName("title")
	var title: String? = null,

	@Expose
	@SerializedName("image")
	var image: String? = null
)
