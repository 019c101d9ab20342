package app.resource.ids

import com.elvodor.omronconnect.R

/**
 * The styleable attribute arrays of the app's custom views, under the names the views read them
 * by. The views take attributes by index, so each array keeps its attributes in name order.
 */
object StyleableAttrs {
    @JvmField val BPValueView: IntArray = R.styleable.BPValueView
    @JvmField val DateSliderView: IntArray = R.styleable.DateSliderView
    @JvmField val DateTabSelectionHistoryValueView: IntArray = R.styleable.DateTabSelectionHistoryValueView
    @JvmField val DropDownView: IntArray = R.styleable.DropDownView
    @JvmField val EKGSeverityLevelView: IntArray = R.styleable.EKGSeverityLevelView
    @JvmField val InsightsSnapshotView: IntArray = R.styleable.InsightsSnapshotView
    @JvmField val TitleSubtitleView: IntArray = R.styleable.TitleSubtitleView
    @JvmField val ToggleButtonView: IntArray = R.styleable.ToggleButtonView
}
