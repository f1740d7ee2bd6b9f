/*
 * Stand-in for jaygoo RangeSeekBar (com.jaygoo.widget), which no registry reachable here serves: a
 * single-value bar whose value follows touch along its length between android:min and android:max
 * (0 and 100 unless the layout says), drawn as a track and a thumb, and reported to the listener.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float min;
    private final float max;
    private float value;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID, "min", 0);
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID, "max", 100);
        value = min;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        value = Math.max(min, Math.min(max, progress));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, value, value, false);
    }

    /** Where along the bar, 0 to 1, a touch at (x, y) is. */
    protected float fraction(float x, float y) {
        return x / Math.max(1, getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this, true);
                // fall through: the value follows the touch from the first point
            case MotionEvent.ACTION_MOVE:
                value = min + Math.max(0, Math.min(1, fraction(event.getX(), event.getY()))) * (max - min);
                invalidate();
                if (listener != null) listener.onRangeChanged(this, value, value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float f = (value - min) / Math.max(1, max - min);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, getHeight() / 2f - 4, getWidth(), getHeight() / 2f + 4, paint);
        paint.setColor(isEnabled() ? Color.rgb(30, 136, 229) : Color.GRAY);
        canvas.drawCircle(f * getWidth(), getHeight() / 2f, getHeight() / 3f, paint);
    }
}
