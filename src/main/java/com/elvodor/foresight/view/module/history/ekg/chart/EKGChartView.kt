/*
 * Extends the rhythm strip view with setters that turn app-level values into its filter, display
 * mode, scale and inversion properties. setData maps an EKGRecording to the strip's record type
 * and then applies the recording's stored filter setting, so a later setEnhanced call overrides
 * it.
 */
package com.elvodor.foresight.view.module.history.ekg.chart

import android.content.Context
import android.util.AttributeSet
import com.evdabex.api.FilterType
import com.evdabex.view.RhythmStripView
import com.elvodor.foresight.entities.ekg.EKGRecording
import ec.EKGRecordingMapper

class EKGChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RhythmStripView(context, attrs, defStyleAttr) {

    private fun setGraphEnhancedState(record: EKGRecording) {
        record.config?.filterType?.let {
            // A filter type of 1 selects the enhanced filter and any other value the original one;
            // a null config or filterType leaves the current filter unchanged.
            setEnhanced(it.toInt() == 1)
        }
    }

    fun setData(ekgRecord: EKGRecording) {
        ecgRecord = EKGRecordingMapper.mapToEcgRecord(ekgRecord)
        setGraphEnhancedState(ekgRecord)
    }

    fun setEnhanced(isEnhanced: Boolean) {
        filterType = if (isEnhanced) {
            FilterType.ENHANCED
        } else {
            FilterType.ORIGINAL
        }
    }

    fun setScrollEnabled(isEnabled: Boolean) {
        displayMode = if (isEnabled) {
            DisplayMode.FULL
        } else {
            DisplayMode.PREVIEW
        }
    }

    fun setScale(scale: Float) {
        graphScale = scale
    }

    fun setToggle(isToggle: Boolean) {
        inverted = isToggle
    }

}
