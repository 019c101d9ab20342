/*
 * Supplies the three device-series instruction strings in a fixed order. The getter builds a new
 * list from string resources on every access. It reads them through the application singleton
 * rather than the Application passed to the constructor.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.omronconnect.R

class DeviceSeriesInstructionViewModel(application: Application) : AndroidViewModel(application) {

    val instructions: ArrayList<String>
        get() {
            val instructions = arrayListOf<String>()
            val application: Context = ForesightApplication.instance
            instructions.add(application.getString(R.string.device_series_instruction_one))
            instructions.add(application.getString(R.string.device_series_instruction_two))
            instructions.add(application.getString(R.string.device_series_instruction_three))

            return instructions
        }
}
