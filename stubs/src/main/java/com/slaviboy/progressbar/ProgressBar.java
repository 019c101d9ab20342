// Stand-in for the striped progress bar of com.slaviboy:progressbar: not served by any registry.
// It holds the percentage and draws the filled part plainly.
package com.slaviboy.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percentage;

    public ProgressBar(Context context) { this(context, null); }
    public ProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public float getPercentage() { return percentage; }
    public void setPercentage(float percentage) { this.percentage = percentage; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * percentage / 100f, getHeight(), paint);
    }
}
