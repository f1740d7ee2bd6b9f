/*
 * Draws a background plus an icon that follows the finger up and down the center line, and reports
 * gesture state and icon position. onSizeChanged sizes the icon and the background rectangle from
 * the view size. onTouchEvent stores the finger's Y, sends TOUCH_CLICK and up/down codes to
 * OnTouchMoveListener, and redraws. onDraw paints the background, clamps touchY into the track,
 * draws the icon and passes its top edge to notifyProgress. setRotation rotates the view and also
 * records the angle; a nonzero angle makes onDraw swap bgBitmap for leftBitmap, counter-rotated
 * through an offscreen bitmap.
 */
package com.raldezo.kibtoy.modular.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.zhengzhuan.R;

import app.data.Logger;

public class ControlPanelView2 extends View {

    /**
     * State codes sent to OnTouchMoveListener; in this view they carry no progress value.
     */
    private static final int TOUCH_CLICK = 554;
    private static final int TOUCH_MOVE_UP = 551;
    private static final int TOUCH_MOVE_DOWN = 552;
    private static final int TOUCH_RELEASE = 553;

    //滑动图标
    public Bitmap iconBitmap;

    public Bitmap bgBitmap;

    public Bitmap leftBitmap;
    /**
     * Offscreen bitmap the same size as leftBitmap, reused by every rotated draw through
     * rotateCanvas.
     */
    public Bitmap rotatedBitmap;
    public Canvas rotateCanvas;
    /**
     * Drawing this CLEAR-mode paint over rotateCanvas wipes the previous frame to transparent
     * before the next rotation is drawn.
     */
    public Paint clearPaint;
    public Matrix rotateMatrix;


    /**
     * Set only by setRotation; exactly 0 selects bgBitmap, and any other value selects the
     * counter-rotated leftBitmap.
     */
    public float rotationAngle;
    public float centerX;
    public float centerY;
    public float topOffset = 30;
    // 滑动时Y坐标
    public float touchY;
    //中线坐标
    public float midY;
    //滑动位移限制范围
    public float range;
    public float halfHeight;

    //控制器滑动图片的矩阵区域
    public float halfWidth;
    public float halfIconHeight;
    //背景图的矩阵对象
    public RectF bgBounds;
    //滑动的图标的矩阵对象
    public RectF iconBounds;
    /**
     * Set on touch-down to centerY + 10; a Y at or below it counts as up and above it as down,
     * with no dead zone between.
     */
    public int thresholdY;
    //控制器触摸状态变化监听
    public OnTouchMoveListener touchMoveListener;
    //进度值变化监听
    public OnProgressListener progressListener;

    //默认未触摸状态
    public int currentState = TOUCH_RELEASE;

    public ControlPanelView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlPanelView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //初始化view
    public final void initView(Context context) {
        //背景图
        bgBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.control_panel_bg);
        //旋转时使用的背景图
        leftBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.control_panel_bg_left);
        // Uses leftBitmap's size and config, so the rotation draws at 1:1 before the result is
        // scaled into bgBounds; corners rotated past these bounds are cut off.
        rotatedBitmap = Bitmap.createBitmap(leftBitmap.getWidth(), leftBitmap.getHeight(), leftBitmap.getConfig());
        rotateCanvas = new Canvas(rotatedBitmap);
        //清除画布用的画笔
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (rotateMatrix == null) {
            rotateMatrix = new Matrix();
        }

        //滑动图标
        iconBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.control_panel_icon);
        Logger.log("init");
    }

    //绘制view
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is an exact comparison, so any angle other than 0, even 360, takes the rotated
        // path.
        if (rotationAngle == 0) {
            canvas.drawBitmap(bgBitmap, null, bgBounds, null);

        } else {
            // 1. 清除rotateCanvas的内容
            rotateCanvas.drawPaint(clearPaint);
            // 2. 设置矩阵并旋转leftBitmap
            rotateMatrix.setRotate(-rotationAngle, leftBitmap.getWidth() / 2f, leftBitmap.getHeight() / 2f);
            rotateCanvas.setMatrix(rotateMatrix);
            rotateCanvas.drawBitmap(leftBitmap, 0, 0, null);
            // 3. 将旋转后的rotatedBitmap绘制到屏幕上
            canvas.drawBitmap(rotatedBitmap, null, bgBounds, null);
        }
        // save and restore confine the translate to the icon, so later drawing keeps the original
        // origin.
        canvas.save();
        float dx = centerX - halfWidth;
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

    //view,大小尺寸改变回调
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        Logger.log("onSizeChanged");
        // The icon takes 0.44973545977 of the width and 0.55026454023 of the height, truncated; a
        // 200 × 200 view gives an 89 × 110 icon.
        int iconW = (int) ((w + 0f) * 0.44973545977f);
        int iconH = (int) ((h + 0f) * 0.55026454023f);
        this.halfWidth = iconW / 2f;
        this.halfIconHeight = iconH / 2f;
        centerX = getMeasuredWidth() / 2f;
        touchY = centerY = getMeasuredHeight() / 2f;

        // The background fills the whole view, whichever bitmap is scaled into it.
        bgBounds = new RectF(0, 0, (float) w, (float) h);
        this.halfHeight = h / 2f;
        // With h = 200 and iconH 110, range = (200 − 60 − 110) / 2 = 15 and midY = 45, which is
        // the icon's top when centered (100 − 55).
        this.range = (h - 60 - (2 * halfIconHeight)) / 2f;
        //中间
        this.midY = topOffset + range;

        Logger.log("distangce:" + range);
        Logger.log("midY:" + midY);

        iconBounds = new RectF(0, 0, (float) iconW, (float) iconH);
    }

    //屏幕触摸回调
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Actions are not masked, so secondary-pointer actions reach default and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float downY = event.getY();
                // Example with centerY 100: thresholdY is 110, so a press at Y 110 reports
                // TOUCH_MOVE_UP and one at 111 reports TOUCH_MOVE_DOWN. Down always sends
                // TOUCH_CLICK first.
                thresholdY = (int) centerY + 10;
                touchY = event.getY();
                if (touchMoveListener != null) {
                    touchMoveListener.onTouchStateChanged(TOUCH_CLICK);
                    //上滑
                    if (event.getY() <= thresholdY) {
                        touchMoveListener.onTouchStateChanged(currentState = TOUCH_MOVE_UP);
                    }
                    //下滑
                    else {
                        touchMoveListener.onTouchStateChanged(currentState = TOUCH_MOVE_DOWN);
                    }
                }

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();

                //获取移动的Y坐标
                touchY = event.getY();
                if (touchMoveListener != null) {
                    //上滑
                    if (moveY <= thresholdY) {
                        // Repeated moves on the same side send nothing; only crossing thresholdY
                        // sends a new code.
                        if (currentState != TOUCH_MOVE_UP) {
                            currentState = TOUCH_MOVE_UP;
                            touchMoveListener.onTouchStateChanged(currentState);
                        }
                    }
                    //下滑
                    else {
                        if (currentState != TOUCH_MOVE_DOWN) {
                            currentState = TOUCH_MOVE_DOWN;
                            touchMoveListener.onTouchStateChanged(currentState);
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
                    touchMoveListener.onTouchStateChanged(currentState);
                }

                touchY = centerY;

                invalidate();
                break;
            default:
                break;
        }

        // Returns true for every action so the view keeps receiving the gesture.
        return true;
    }

    //接口触摸回调方法
    public interface OnTouchMoveListener {
        void onTouchStateChanged(int currentState);

    }

    /**
     * 控制器滑动回调
     */

    public void setOnTouchMoveListener(OnTouchMoveListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }

    public interface OnProgressListener {
        void onProgressChanged(float progress);
    }

    /**
     * 控制器滑动进度变化回调
     */
    public void setProgressCallbackListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;

    }

    /**
     * Rotates the whole view through View.setRotation and keeps the angle for onDraw; invalidate
     * makes the background redraw at the new angle.
     */
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        // 当手动设置旋转角度时，也需要重绘View
        this.rotationAngle = rotation;
        invalidate();
    }

    /**
     * Maps the icon's top edge to |dy − midY| / range: with midY 45 and range 15, dy of 30 or 60
     * gives 1 and dy 45 gives 0. It does nothing when no listener is set.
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
