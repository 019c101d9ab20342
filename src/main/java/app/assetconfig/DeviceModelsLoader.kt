/*
 * Reads the OCGlobalDeviceModels.json asset as text and has Gson turn it into an
 * OcGlobalDeviceModels, building a new Gson on every call.
 */
package app.assetconfig

import android.content.Context
import app.assetconfig.model.OcGlobalDeviceModels
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.utils.extensions.readAssetsFile

object DeviceModelsLoader {

    fun loadDeviceModels(context: Context): OcGlobalDeviceModels {
        val jsonData = context.assets.readAssetsFile("OCGlobalDeviceModels.json")
        val gson = Gson()
        return gson.fromJson(jsonData, object : TypeToken<OcGlobalDeviceModels>() {}.type)
    }

}
