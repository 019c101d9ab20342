/*
 * Shows an EKGRecording in the inherited rhythm strip view. setData converts the recording with
 * EkgReportHelper and hands it to setEcgRecord, then picks the enhanced or original filter from
 * the recording's config. The other setters only map simple arguments onto inherited properties.
 */
package com.elvodor.foresight.global.utils.uicomponents.ekgchart

import android.content.Context
import android.util.AttributeSet
import com.evdabex.api.FilterType
import com.evdabex.view.RhythmStripView
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import app.ecg.mapper.EkgReportHelper

class EKGChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RhythmStripView(context, attrs, defStyle) {

    /**
     * When config or its filterType is null, the current filter stays as it is. Any value other
     * than 1, for example 0 or 2, selects ORIGINAL.
     */
    private fun setGraphEnhancedState(ekgData: EKGRecording) {
        val filterType = ekgData.config?.filterType
        filterType?.let {
            // filter type 1 marks an enhanced recording
            setEnhanced(it.toInt() == 1)
        }
    }

    fun setData(ekgRecord: EKGRecording) {
        setEcgRecord(EkgReportHelper.convertToEvdaBexEcg(ekgRecord))
        setGraphEnhancedState(ekgRecord)
    }

    /**
     * The only place filterType is assigned: true gives ENHANCED and false gives ORIGINAL.
     */
    fun setEnhanced(isEnhanced: Boolean) {
        filterType = if(isEnhanced) FilterType.ENHANCED else FilterType.ORIGINAL
    }

    fun setToggle(invert: Boolean) {
        isInverted = invert
    }

    fun setScale(scale: Float) {
        graphScale = scale
    }

    /**
     * true selects DisplayMode.FULL and false selects DisplayMode.PREVIEW.
     */
    fun setScrollEnabled(mode: Boolean) {
        displayMode = if(mode) DisplayMode.FULL else DisplayMode.PREVIEW
    }
}
