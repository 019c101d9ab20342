// Stand-in for the ECG SDK's rhythm strip view (com.evdabex.view.RhythmStripView): part of the ECG
// SDK, which is not on any registry. It holds the recording and its display settings and draws the
// strip's frame plainly.
package com.evdabex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.evdabex.api.EvdaBexEcg;
import com.evdabex.api.FilterType;

public class RhythmStripView extends View {
    public enum DisplayMode { FULL, PREVIEW }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EvdaBexEcg ecgRecord;
    private boolean inverted;
    private FilterType filterType = FilterType.ORIGINAL;
    private float graphScale = 1f;
    private DisplayMode displayMode = DisplayMode.PREVIEW;

    public RhythmStripView(Context context) { this(context, null, 0); }
    public RhythmStripView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public RhythmStripView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public EvdaBexEcg getEcgRecord() { return ecgRecord; }
    public void setEcgRecord(EvdaBexEcg ecgRecord) { this.ecgRecord = ecgRecord; invalidate(); }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean inverted) { this.inverted = inverted; invalidate(); }
    public FilterType getFilterType() { return filterType; }
    public void setFilterType(FilterType filterType) { this.filterType = filterType; invalidate(); }
    public float getGraphScale() { return graphScale; }
    public void setGraphScale(float graphScale) { this.graphScale = graphScale; invalidate(); }
    public DisplayMode getDisplayMode() { return displayMode; }
    public void setDisplayMode(DisplayMode displayMode) { this.displayMode = displayMode; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        canvas.drawLine(0, mid, getWidth(), mid, paint);
    }
}
