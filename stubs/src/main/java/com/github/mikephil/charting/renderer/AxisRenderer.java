// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Computes an axis's label values and draws its labels, grid, axis line and limit lines. */
public abstract class AxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final AxisBase mAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();
    protected final Paint mAxisLinePaint = new Paint();
    protected final Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected AxisRenderer(ViewPortHandler viewPortHandler, AxisBase axis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mAxis = axis;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /**
     * Ignores inverted and uses min and max as given; MPAndroidChart's base version first replaces
     * them with the visible range, in the order inverted asks for, when the chart is zoomed in
     * vertically.
     */
    public void computeAxis(float min, float max, boolean inverted) {
        computeAxisValues(min, max);
    }

    /** Spreads about labelCount round values over min..max (or exactly labelCount when forced). */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        double interval = Utils.roundToNextSignificant(range / labelCount);
        if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) interval = mAxis.getGranularity();
        double magnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        if (magnitude > 0 && (int) (interval / magnitude) > 5) interval = Math.floor(10 * magnitude);
        boolean centered = mAxis.isCenterAxisLabelsEnabled();
        float[] entries;
        if (mAxis.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            entries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) entries[i] = (float) (min + i * interval);
        } else {
            double first = interval == 0 ? 0 : Math.ceil(min / interval) * interval;
            if (centered) first -= interval;
            double last = interval == 0 ? 0 : Utils.nextUp(Math.floor(max / interval) * interval);
            int count = 0;
            if (interval != 0) {
                for (double f = first; f <= last; f += interval) count++;
            }
            entries = new float[count];
            double f = first;
            for (int i = 0; i < count; i++, f += interval) entries[i] = f == 0.0 ? 0f : (float) f;
        }
        mAxis.mEntries = entries;
        mAxis.mEntryCount = entries.length;
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        if (centered) {
            mAxis.mCenteredEntries = new float[entries.length];
            for (int i = 0; i < entries.length; i++) mAxis.mCenteredEntries[i] = entries[i] + (float) interval / 2f;
        }
    }

    protected void setupLabelPaint() {
        mAxisLabelPaint.setTypeface(mAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
    }

    /** The widest line of any label, in pixels. */
    public float getLongestLabelWidth() {
        setupLabelPaint();
        float widest = 0f;
        for (int i = 0; i < mAxis.mEntryCount; i++) {
            for (String line : mAxis.getFormattedLabel(i).split("\n")) {
                widest = Math.max(widest, mAxisLabelPaint.measureText(line));
            }
        }
        return widest;
    }

    /** The height of the tallest label, in pixels. */
    public float getLabelHeight() {
        setupLabelPaint();
        int lines = 1;
        for (int i = 0; i < mAxis.mEntryCount; i++) {
            lines = Math.max(lines, mAxis.getFormattedLabel(i).split("\n").length);
        }
        return lines * Utils.calcTextHeight(mAxisLabelPaint, "Q");
    }

    protected void setupGridPaint() {
        mGridPaint.setColor(mAxis.getGridColor());
        mGridPaint.setStrokeWidth(mAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mAxis.getGridDashPathEffect());
    }

    protected void setupAxisLinePaint() {
        mAxisLinePaint.setColor(mAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mAxis.getAxisLineWidth());
    }

    protected void setupLimitLinePaint(LimitLine line) {
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setColor(line.getLineColor());
        mLimitLinePaint.setStrokeWidth(line.getLineWidth());
        mLimitLinePaint.setPathEffect(line.getDashPathEffect());
    }

    protected void setupLimitLabelPaint(LimitLine line) {
        mLimitLinePaint.setStyle(Paint.Style.FILL);
        mLimitLinePaint.setPathEffect(null);
        mLimitLinePaint.setColor(line.getTextColor());
        mLimitLinePaint.setTypeface(line.getTypeface());
        mLimitLinePaint.setTextSize(line.getTextSize());
        mLimitLinePaint.setStrokeWidth(0f);
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public abstract void renderLimitLines(Canvas c);
}
