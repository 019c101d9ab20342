// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/** Draws each data set as a line (straight, stepped or smoothed), with optional fill, circles, icons and values. */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new LineRenderer();
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    private final class LineRenderer extends DataRenderer {
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final DecimalFormat defaultFormat = new DecimalFormat("0.#");

        LineRenderer() {
            super(LineChart.this.mViewPortHandler);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
            mHighlightPaint.setStyle(Paint.Style.STROKE);
            mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        }

        private float[] pixels(LineDataSet set) {
            float[] pts = new float[set.getEntryCount() * 2];
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                pts[i * 2] = e.getX();
                pts[i * 2 + 1] = e.getY();
            }
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            return pts;
        }

        private Path linePath(LineDataSet set, float[] pts) {
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 2; i + 1 < pts.length; i += 2) {
                float px = pts[i - 2];
                float py = pts[i - 1];
                float x = pts[i];
                float y = pts[i + 1];
                switch (set.getMode()) {
                    case STEPPED:
                        path.lineTo(x, py);
                        path.lineTo(x, y);
                        break;
                    // CUBIC_BEZIER is drawn like HORIZONTAL_BEZIER here, with both control points
                    // halfway along x, unlike the library, which shapes it from neighbouring
                    // points and the set's cubic intensity.
                    case CUBIC_BEZIER:
                    case HORIZONTAL_BEZIER:
                        float mid = (px + x) / 2f;
                        path.cubicTo(mid, py, mid, y, x, y);
                        break;
                    default:
                        path.lineTo(x, y);
                }
            }
            return path;
        }

        private float fillValue(LineDataSet set) {
            if (set.getFillFormatter() != null) return set.getFillFormatter().getFillLinePosition(set, LineChart.this);
            YAxis axis = getAxis(set.getAxisDependency());
            return Math.max(axis.mAxisMinimum, Math.min(0f, axis.mAxisMaximum));
        }

        @Override
        public void drawData(Canvas c) {
            for (ILineDataSet dataSet : mData.getDataSets()) {
                LineDataSet set = (LineDataSet) dataSet;
                if (set.getEntryCount() == 0) continue;
                float[] pts = pixels(set);
                Path path = linePath(set, pts);
                if (set.isDrawFilledEnabled()) drawFill(c, set, path, pts);
                mRenderPaint.setColor(set.getColor());
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                mRenderPaint.setPathEffect(set.getDashPathEffect());
                c.drawPath(path, mRenderPaint);
                if (set.isDrawCirclesEnabled()) drawCircles(c, set, pts);
            }
        }

        private void drawFill(Canvas c, LineDataSet set, Path line, float[] pts) {
            float fillY = getTransformer(set.getAxisDependency()).getPixelForValues(0f, fillValue(set)).y;
            Path fill = new Path(line);
            fill.lineTo(pts[pts.length - 2], fillY);
            fill.lineTo(pts[0], fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = c.save();
                c.clipPath(fill);
                // The drawable spans only from the first point to the last here, while the library
                // bounds it to the whole content width.
                drawable.setBounds((int) pts[0], (int) mViewPortHandler.contentTop(),
                        (int) pts[pts.length - 2], (int) mViewPortHandler.contentBottom());
                drawable.draw(c);
                c.restoreToCount(saveId);
            } else {
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                c.drawPath(fill, fillPaint);
            }
        }

        private void drawCircles(Canvas c, LineDataSet set, float[] pts) {
            fillPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = pts[i * 2];
                float y = pts[i * 2 + 1];
                if (!mViewPortHandler.isInBoundsX(x)) continue;
                fillPaint.setColor(set.getCircleColor(i));
                c.drawCircle(x, y, set.getCircleRadius(), fillPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    fillPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, set.getCircleHoleRadius(), fillPaint);
                }
            }
        }

        @Override
        public void drawValues(Canvas c) {
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                LineDataSet set = (LineDataSet) mData.getDataSetByIndex(d);
                if (set.getEntryCount() == 0 || !(set.isDrawValuesEnabled() || set.isDrawIconsEnabled())) continue;
                float[] pts = pixels(set);
                mValuePaint.setColor(set.getValueTextColor());
                mValuePaint.setTextSize(set.getValueTextSize());
                IValueFormatter formatter = set.getValueFormatter();
                // The library lifts values by 1.75 times the circle radius, or half that without
                // circles, instead of radius plus 4dp. It also draws no values when the data has
                // too many entries for its maximum visible count at the current zoom.
                float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + Utils.convertDpToPixel(4f);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float x = pts[i * 2];
                    float y = pts[i * 2 + 1];
                    if (!mViewPortHandler.isInBoundsX(x) || !mViewPortHandler.isInBoundsY(y)) continue;
                    Entry e = set.getEntryForIndex(i);
                    if (set.isDrawValuesEnabled()) {
                        String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, d, mViewPortHandler)
                                : defaultFormat.format(e.getY());
                        c.drawText(text, x, y - lift, mValuePaint);
                    }
                    Drawable icon = e.getIcon();
                    if (icon != null && set.isDrawIconsEnabled()) {
                        int w = icon.getIntrinsicWidth();
                        int h = icon.getIntrinsicHeight();
                        icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w - w / 2, (int) y + h - h / 2);
                        icon.draw(c);
                    }
                }
            }
        }

        @Override
        public void drawHighlighted(Canvas c, Highlight[] indices) {
            for (Highlight h : indices) {
                if (h == null) continue;
                LineDataSet set = (LineDataSet) mData.getDataSetByIndex(h.getDataSetIndex());
                Entry e = set == null ? null : mData.getEntryForHighlight(h);
                if (e == null || !set.isHighlightEnabled()) continue;
                Transformer trans = getTransformer(set.getAxisDependency());
                float[] pt = {e.getX(), e.getY()};
                trans.pointValuesToPixel(pt);
                h.setDraw(pt[0], pt[1]);
                // The highlight line stays at 0.5dp with no dash here, unlike the library, which
                // applies the set's highlight line width and dash effect.
                mHighlightPaint.setColor(set.getHighLightColor());
                if (set.isVerticalHighlightIndicatorEnabled()) {
                    c.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mHighlightPaint);
                }
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    c.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], mHighlightPaint);
                }
            }
        }
    }
}
