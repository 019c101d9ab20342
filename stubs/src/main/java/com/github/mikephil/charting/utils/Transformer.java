// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.utils;

/** Maps values to pixels (and back) for one y axis, through the viewport's zoom and scroll. */
public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float deltaX = 1f;
    private float yMin;
    private float deltaY = 1f;
    private boolean inverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin, boolean inverted) {
        this.xMin = xChartMin;
        this.deltaX = deltaX == 0f ? 1f : deltaX;
        this.deltaY = deltaY == 0f ? 1f : deltaY;
        this.yMin = yChartMin;
        this.inverted = inverted;
    }

    /** Turns interleaved x, y value pairs into pixel positions in place. */
    public void pointValuesToPixel(float[] pts) {
        ViewPortHandler v = viewPortHandler;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = v.contentLeft() + (pts[i] - xMin) / deltaX * v.contentWidth() * v.scaleX + v.transX;
            float fraction = (pts[i + 1] - yMin) / deltaY;
            pts[i + 1] = inverted ? v.contentTop() + fraction * v.contentHeight()
                    : v.contentBottom() - fraction * v.contentHeight();
        }
    }

    /** Turns interleaved pixel pairs into values in place. */
    public void pixelsToValue(float[] pts) {
        ViewPortHandler v = viewPortHandler;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            float width = v.contentWidth() * v.scaleX;
            pts[i] = xMin + (pts[i] - v.contentLeft() - v.transX) / (width == 0f ? 1f : width) * deltaX;
            float height = v.contentHeight() == 0f ? 1f : v.contentHeight();
            float fraction = inverted ? (pts[i + 1] - v.contentTop()) / height : (v.contentBottom() - pts[i + 1]) / height;
            pts[i + 1] = yMin + fraction * deltaY;
        }
    }

    public MPPointF getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointF(pts[0], pts[1]);
    }

    public MPPointF getValuesByTouchPoint(float x, float y) {
        float[] pts = {x, y};
        pixelsToValue(pts);
        return new MPPointF(pts[0], pts[1]);
    }
}
