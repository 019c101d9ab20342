// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's content area and its horizontal zoom (scaleX) and scroll (transX, pixels). */
public class ViewPortHandler {
    final RectF content = new RectF();
    float chartWidth;
    float chartHeight;
    float scaleX = 1f;
    float transX;
    float minScaleX = 1f;
    float maxScaleX = Float.MAX_VALUE;
    float dragOffsetX;

    public void setChartDimens(float width, float height) {
        // Only the sizes are stored, so the content rectangle keeps its old bounds until
        // restrainViewPort is called again; the library re-applies the current offsets here.
        chartWidth = width;
        chartHeight = height;
    }

    public boolean hasChartDimens() {
        return chartWidth > 0 && chartHeight > 0;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        content.set(left, top, chartWidth - right, chartHeight - bottom);
    }

    public RectF getContentRect() {
        return content;
    }

    public float contentLeft() {
        return content.left;
    }

    public float contentRight() {
        return content.right;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentBottom() {
        return content.bottom;
    }

    public float contentWidth() {
        return content.width();
    }

    public float contentHeight() {
        return content.height();
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public boolean isInBoundsY(float y) {
        return y >= content.top - 0.01f && y <= content.bottom + 0.01f;
    }

    public boolean isInBoundsX(float x) {
        return x >= content.left - 0.01f && x <= content.right + 0.01f;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getTransX() {
        return transX;
    }

    public void setScaleLimits(float min, float max) {
        minScaleX = Math.max(1f, min);
        maxScaleX = Math.max(minScaleX, max);
        setScaleX(scaleX);
    }

    public void setScaleX(float scale) {
        scaleX = Math.min(Math.max(scale, minScaleX), maxScaleX);
        setTransX(transX);
    }

    public float getDragOffsetX() {
        return dragOffsetX;
    }

    public void setDragOffsetX(float offset) {
        dragOffsetX = offset;
    }

    /** Keeps the scaled content covering the viewport, give or take the drag offset. */
    public void setTransX(float trans) {
        float overflow = content.width() * scaleX - content.width();
        transX = Math.min(Math.max(trans, -overflow - dragOffsetX), dragOffsetX);
    }

    public void fitScreen() {
        minScaleX = 1f;
        maxScaleX = Float.MAX_VALUE;
        scaleX = 1f;
        transX = 0f;
    }
}
