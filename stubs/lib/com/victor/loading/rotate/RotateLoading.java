/*
 * Stand-in for RotateLoading (com.victor.loading.rotate), which no registry reachable here serves:
 * a ring arc that spins while started.
 */
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private float angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
    }

    /**
     * Unlike RotateLoading, which also has stop(), nothing here turns the spin off once start has
     * run.
     */
    public void start() {
        started = true;
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) return;
        float inset = paint.getStrokeWidth();
        canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), angle, 270, false, paint);
        angle = (angle + 10) % 360;
        postInvalidateDelayed(30);
    }
}
