/* Stand-in for jaygoo VerticalRangeSeekBar (see RangeSeekBar): the same bar, its value rising upwards. */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float fraction(float x, float y) {
        return 1 - y / Math.max(1, getHeight());
    }
}
