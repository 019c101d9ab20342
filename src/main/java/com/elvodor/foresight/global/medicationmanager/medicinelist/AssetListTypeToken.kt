/*
 * Subclassing captures List<Medicine>, so Gson knows the element type despite erasure.
 */
package com.elvodor.foresight.global.medicationmanager.medicinelist

import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.medicationmanager.model.Medicine

class AssetListTypeToken: TypeToken<List<Medicine>>() {
}
