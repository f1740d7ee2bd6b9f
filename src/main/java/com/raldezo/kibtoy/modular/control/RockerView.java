/*
 * Turns touches into a knob offset from the view's centre, clamped to the base radius, and reports
 * it to whichever of the two listener kinds is set; both get the same events. A down reports
 * press, then falls through to the move handling. Up or cancel recentres the knob and reports
 * release. onDraw paints the base and the knob from the stored offset, and the mode passed with a
 * listener decides how the offset maps to a direction.
 */
package com.raldezo.kibtoy.modular.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The remotes' joystick: the knob follows the finger within the base's radius, its direction is
 * told by the mode's sectors, and it recentres when let go.
 */
public class RockerView extends View {
    public enum DirectionMode {DIRECTION_2_HORIZONTAL, DIRECTION_2_VERTICAL, DIRECTION_4_ROTATE_45}

    public enum Direction {DIRECTION_UP, DIRECTION_DOWN, DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_CENTER}

    public interface RockerListener {
        void onPress();

        void onRelease();

        void onDirection(Direction direction);

        void onMove(float max, float distance);
    }

    public interface OnRockerListener {
        void onStart();

        void onEnd();

        void onDirection(Direction direction);

        void onAngleChanged(float max, float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default when no listener has set a mode: four directions split by the diagonals.
     */
    private DirectionMode mode = DirectionMode.DIRECTION_4_ROTATE_45;
    private RockerListener rockerListener;
    private OnRockerListener onRockerListener;
    private Direction direction = Direction.DIRECTION_CENTER;
    /**
     * Knob offset from the view centre in pixels; (0, 0) is centred.
     */
    private float knobX, knobY;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRockerListener(DirectionMode mode, RockerListener listener) {
        this.mode = mode;
        rockerListener = listener;
    }

    public void setOnRockerListener(DirectionMode mode, OnRockerListener listener) {
        this.mode = mode;
        onRockerListener = listener;
    }

    private float radius() {
        // Half the shorter side, so the base circle fits a view that is not square.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (rockerListener != null) rockerListener.onPress();
                if (onRockerListener != null) onRockerListener.onStart();
                // fall through: the knob goes where the finger is
            case MotionEvent.ACTION_MOVE:
                follow(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = knobY = 0;
                direction = Direction.DIRECTION_CENTER;
                invalidate();
                if (rockerListener != null) rockerListener.onRelease();
                if (onRockerListener != null) onRockerListener.onEnd();
                return true;
        }
        // Other actions, such as a second finger's, are not consumed.
        return false;
    }

    private void follow(float dx, float dy) {
        float max = radius();
        float distance = (float) Math.hypot(dx, dy);
        // Scales the offset back onto the rim, keeping its angle. Example: radius 100 and a finger
        // at (120, 160) give distance 200, so the knob goes to (60, 80) and the reported distance
        // is 100.
        if (distance > max && distance > 0) {
            dx = dx * max / distance;
            dy = dy * max / distance;
            distance = max;
        }
        knobX = dx;
        knobY = dy;
        invalidate();
        if (rockerListener != null) rockerListener.onMove(max, distance);
        if (onRockerListener != null) onRockerListener.onAngleChanged(max, distance);
        Direction now = sector(dx, dy);
        // The direction is reported only when the sector changes, while onMove fires on every
        // move.
        if (now != direction) {
            direction = now;
            if (rockerListener != null) rockerListener.onDirection(now);
            if (onRockerListener != null) onRockerListener.onDirection(now);
        }
    }

    private Direction sector(float dx, float dy) {
        if (dx == 0 && dy == 0) return Direction.DIRECTION_CENTER;
        switch (mode) {
            case DIRECTION_2_HORIZONTAL:
                return dx < 0 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_RIGHT;
            case DIRECTION_2_VERTICAL:
                return dy < 0 ? Direction.DIRECTION_UP : Direction.DIRECTION_DOWN;
            default:
                // Example: (30, -40) has the larger vertical part, so it is up, since screen y
                // grows downward. Equal parts also count as vertical.
                if (Math.abs(dx) > Math.abs(dy)) return dx < 0 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_RIGHT;
                return dy < 0 ? Direction.DIRECTION_UP : Direction.DIRECTION_DOWN;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius(), paint);
        paint.setColor(Color.rgb(30, 136, 229));
        // The knob's radius is a third of the base radius.
        canvas.drawCircle(cx + knobX, cy + knobY, radius() / 3, paint);
    }
}
