// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/** Draws each entry as a bar from zero to its value, barWidth x units wide, centred on its x. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawValueAboveBar;
    private boolean mDrawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarRenderer();
        mDrawValueAboveBar = true;
    }

    @Override
    protected void calcMinMax() {
        boolean empty = mData.getEntryCount() == 0;
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(empty ? 0f : mData.getXMin() - half, empty ? 0f : mData.getXMax() + half);
        // Both axes get one range, widened to include zero; MPAndroidChart takes each axis's range
        // from the data sets bound to it.
        float yMin = empty ? 0f : Math.min(0f, mData.getYMin());
        float yMax = empty ? 0f : Math.max(0f, mData.getYMax());
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** The bar's pixel rectangle; empty when the entry is in no data set. */
    public RectF getBarBounds(BarEntry e) {
        RectF bounds = new RectF();
        getBarBounds(e, bounds);
        return bounds;
    }

    public void getBarBounds(BarEntry e, RectF outputRect) {
        // An entry in no data set leaves the rectangle empty here, while MPAndroidChart sets all
        // four sides to Float.MIN_VALUE.
        outputRect.setEmpty();
        if (mData == null) return;
        for (IBarDataSet set : mData.getDataSets()) {
            if (set.getEntryIndex(e) < 0) continue;
            barRect(set, e, outputRect);
            return;
        }
    }

    private void barRect(IBarDataSet set, BarEntry e, RectF out) {
        float half = mData.getBarWidth() / 2f;
        // Stacked entries are drawn as one bar from zero to their total, not as MPAndroidChart's
        // coloured segments.
        float[] pts = {e.getX() - half, Math.max(e.getY(), 0f), e.getX() + half, Math.min(e.getY(), 0f)};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        out.set(pts[0], pts[1], pts[2], pts[3]);
    }

    private final class BarRenderer extends DataRenderer {
        private final RectF bar = new RectF();
        private final Paint shadowPaint = new Paint();
        private final DecimalFormat defaultFormat = new DecimalFormat("0.#");

        BarRenderer() {
            super(BarChart.this.mViewPortHandler);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void drawData(Canvas c) {
            for (IBarDataSet dataSet : mData.getDataSets()) {
                BarDataSet set = (BarDataSet) dataSet;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    barRect(set, set.getEntryForIndex(i), bar);
                    if (bar.right < mViewPortHandler.contentLeft() || bar.left > mViewPortHandler.contentRight()) continue;
                    if (mDrawBarShadow) {
                        shadowPaint.setColor(set.getBarShadowColor());
                        c.drawRect(bar.left, mViewPortHandler.contentTop(), bar.right, mViewPortHandler.contentBottom(), shadowPaint);
                    }
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawRect(bar, mRenderPaint);
                }
            }
        }

        @Override
        public void drawValues(Canvas c) {
            float gap = Utils.convertDpToPixel(4.5f);
            // Unlike MPAndroidChart, values are drawn however many entries are visible, with no
            // max-visible-count limit.
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                BarDataSet set = (BarDataSet) mData.getDataSetByIndex(d);
                if (!(set.isDrawValuesEnabled() || set.isDrawIconsEnabled())) continue;
                mValuePaint.setColor(set.getValueTextColor());
                mValuePaint.setTextSize(set.getValueTextSize());
                IValueFormatter formatter = set.getValueFormatter();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    barRect(set, e, bar);
                    float x = bar.centerX();
                    if (!mViewPortHandler.isInBoundsX(x)) continue;
                    if (set.isDrawValuesEnabled()) {
                        String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, d, mViewPortHandler)
                                : defaultFormat.format(e.getY());
                        // Labels are always offset from the bar's top, so a negative bar's label
                        // sits at the zero line; MPAndroidChart places it past the bar's lower end
                        // instead.
                        float y = mDrawValueAboveBar ? bar.top - gap : bar.top + gap + Utils.calcTextHeight(mValuePaint, text);
                        c.drawText(text, x, y, mValuePaint);
                    }
                    Drawable icon = e.getIcon();
                    if (icon != null && set.isDrawIconsEnabled()) {
                        int w = icon.getIntrinsicWidth();
                        int h = icon.getIntrinsicHeight();
                        icon.setBounds((int) x - w / 2, (int) bar.top - h, (int) x + w - w / 2, (int) bar.top);
                        icon.draw(c);
                    }
                }
            }
        }

        @Override
        public void drawHighlighted(Canvas c, Highlight[] indices) {
            for (Highlight h : indices) {
                if (h == null) continue;
                BarDataSet set = (BarDataSet) mData.getDataSetByIndex(h.getDataSetIndex());
                if (set == null || !set.isHighlightEnabled()) continue;
                BarEntry e = (BarEntry) mData.getEntryForHighlight(h);
                if (e == null) continue;
                barRect(set, e, bar);
                h.setDraw(bar.centerX(), bar.top);
                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setAlpha(set.getHighLightAlpha());
                c.drawRect(bar, mHighlightPaint);
            }
        }
    }
}
