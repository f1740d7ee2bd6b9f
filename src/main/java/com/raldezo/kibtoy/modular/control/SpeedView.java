/*
 * Draws a gauge from two bitmaps. The background is stretched over the bounds, and the foreground
 * is drawn on top only inside a clip built from an arc that starts at 120 degrees and sweeps angle
 * degrees. setAngle stores the new value and invalidates the view, and onDraw rebuilds the path on
 * every frame. onSizeChanged replaces bounds, which both bitmap draws use as their target.
 */
package com.raldezo.kibtoy.modular.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raldezo.zhengzhuan.R;

import screen.adapt.DpConverter;

public class SpeedView extends View {
    public int viewWidth;
    public int viewHeight;

    /**
     * This is 6 dp converted to pixels, used as both the paint's stroke width and its text size.
     */
    public int strokeWidth;

    public Paint paint;

    public float angle = 0;

    public Path path;
    public RectF bounds;

    public Bitmap foregroundBitmap;

    public Bitmap backgroundBitmap;

    /**
     * While this is null, Canvas.drawBitmap draws the whole bitmap scaled to fill bounds.
     */
    public Rect sourceRect;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        strokeWidth = DpConverter.dpToPx(6.0F);

        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);

        foregroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.speed_fg);// 前景图
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.speed_bg);// 背景图

        path = new Path();

        bounds = new RectF(getPaddingStart()
                , getPaddingTop()
                , viewWidth - getPaddingEnd()
                , viewHeight - getPaddingBottom());

    }

    public float getAngle() {
        return angle;
    }

    // 绘制，在绘制之前，系统已经绘制好背景，drawable等内容
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path lives across frames. Without this reset, the arcs from earlier angles would
        // pile up and the clip would never shrink.
        path.reset();
        canvas.drawBitmap(backgroundBitmap, sourceRect, bounds, paint);
        // The foreground is shown only inside the arc swept from 120 degrees by the current angle
        if(angle >= 1){
            // Android measures angles clockwise from the 3 o'clock direction, so 120 degrees sits
            // toward the lower left. For example, an angle of 90 covers 120 to 210 degrees, and
            // any angle below 1 draws only the background.
            path.addArc(bounds, 120, angle);
            // 保存裁剪区域信息
            int clip = canvas.save();

            // The save happens before the clip so that restoreToCount below removes the clip
            // again. Without it, anything drawn later on this canvas would stay clipped to the
            // arc.
            canvas.clipPath(path);
            canvas.drawBitmap(foregroundBitmap, sourceRect, bounds, paint);

            // 恢复裁剪区域
            canvas.restoreToCount(clip);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    //当布局中的参数发生改变时回调（获取当前view的尺寸）
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // The new rectangle covers the full view from 0,0 and ignores padding, and both bitmaps
        // are scaled into it.
        bounds = new RectF(0, 0
                ,viewWidth
                ,viewHeight);
    }

    /**
     * There is no range check here. Angles of 360 or more sweep a full circle, and angles below 1
     * hide the foreground entirely.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();// 更改数值后通知主线程重新绘制
    }
}
