/*
 * Receives job results for the temperature history fragment. updateList posts hiding of the empty
 * view to the UI thread, copies the temperatures and gives them to the view model's chartUpdater.
 * onEmptyState leaves the choice between chart and empty view to callShowChartOrEmpty.
 */
package com.elvodor.foresight.view.module.history.temperature

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.elvodor.foresight.entities.vitals.Temperature
import callbacks.JobCallback
import com.elvodor.foresight.global.utils.extensions.hide

class ListUpdateCallback(
    private val temperatures: ArrayList<Temperature>,
    private val fragment: TemperatureHistoryFragment
    ) : JobCallback {
    override fun updateList() {
        // Only the hide is posted; the chart update below runs on the calling thread without
        // waiting for it.
        ThreadUtils.runOnUiThread {
            hideEmptyView()
        }
        // Passes a new list, so adding to or removing from temperatures afterwards does not change
        // what the chart holds.
        val newTunedList = ArrayList<Temperature>()
        newTunedList.addAll(temperatures)

        fragment.apply {
            val vm = temperatureHistoryViewModel
            // Both branches use the same chartUpdater; the first argument is 0 for Celsius and 1
            // otherwise, and a null updater skips the update.
            if(vm.isCelsius) {
                val celsiusChartUpdater = vm.chartUpdater
                celsiusChartUpdater?.apply {
                    updateChart(0, newTunedList, displayUnit = vm.displayUnit)
                }
            }  else { // it is fahrenheit
                val fahrenheitChartUpdater = vm.chartUpdater
                fahrenheitChartUpdater?.apply {
                    updateChart(1, newTunedList, displayUnit = vm.displayUnit)
                }
            }
        }
    }

    private fun hideEmptyView() {
        fragment.apply {
            binding.llEmpty.hide()
        }
    }

    override fun onEmptyState() {
        fragment.callShowChartOrEmpty()
    }
}
