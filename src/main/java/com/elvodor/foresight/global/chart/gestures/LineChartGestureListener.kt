package com.elvodor.foresight.global.chart.gestures

import android.view.MotionEvent

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.utils.MPPointF
import com.elvodor.foresight.global.chart.ForesightLineChartView

/**
 * Base for line chart gesture handling. Chart gestures become calls on the interaction listener
 * without any bar bounds check.
 */
abstract class LineChartGestureListener(
    private val chartView: ForesightLineChartView,
    private val chartInteractionListener: LineChartInteractionListener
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
        // Nothing is filtered here, so a long press away from any point passes a null entry.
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
        // Every tap is reported, whether or not an entry was hit.
        val tappedBarEntry = chartView.getEntryByTouchPoint(motionEvent.x, motionEvent.y)
        val position = chartView.getPosition(tappedBarEntry, YAxis.AxisDependency.LEFT)
        chartInteractionListener.onBarTapped(tappedBarEntry, position)
    }

    /**
     * Callbacks when the chart is swiped or transformed.
     *
     * @param motionEvent
     * @param dX the distance in pixels the chart has been swiped along the x-axis
     * @param dY the distance in pixels the chart has been swiped along the y-axis
     */
    override fun onChartTranslate(motionEvent: MotionEvent, dX: Float, dY: Float) {
        chartInteractionListener.onChartTranslated()
        // Each translate event clears isRotation and loading on the view before the direction
        // check.
        chartView.isRotation = false
        chartView.loading = false
        // dX is the horizontal distance moved. Zero or negative movement never triggers
        // onTranslateLeft, and it fires again on every positive translate event during a drag.
        if (dX > 0) {
            chartInteractionListener.onTranslateLeft()
        }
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
     * Implementers must handle long press, tap and translate. onTranslateLeft and onGestureEnded
     * do nothing unless overridden.
     */
    interface LineChartInteractionListener {
        /**
         * Callback when the chart has been longpressed
         *
         * @param tappedBarEntry the entry that was tapped
         * @param position chart view x, y position tuple
         */
        fun onBarLongPressed(tappedBarEntry: Entry?, position: MPPointF?)

        /**
         * Callback when the user is translating (scrolling) the chart
         */
        fun onChartTranslated()

        /**
         * Callback when the chart is translated by a positive x distance
         */
        fun onTranslateLeft() {
            // no need to implement
        }

        /**
         * Callback when a bar is tapped
         *
         * @param tappedBarEntry the entry that was tapped
         * @param position chart view x, y position tuple
         */
        fun onBarTapped(tappedBarEntry: Entry?, position: MPPointF?)

        /**
         * Callback when a drag, fling or scroll gesture has ended
         */
        fun onGestureEnded() {
            // no need to implement
        }
    }
}
