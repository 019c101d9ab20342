/*
 * Reads the IndexValues.json asset and parses it with Gson into a HashMap from string keys to Int
 * values, anew on each call.
 */
package app.assetconfig

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.utils.extensions.readAssetsFile

object IndexValuesLoader {

    fun loadIndexValues(context: Context): HashMap<String, Int> {
        val jsonData = context.assets.readAssetsFile("IndexValues.json")
        val gson = Gson()
        return gson.fromJson(jsonData, object : TypeToken<HashMap<String, Int>>() {}.type)
    }

}
