/*
 * Draws one icon that slides up and down the view's center line under the finger, and reports its
 * position in two ways. onSizeChanged works out the icon size, the center and the travel limits
 * from the view size. onTouchEvent stores the finger's Y in touchY, sends state codes and a 0–100
 * percentage to OnTouchMoveListener, then asks for a redraw. onDraw clamps touchY into the track,
 * draws the icon there and passes its top edge to notifyProgress, which sends a 0–1 distance from
 * the middle to OnProgressListener. On release touchY returns to centerY, so the icon snaps back
 * to the middle.
 */
package com.raldezo.kibtoy.modular.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.zhengzhuan.R;

import app.data.Logger;

public class ControlPanelView extends View {

    /**
     * State codes sent as the first argument to OnTouchMoveListener; TOUCH_PROGRESS carries the
     * percentage, and the other four describe the gesture.
     */
    private static final int TOUCH_CLICK = 554;
    private static final int TOUCH_MOVE_UP = 551;
    private static final int TOUCH_MOVE_DOWN = 552;
    private static final int TOUCH_RELEASE = 553;
    private static final int TOUCH_PROGRESS = 555;


    //滑动图标
    public Bitmap iconBitmap;

    public float centerX;
    public float centerY;
    /**
     * Gap in pixels kept between the icon and the top or bottom edge; the 60 used in
     * onSizeChanged's range equals twice this default.
     */
    public float topOffset = 30;
    // 滑动时Y坐标
    public float touchY;
    //中线坐标
    public float midY;
    //滑动位移限制范围
    public float range;
    public float halfHeight;

    //滑动图片的矩阵区域
    public float halfIconWidth;
    public float halfIconHeight;
    //滑动图标的矩阵对象
    public RectF iconBounds;
    /**
     * Set on each ACTION_DOWN to centerY + 10, truncated to int; the up and down decisions in
     * onTouchEvent measure from it.
     */
    public int thresholdY;
    //控制器触摸状态变化监听
    public OnTouchMoveListener touchMoveListener;
    //进度值变化监听
    public OnProgressListener progressListener;

    /**
     * Distance of the finger from centerY on a 0–100 scale, capped once it reaches halfIconHeight;
     * it is recomputed only on down and move.
     */
    public float progressPercent;
    //默认未触摸状态
    public int currentState = TOUCH_RELEASE;

    public ControlPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The bitmap is scaled into iconBounds at draw time, so its own pixel size has no effect on
     * layout.
     */
    public final void initView(Context context) {
        iconBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.control_panel_icon);
        Logger.log("init");
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The translate below moves the origin to the icon's top-left corner; save and restore
        // keep that shift from reaching later drawing on this canvas.
        canvas.save();
        // dx centers the icon horizontally; dy is the icon's top edge.
        float dx = centerX - halfIconWidth;
        float dy = 0;
        //Y轴临界值
        if ((touchY < centerY + halfHeight - halfIconHeight - topOffset) & touchY > centerY - halfHeight + halfIconHeight + topOffset) {
            dy = touchY - halfIconHeight;
        } else if (touchY > centerY) {
            dy = centerY + halfHeight - topOffset - 2 * halfIconHeight;
        } else {
            dy = centerY - halfHeight + topOffset;
        }

        canvas.translate(dx, dy);

        //通知进度改变
        notifyProgress(dy);

        canvas.drawBitmap(iconBitmap, null, iconBounds, null);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        Logger.log("onSizeChanged");
        // The icon takes 0.520833333 of the view in each dimension, truncated to whole pixels; h =
        // 200 gives iconH 104 and halfIconHeight 52.
        int iconW = (int) ((w + 0f) * 0.520833333f);
        int iconH = (int) ((h + 0f) * 0.520833333f);
        this.halfIconWidth = iconW / 2f;
        this.halfIconHeight = iconH / 2f;
        centerX = getMeasuredWidth() / 2f;
        // touchY starts at the center, so the first draw places the icon in the middle.
        touchY = centerY = getMeasuredHeight() / 2f;

        new RectF(0, 0, (float) w, (float) h);
        this.halfHeight = h / 2f;
        // range is half the free travel of the icon's top edge: (200 − 60 − 104) / 2 = 18. midY =
        // 30 + 18 = 48, which is the icon's top when centered (100 − 52), so dy spans midY ±
        // range, 30 to 66.
        this.range = (h - 60 - (2 * halfIconHeight)) / 2f;
        //中间
        this.midY = topOffset + range;

        Logger.log("distangce:" + range);
        Logger.log("midY:" + midY);

        // The icon is drawn into this rectangle at the origin that onDraw has already translated
        // to (dx, dy).
        iconBounds = new RectF(0, 0, (float) iconW, (float) iconH);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so secondary-pointer down and up actions fall
        // through to default and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float downY = event.getY();

                // Fixed at touch-down. With centerY 100 and halfIconHeight 52 it is 110: a press
                // at Y ≤ 84 reports TOUCH_MOVE_UP and one above 136 reports TOUCH_MOVE_DOWN. A
                // press in between sends no direction and leaves currentState as it was.
                thresholdY = (int) centerY + 10;
                touchY = event.getY();
                // Example: a touch 26 px from center gives 50; 52 px or more gives 100, above or
                // below alike.
                progressPercent = Math.abs(100f * (Math.min(halfIconHeight, Math.abs(touchY - centerY))) / halfIconHeight);
                if (touchMoveListener != null) {
                    // Down always sends the percentage, then TOUCH_CLICK, then at most one
                    // direction.
                    touchMoveListener.onTouchStateChanged(TOUCH_PROGRESS, Math.round(progressPercent));
                    touchMoveListener.onTouchStateChanged(TOUCH_CLICK, Math.round(progressPercent));
                    //上滑 (上滑后的逻辑)
                    if (event.getY() <= thresholdY - halfIconHeight / 2) {
                        touchMoveListener.onTouchStateChanged(currentState = TOUCH_MOVE_UP, Math.round(progressPercent));
                    }
                    //下滑
                    else if (event.getY() > thresholdY + halfIconHeight / 2) {
                        touchMoveListener.onTouchStateChanged(currentState = TOUCH_MOVE_DOWN, Math.round(progressPercent));
                    }
                }

                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();
                //获取移动的Y坐标
                touchY = event.getY();
                progressPercent = Math.abs(100f * (Math.min(halfIconHeight, Math.abs(touchY - centerY))) / halfIconHeight);
                if (touchMoveListener != null) {
                    touchMoveListener.onTouchStateChanged(TOUCH_PROGRESS, Math.round(progressPercent));
                    //上滑
                    if (moveY <= thresholdY - halfIconHeight / 2) {
                        // Direction codes go out only when the side changes, while TOUCH_PROGRESS
                        // is sent on every move.
                        if (currentState != TOUCH_MOVE_UP) {
                            currentState = TOUCH_MOVE_UP;
                            touchMoveListener.onTouchStateChanged(currentState, Math.round(progressPercent));
                        }
                    }
                    //下滑
                    else if (moveY > thresholdY + halfIconHeight / 2) {
                        if (currentState != TOUCH_MOVE_DOWN) {
                            currentState = TOUCH_MOVE_DOWN;
                            touchMoveListener.onTouchStateChanged(currentState, Math.round(progressPercent));
                        }
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //初始化状态

                currentState = TOUCH_RELEASE;
                if (touchMoveListener != null) {
                    touchMoveListener.onTouchStateChanged(currentState, 0);
                }

                touchY = centerY;

                invalidate();
                break;
            default:
                break;
        }

        // Returning true for every action, including ignored ones, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Receives a TOUCH_ code with the rounded 0–100 percentage, or 0 when the code is
     * TOUCH_RELEASE.
     */
    public interface OnTouchMoveListener {
        void onTouchStateChanged(int currentState, int progress);
    }


    public void setOnTouchMoveListener(OnTouchMoveListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }


    public interface OnProgressListener {
        void onProgressChanged(float progress);
    }

    public void setProgressCallbackListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;

    }

    /**
     * Turns the icon's top edge into its distance from midY as a fraction of range, the same on
     * both sides: with midY 48 and range 18, dy 57 gives 0.5 and dy 30 gives 1. It does nothing
     * when no listener is set.
     */
    public final void notifyProgress(float dy) {
        if (progressListener == null) {
            return;
        }
        float progress;
        if (dy <= midY) {
            progress = (midY - dy) / range;

        } else {
            progress = (dy - midY) / range;
        }

        progressListener.onProgressChanged(progress);
    }

}
