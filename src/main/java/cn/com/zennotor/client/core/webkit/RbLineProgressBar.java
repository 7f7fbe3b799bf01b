/*
 * Draws a horizontal bar whose filled width follows a 0–100 progress value, and hides itself once
 * progress reaches 100; the web clients push values into it.
 */
package cn.com.zennotor.client.core.webkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度线，进度到100时隐藏
 */
public class RbLineProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;

    public RbLineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1976D2"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Any value of 100 or more hides the bar with GONE, so it takes no space; a later lower
        // value shows it again.
        setVisibility(progress >= 100 ? GONE : VISIBLE);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width scales linearly, so at progress 40 on a 500px view the rect spans 0 to 200px; the
        // float divisor keeps small steps from rounding to zero.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
