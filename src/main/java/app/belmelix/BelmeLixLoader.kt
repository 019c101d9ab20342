/*
 * Reads the raw device_matrix resource as text through the application context and parses it with
 * Gson into a BelmeLix, reading and parsing again on every call.
 */
package app.belmelix

import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.readText
import com.elvodor.foresight.global.vitalsfeaturemanager.parser.model.BelmeLix
import com.elvodor.omronconnect.R

object BelmeLixLoader {

  fun loadBelmeLix(): BelmeLix {
    val resources = ForesightApplication.appContext.resources
    val devicesInfoJsonString = resources.readText(R.raw.device_matrix)
    val gson = Gson()
    return gson.fromJson(devicesInfoJsonString, BelmeLix::class.java) as BelmeLix
  }
}
