// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart on x and y axes: it computes the axes' ranges from the data (unless fixed), the content
 * area from the offsets and labels, and scrolls sideways when fewer x units are visible than the
 * data spans (setVisibleXRange..., moveViewToX, drag).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mDragEnabled;
    protected boolean mScaleXEnabled;
    protected boolean mScaleYEnabled;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled;
    protected boolean mHighlightPerDragEnabled;
    protected boolean mKeepPositionOnRotation;
    private float mVisibleXRangeMinimum;
    private float mVisibleXRangeMaximum;
    private float mScaleMinX;
    private float[] mCustomOffsets;
    private Float mPendingMoveX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mChartTouchListener = new ChartTouchListener(this);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mDragEnabled = true;
        mScaleXEnabled = true;
        mScaleYEnabled = true;
        mDoubleTapToZoomEnabled = true;
        mHighlightPerDragEnabled = true;
        mScaleMinX = 1f;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        prepareViewPort();
    }

    protected void calcMinMax() {
        boolean empty = mData.getEntryCount() == 0;
        float xMin = empty ? 0f : mData.getXMin();
        float xMax = empty ? 0f : mData.getXMax();
        float yMin = empty ? 0f : mData.getYMin();
        float yMax = empty ? 0f : mData.getYMax();
        mXAxis.calculate(xMin, xMax);
        // Both y axes get the y range of all the data in this stub, unlike the library, which
        // gives each axis the range of only the data sets bound to that axis.
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    private void calculateOffsets() {
        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
            return;
        }
        // No room is made for the legend here, unlike the library, which adds legend offsets to
        // these computed ones.
        float left = mExtraLeftOffset;
        float top = mExtraTopOffset;
        float right = mExtraRightOffset;
        float bottom = mExtraBottomOffset;
        if (needsLabelRoom(mAxisLeft)) left += mAxisRendererLeft.getLongestLabelWidth() + mAxisLeft.getXOffset() * 2;
        if (needsLabelRoom(mAxisRight)) right += mAxisRendererRight.getLongestLabelWidth() + mAxisRight.getXOffset() * 2;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = mXAxisRenderer.getLabelHeight() + mXAxis.getYOffset();
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) bottom += height;
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) top += height;
        }
        float min = Utils.convertDpToPixel(15f);
        mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top), Math.max(min, right), Math.max(min, bottom));
    }

    private static boolean needsLabelRoom(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    /** Recomputes the label values, content area, zoom limits and value-to-pixel mappings. */
    protected void prepareViewPort() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        calculateOffsets();
        float range = mXAxis.mAxisRange;
        applyScaleLimits();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, range, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum, mAxisLeft.isInverted());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, range, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum, mAxisRight.isInverted());
        if (mPendingMoveX != null && mViewPortHandler.hasChartDimens()) {
            float x = mPendingMoveX;
            mPendingMoveX = null;
            moveViewToX(x);
        }
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        // As in the library, where no data leaves the x range unbounded unless both ends are set: no x labels.
        if (mData.getEntryCount() == 0 && !(mXAxis.isAxisMinCustom() && mXAxis.isAxisMaxCustom())) mXAxis.mEntryCount = 0;
    }

    /** The zoom limits from the visible x ranges, applied to the view port at once. */
    private void applyScaleLimits() {
        float range = mXAxis.mAxisRange;
        float minScale = mScaleMinX;
        if (mVisibleXRangeMaximum > 0) minScale = Math.max(minScale, range / mVisibleXRangeMaximum);
        float maxScale = mVisibleXRangeMinimum > 0 ? range / mVisibleXRangeMinimum : Float.MAX_VALUE;
        mViewPortHandler.setScaleLimits(minScale, maxScale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Float keepX = mKeepPositionOnRotation && mData != null && oldw > 0 && mPendingMoveX == null ? getLowestVisibleX() : null;
        mViewPortHandler.setChartDimens(w, h);
        if (keepX != null) mPendingMoveX = keepX;
        if (mData != null) prepareViewPort();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        // calcMinMax runs on every draw in this stub, while the library recomputes the data ranges
        // during a draw only when auto-scaling is enabled.
        calcMinMax();
        prepareViewPort();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        drawLimitLines(canvas, true);
        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(saveId);
        drawLimitLines(canvas, false);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mRenderer.drawValues(canvas);
        if (mDrawBorders) canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        // Neither the legend nor the description is drawn here, unlike the library, whose onDraw
        // renders both before the markers.
        drawMarkers(canvas);
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mXAxis.isEnabled() && mXAxis.isDrawLimitLinesBehindDataEnabled() == behindData) mXAxisRenderer.renderLimitLines(canvas);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLimitLinesBehindDataEnabled() == behindData) mAxisRendererLeft.renderLimitLines(canvas);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLimitLinesBehindDataEnabled() == behindData) mAxisRendererRight.renderLimitLines(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mChartTouchListener == null || mData == null || !mTouchEnabled) return false;
        return mChartTouchListener.onTouch(this, event);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        // A null dependency gives the left axis here, as it does in getTransformer below, unlike
        // the library, which returns the right one for anything but LEFT.
        return dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public Transformer getTransformer(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean getKeepPositionOnRotation() {
        return mKeepPositionOnRotation;
    }

    public void setKeepPositionOnRotation(boolean keep) {
        mKeepPositionOnRotation = keep;
    }

    public float getDragOffsetX() {
        return mViewPortHandler.getDragOffsetX();
    }

    /** In dp. */
    public void setDragOffsetX(float offset) {
        mViewPortHandler.setDragOffsetX(Utils.convertDpToPixel(offset));
    }

    // The app sets the chart up from background jobs: as in the library, these zoom the view port
    // at once (so a following moveViewToX lands on its x) and only post the redraw.
    /** At least this many x units are visible at once. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        applyScaleLimits();
        postInvalidate();
    }

    /** At most this many x units are visible at once; the rest is reached by scrolling. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        applyScaleLimits();
        postInvalidate();
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
        applyScaleLimits();
        postInvalidate();
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        // scaleY is ignored here, unlike the library, which sets it as the minimum y zoom; scaleX
        // takes effect only at the next prepareViewPort, through applyScaleLimits, rather than at
        // once.
        mScaleMinX = scaleX;
        postInvalidate();
    }

    /** Fixed offsets of the content area, in pixels, instead of ones computed from the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        postInvalidate();
    }

    /** Shows all the data again: no zoom, no scroll, no visible-range limits. */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        mVisibleXRangeMinimum = 0f;
        mVisibleXRangeMaximum = 0f;
        mScaleMinX = 1f;
        postInvalidate();
    }

    /** Scrolls so that xValue is at the left edge of the content (as far as the data allows). */
    public void moveViewToX(float xValue) {
        if (!mViewPortHandler.hasChartDimens() || mData == null) {
            mPendingMoveX = xValue;
            return;
        }
        // With known dimensions this stub moves the view at once, while the library posts the move
        // to the view's message queue; without dimensions both wait until the size is known.
        MPPointF px = mLeftAxisTransformer.getPixelForValues(xValue, 0f);
        mViewPortHandler.setTransX(mViewPortHandler.getTransX() - (px.x - mViewPortHandler.contentLeft()));
        postInvalidate();
    }

    public float getLowestVisibleX() {
        MPPointF value = mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        return Math.max(mXAxis.mAxisMinimum, value.x);
    }

    public float getHighestVisibleX() {
        MPPointF value = mLeftAxisTransformer.getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        return Math.min(mXAxis.mAxisMaximum, value.x);
    }

    /** Pixel position of an entry on the given axis, or null for no entry. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) return null;
        return getTransformer(axis).getPixelForValues(e.getX(), e.getY());
    }

    @Override
    protected MPPointF getMarkerPosition(Entry e, int dataSetIndex) {
        IDataSet<?> set = mData.getDataSetByIndex(dataSetIndex);
        return getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
    }

    /** The value nearest to the touch: closest in x, then closest in y, within the maximum highlight distance. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            MPPointF value = trans.getValuesByTouchPoint(x, y);
            Entry e = set.getEntryForXValue(value.x, value.y);
            if (e == null) continue;
            MPPointF px = trans.getPixelForValues(e.getX(), e.getY());
            float dx = Math.abs(px.x - x);
            float distance = (float) Math.hypot(dx, px.y - y);
            if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && distance < bestDistance)) {
                bestDx = dx;
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), px.x, px.y, i, -1, set.getAxisDependency());
            }
        }
        return best != null && bestDistance <= mMaxHighlightDistance ? best : null;
    }

    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        return h == null ? null : mData.getEntryForHighlight(h);
    }
}
