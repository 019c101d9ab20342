package com.elvodor.foresight.global.chart.gestures

import android.graphics.RectF
import android.view.MotionEvent

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.elvodor.foresight.global.chart.ForesightBarChartView

/**
 * Base for bar chart gesture handling. Chart gestures become calls on the interaction listener,
 * and the tap handler adds a check that the tap is on a bar.
 */
abstract class BarChartGestureListener(
    private val chartView: ForesightBarChartView,
    private val chartInteractionListener: BarChartInteractionListener
) : OnChartGestureListener {

    /**
     * Callbacks when a touch-gesture has started on the chart.
     *
     * @param motionEvent
     * @param lastPerformedGesture
     */
    override fun onChartGestureStart(motionEvent: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        // no need to implement
    }

    /**
     * Callback when the chart is longpressed.
     *
     * @param motionEvent
     */
    override fun onChartLongPressed(motionEvent: MotionEvent) {
        // The touch may miss every entry, so the entry passed on can be null.
        val tappedBarEntry = chartView.getEntryByTouchPoint(motionEvent.x, motionEvent.y)
        val position = chartView.getPosition(tappedBarEntry, YAxis.AxisDependency.LEFT)
        chartInteractionListener.onBarLongPressed(tappedBarEntry, position)
    }

    /**
     * Callbacks when a touch-gesture has ended on the chart (ACTION_UP, ACTION_CANCEL).
     *
     * @param motionEvent
     * @param lastPerformedGesture
     */
    override fun onChartGestureEnd(motionEvent: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
        // Only drag, fling or scroll endings report onGestureEnded. Taps and long presses end
        // without it.
        if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG || lastPerformedGesture == ChartTouchListener.ChartGesture.FLING || motionEvent.action == MotionEvent.ACTION_SCROLL) {
            chartInteractionListener.onGestureEnded()
        }
    }

    /**
     * Callback that is called when a user taps (single) on the chart.
     *
     * @param motionEvent
     */
    override fun onChartSingleTapped(motionEvent: MotionEvent) {
        // The positional onBarTapped fires on every tap, including taps outside any bar and taps
        // where the entry is null.
        val tappedBarEntry = chartView.getEntryByTouchPoint(motionEvent.x, motionEvent.y)
        val position = chartView.getPosition(tappedBarEntry, YAxis.AxisDependency.LEFT)
        chartInteractionListener.onBarTapped(tappedBarEntry, position)

        //ensure that where the user has tapped on touches within the bounds of the bar height
        val highlight = chartView.getHighlightByTouchPoint(motionEvent.x, motionEvent.y)
        // The entry-only onBarTapped follows only when both an entry and a highlight were found,
        // so a tap on a bar gets two callbacks.
        if (tappedBarEntry != null && highlight != null) {
            // Screen y grows downward, so a highlight y above the touch y means the tap landed
            // above the top of the bar.
            if (highlight.yPx > motionEvent.y) return
            val rect = RectF()
            // Entries on this chart must be BarEntry. Any other Entry type fails this cast.
            chartView.getBarBounds(tappedBarEntry as BarEntry, rect)
            // The vertical check alone would accept taps beside a bar, so the tap must also fall
            // between the bar's left and right edges.
            if (motionEvent.x < rect.left || motionEvent.x > rect.right) return
            chartInteractionListener.onBarTapped(tappedBarEntry)
        }
    }

    /**
     * Callbacks when the chart is swiped or transformed.
     *
     * @param motionEvent
     * @param dX the distance in pixels the chart has been swiped along the x-axis
     * @param dY the distance in pixels the chart has been swiped along the y-axis
     */
    override fun onChartTranslate(motionEvent: MotionEvent, dX: Float, dY: Float) {
        // Unlike the line chart, a translate only notifies. No view flags are reset.
        chartInteractionListener.onChartTranslated()
    }

    /**
     * Callbacks when the chart is double-tapped.
     *
     * @param motionEvent
     */
    override fun onChartDoubleTapped(motionEvent: MotionEvent) {
        // no need to implement
    }

    /**
     * Callbacks when the chart is flung by a fast swipe. From ACTION_DOWN to ACTION_UP in a velocity high enough to fling.
     *
     * @param motionEvent1 The ACTION_DOWN motion event.
     * @param motionEvent2 The ACTION_UP motion event.
     * @param velocityX   The X velocity in pixels per second.
     * @param velocityY   The Y velocity in pixels per second.
     */
    override fun onChartFling(motionEvent1: MotionEvent, motionEvent2: MotionEvent, velocityX: Float, velocityY: Float) {
        // no need to implement
    }

    /**
     * Callbacks then the chart is scaled / zoomed via pinch zoom / double-tap.
     *
     * @param motionEvent
     * @param scaleX scalefactor on the x-axis
     * @param scaleY scalefactor on the y-axis
     */
    override fun onChartScale(motionEvent: MotionEvent, scaleX: Float, scaleY: Float) {
        // no need to implement
    }

    /**
     * Adds an entry-only tap callback, called only for taps inside a bar's bounds. It does nothing
     * unless overridden.
     */
    interface BarChartInteractionListener : LineChartGestureListener.LineChartInteractionListener {
        /**
         * Callback when a tap lands within the bounds of a bar
         *
         * @param entry the entry that was tapped
         */
        fun onBarTapped(entry: Entry) {
            // no need to implement
        }
    }
}
