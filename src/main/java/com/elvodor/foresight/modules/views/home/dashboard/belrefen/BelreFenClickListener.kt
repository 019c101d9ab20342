/*
 * Logs an analytics action, then tells the adapter's listener which overview to open for a tapped
 * ECG item. With a recording device and a listener set, the device type picks 102 or 103.
 * Otherwise the menu option list decides.
 */
package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.view.View
import app.analytics.AnalyticsTracker
import app.options.MenuOptionManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording

internal class BelreFenClickListener constructor(
    private val view: View,
    private val recording: EKGRecording?,
    private val adapter: BelreFenAdapter,
    ekgViewHolder: BelreFenAdapter.EkgViewHolder
) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
        AnalyticsTracker.trackScreenAction("DASHBOARD_DAILY_OVERVIEW_SCREEN", "DASHBOARD_DAILY_OVERVIEW_ITEM_SELECT_ACTION")
        val device = recording?.device
        if (device != null && adapter.listener != null) {
            // In this branch only the ACKDeviceTypeSakuraOne device type gives 102; any other
            // device type gives 103.
            if (device.deviceType == "ACKDeviceTypeSakuraOne") {
                adapter.listener?.onOverviewSelected(102)
            } else {
                adapter.listener?.onOverviewSelected(103)
            }
        } else  {
            val overviewItems = MenuOptionManager.getOverviewItems()
            // 102 wins when both ids are offered; when neither is offered, nothing is selected.
            if (overviewItems.any { it.id == 102 }){
                adapter.listener?.onOverviewSelected(102)
            }else if (overviewItems.any { it.id == 103 }){
                adapter.listener?.onOverviewSelected(103)
            }
        }
    }
}
