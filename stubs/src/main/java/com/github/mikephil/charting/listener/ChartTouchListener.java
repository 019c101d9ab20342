// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Taps select (and deselect) values, a drag scrolls the chart sideways; every gesture is passed on
 * to the chart's OnChartGestureListener. No zooming.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    private final BarLineChartBase<?> chart;
    private final GestureDetector detector;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private Highlight lastHighlighted;
    private float startX;
    private float startY;
    private float startTransX;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        this.chart = chart;
        this.detector = new GestureDetector(chart.getContext(), this);
    }

    public void setLastHighlighted(Highlight highlight) {
        lastHighlighted = highlight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            startTransX = chart.getViewPortHandler().getTransX();
            if (listener != null) listener.onChartGestureStart(event, lastGesture);
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) listener.onChartGestureEnd(event, lastGesture);
            if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartSingleTapped(e);
        if (!chart.isHighlightPerTapEnabled()) return false;
        Highlight h = chart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || h.equalTo(lastHighlighted)) {
            chart.highlightValue(null, true);
            lastHighlighted = null;
        } else {
            chart.highlightValue(h, true);
            lastHighlighted = h;
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        lastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartDoubleTapped(e);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartLongPressed(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!chart.isDragEnabled()) return false;
        lastGesture = ChartGesture.DRAG;
        if (chart.getParent() != null) chart.getParent().requestDisallowInterceptTouchEvent(true);
        // Only the horizontal distance from the touch-down point moves the chart; MPAndroidChart's
        // own drag can also translate it vertically.
        float dX = e2.getX() - startX;
        chart.getViewPortHandler().setTransX(startTransX + dX);
        chart.invalidate();
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartTranslate(e2, dX, e2.getY() - startY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only reports the fling: unlike MPAndroidChart's line and bar charts, which keep
        // scrolling after a drag when drag deceleration is on, nothing moves the chart here.
        lastGesture = ChartGesture.FLING;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        if (listener != null) listener.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
