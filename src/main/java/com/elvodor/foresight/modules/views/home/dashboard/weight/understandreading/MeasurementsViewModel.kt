/*
 * Supplies the content for the weight-reading explanation screens by passing the application
 * context to two parsers: one returns an ordered list of measurement items, the other a map of
 * tips keyed by string.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.understandreading.MeasurementsParser
import com.elvodor.foresight.global.parsers.understandreading.MeasurementsTipsParser
import com.elvodor.foresight.global.parsers.understandreading.model.MeasurementTipItem
import com.elvodor.foresight.global.parsers.understandreading.model.MeasurementsItem

class MeasurementsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The context comes from the application singleton rather than the constructor argument, and
     * the view model stores no parsed result, so each getter runs its parser again on every call.
     */
    private val appContext: Context = ForesightApplication.getAppContext()

    fun getMeasurementsItems(): ArrayList<MeasurementsItem> {
        return MeasurementsParser.parse(appContext)
    }

    fun getMeasurementTips(): HashMap<String, MeasurementTipItem> {
        return MeasurementsTipsParser.parse(appContext)
    }

}
