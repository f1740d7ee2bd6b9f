/*
 * Draws a square grid sized from the view height and records finger strokes as a Path plus a text
 * trace of integer points, in one of three modes chosen by setMode. In MODE_NORMAL any stroke is
 * recorded and drawn. In MODE_RECTF a stroke is only recorded when it starts inside selectRect,
 * and it is drawn clipped to that rectangle. In MODE_EDIT the right and bottom edges of selectRect
 * are dragged through two handle areas. onSizeChanged must run before drawing or touching, since
 * it creates selectRect, the handle rectangles, the drag limits and the label position. The
 * listener gets the finished trace on finger lift, and gets the rectangle size scaled by multiple
 * whenever the rectangle or multiple changes outside MODE_NORMAL.
 */
package com.raldezo.kibtoy.modular.path;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.zhengzhuan.R;

import app.data.Logger;
import screen.adapt.DpConverter;

public class PathModeView extends View {
    public Paint linePaint;
    public Paint gridPaint;
    public Paint rectPaint;
    public Paint handlePaint;
    public Paint borderPaint;
    /**
     * Stroke being drawn; it is reset on each accepted touch-down and on setMode, and setPath can
     * replace it.
     */
    public Path path;

    public Mode mode = Mode.MODE_NORMAL;
    public int viewWidth, viewHeight;
//格子数
    public int columnCount, rowCount;
    /**
     * Side of one grid cell in pixels, set to a sixteenth of the view height in onSizeChanged; all
     * geometry below is a multiple of it.
     */
    public int gridLength;
    /**
     * Selection rectangle; only its right and bottom edges ever move, through setRectRight and
     * setRectBottom, so left and top stay at 5 and 2 cells.
     */
    public RectF selectRect;
    /**
     * Set on touch-down in MODE_RECTF when the press starts strictly inside selectRect, and gates
     * recording for the rest of that gesture.
     */
    public boolean inRect;
    public PathModeListener listener;

    public float downX, downY;
    public float moveX, moveY;
    /**
     * Corner points are kept in step with selectRect because drawHandles, the handle hit tests and
     * the drag limits read them instead of the rectangle.
     */
    public Point topLeft = new Point();
    public Point bottomLeft = new Point();
    public Point topRight = new Point();
    public Point bottomRight = new Point();

    /**
     * Text trace of the current stroke: the first point as "x,y", then "A" plus "x,y" for each
     * move, with coordinates truncated to int, e.g. "120,40A125,44A131,50".
     */
    public StringBuilder pathData;
    public Bitmap borderXBitmap;
    public Bitmap borderYBitmap;
    /**
     * xy轴，选框控制点
     */
    public RectF handleYRect,handleXRect;
    /**
     * Handle sizes in pixels: radius is half a handle's length along its edge, inset its reach
     * into the rectangle, extent its reach outward.
     */
    public int handleRadius, handleInset, handleExtent;

    public PathModeView(Context context) {
        super(context);
        init(context);
    }

    public PathModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PathModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes that depend on gridLength, such as the text size, are set later in onSizeChanged; only
     * fixed paint settings and the two handle bitmaps are prepared here.
     */
    public final void init(Context context) {
        linePaint = new Paint();
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_4));
        linePaint.setAntiAlias(true);
        path = new Path();

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#20ffffff"));
        gridPaint.setStrokeWidth(DpConverter.dpToPx(1f));

        rectPaint = new Paint();
        rectPaint.setColor(Color.parseColor("#FED74B"));
        rectPaint.setStrokeWidth(DpConverter.dpToPx(1f));

        handlePaint = new Paint();
        handlePaint.setColor(Color.parseColor("#FED74B"));
        handlePaint.setStrokeWidth(DpConverter.dpToPx(8f));
        handlePaint.setStrokeCap(Paint.Cap.ROUND);

        borderXBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_x);
        borderYBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_y);
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DpConverter.dpToPx(1f));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
    }


    public final void drawSelectRect(Canvas canvas) {
        rectPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(selectRect, rectPaint);
    }

    /**
     * Vertical lines start one cell in, at gridLength, 2·gridLength up to columnCount·gridLength,
     * so none falls on the left border; horizontal lines start at y = 0 and step down rowCount
     * times.
     */
    public final void drawGrid(Canvas canvas) {
        float startX, startY, endX, endY;
        startY = 0;
        endX = gridLength;
        endY = 0;
        startX = gridLength;
        for (int i = 0; i < columnCount; i++) {
            endY = viewHeight;
            canvas.drawLine(startX, startY, endX, endY, gridPaint);
            startX = startX + gridLength;
            endX = startX;
        }

        // startY is still 0 here because the first loop only advanced the x values.
        startX = 0;
        endX = 0;
        for (int i = 0; i < rowCount; i++) {
            endY = startY;
            endX = viewWidth;
            canvas.drawLine(startX, startY, endX, endY, gridPaint);
            startY = startY + gridLength;
            endY = startY;
        }
    }

    public int getGridLength() {
        return gridLength;
    }

    public Mode getMode() {
        return mode;
    }

    public Paint textPaint;
    public RectF labelRect;
    public float textX,textBaselineY;
    /**
     * Scale in tenths: each grid cell counts as multiple × 0.1 units in the label and in
     * onRectChanged, 0.5 by default.
     */
    public int multiple = 5;
    @SuppressLint("DefaultLocale")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 此处用于绘制背景网格
        drawGrid(canvas);
        //画文字
        canvas.drawRect(labelRect,borderPaint);
        // The label shows multiple × 0.1 through the fgm format string; it starts half a cell
        // right of labelRect and is lifted two cells so it is centred on labelRect's row.
        canvas.drawText(String.format(getContext().getString(R.string.fgm),multiple*0.1),textX,textBaselineY-gridLength*2,textPaint);

        // save/restore limits the clip to the path, so the outline and handles drawn next are not
        // clipped; in MODE_EDIT no path is drawn at all.
        if (mode == Mode.MODE_RECTF) {
            canvas.save();
            canvas.clipRect(selectRect);
            canvas.drawPath(path, linePaint);
            canvas.restore();
        } else if (mode == Mode.MODE_NORMAL) {
            canvas.drawPath(path, linePaint);
        }
        if (mode != Mode.MODE_NORMAL) {
            // 绘制选取的矩形区域
            drawSelectRect(canvas);
            drawHandles(canvas);
        }

        // Handle bitmaps are stretched to fill the current handle rectangles, which move as the
        // edges are dragged.
        if (mode== Mode.MODE_EDIT){
            canvas.drawBitmap(borderXBitmap,null,handleXRect,null);
            canvas.drawBitmap(borderYBitmap,null,handleYRect,null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        //格子边长
        gridLength = h / 16;
        Logger.log("gridLenth:" + gridLength);
        // With h = 800 and w = 1200 this gives gridLength 50, columnCount 24 and rowCount 17, so
        // horizontal lines run from y = 0 to 800.
        columnCount = w / gridLength;
        rowCount = h / gridLength + 1; //行是底部空白区域占一行
        // The initial selection spans columns 5 to 19 and rows 2 to 11, which is 14 × 9 cells;
        // with the default multiple of 5 a listener outside MODE_NORMAL is told 7.0 × 4.5.
        selectRect = new RectF();
        selectRect.left = gridLength * 5;
        selectRect.top = gridLength * 2;
        selectRect.bottom = gridLength * 11;
        selectRect.right = gridLength * 19;
        notifySizeChanged();

        topLeft.x = gridLength * 5;
        topLeft.y = gridLength * 2;
        bottomLeft.x = gridLength * 5;
        bottomLeft.y = gridLength * 11;
        topRight.x = gridLength * 19;
        topRight.y = gridLength * 2;
        bottomRight.x = gridLength * 19;
        bottomRight.y = gridLength * 11;
        // 初始化选区拖拽句柄的相关参数
        handleRadius = (int) (gridLength * 1.4);
        handleInset = (int) (gridLength * 1.4);
        handleExtent = (int) (gridLength * 1.8);

        // 拖动点区域
        handleXRect = new RectF(topRight.x - handleInset, topRight.y - handleRadius, topRight.x+ handleExtent, topRight.y + handleRadius);
        handleYRect = new RectF(bottomRight.x - handleRadius, bottomRight.y - handleInset,  bottomRight.x+ handleRadius, bottomRight.y + handleExtent);

        // 设置拖动边界
        minX = topLeft.x + handleInset;
        maxX = viewWidth - handleExtent;
        minY = topRight.y + handleRadius + handleInset;
        maxY = viewHeight - handleExtent;

        // labelRect is one cell square, spanning columns 15–16 and rows 14–15.
        labelRect =new RectF(15*gridLength,16*gridLength-2*gridLength,16*gridLength,17*gridLength-2*gridLength);

        textPaint.setTextSize(gridLength/1.5f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // This baseline vertically centres the text on y = 16.5 cells; onDraw lifts it by two
        // cells.
        textBaselineY =16.5f*gridLength+fontHeight/2-fontMetrics.descent ;
        textX =16.5f*gridLength;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // Touch-down starts a new trace in MODE_NORMAL, starts one only inside selectRect
                // in MODE_RECTF, and in MODE_EDIT decides which handle, if any, this gesture
                // drags.
                switch (mode) {
                    case MODE_NORMAL:
                        path.reset();
                        path.moveTo(downX, downY);
                        pathData = new StringBuilder(String.format("%s,%s", (int) downX, (int) downY));
                        break;
                    case MODE_RECTF:
                        inRect = downX > selectRect.left && downX < selectRect.right && downY > selectRect.top && downY < selectRect.bottom;
                        Logger.log("isInRectf:" + inRect);
                        if (inRect) {
                            path.reset();
                            path.moveTo(downX, downY);
                            pathData = new StringBuilder(String.format("%s,%s", (int) downX, (int) downY));
                        }
                        break;
                    case MODE_EDIT:
                         // These hit areas match the current handleXRect and handleYRect bounds,
                         // rebuilt from the corner points.
                         xTouched = downX > topRight.x - handleInset && downX < topRight.x + handleExtent & downY > topRight.y - handleRadius & downY < topRight.y + handleRadius;
                        Logger.log("isXClilck:" + xTouched);
                         yTouched = downX> bottomRight.x - handleRadius& downX < bottomRight.x + handleRadius& downY> bottomRight.y - handleInset & downY< bottomRight.y + handleExtent;
                        Logger.log("isYClick:" + yTouched);
                        break;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();

                // Each move extends both the path and the trace; in MODE_RECTF, points outside the
                // rectangle are still recorded and only their drawing is clipped.
                switch (mode) {
                    case MODE_NORMAL:
                        path.lineTo(moveX, moveY);
                        pathData.append("A");
                        pathData.append((int) moveX);
                        pathData.append(",");
                        pathData.append((int) moveY);
                        invalidate();
                        break;
                    case MODE_RECTF:
                        if (inRect) {
                            path.lineTo(moveX, moveY);
                            pathData.append("A");
                            pathData.append((int) moveX);
                            pathData.append(",");
                            pathData.append((int) moveY);
                            invalidate();
                        }
                        break;
                    case MODE_EDIT:
                       // Only one edge moves per gesture, and xTouched is checked first; each new
                       // position is clamped by the setter.
                       if (xTouched){
                           setRectRight((int) moveX);
                       }else if (yTouched) {
                           setRectBottom((int) moveY);
                       }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift or cancel hands the whole trace to the listener; MODE_EDIT reports nothing
                // here because sizes were already reported during the drag.
                switch (mode) {
                    case MODE_NORMAL:
                        if (listener != null) {
                            listener.onPathChanged(pathData.toString());
                        }
                        break;
                    case MODE_RECTF:
                        if (listener != null && inRect) {
                            listener.onPathChanged(pathData.toString());
                        }
                        break;
                }
                break;
        }
        // Returning true keeps the view receiving the rest of each gesture after ACTION_DOWN.
        return true;
    }
    /**
     * Drag limits for the right and bottom edges, computed in onSizeChanged from the fixed left
     * and top edges.
     */
    public int minX,minY,maxX,maxY;


    /**
     * Which handle the current MODE_EDIT gesture grabbed, set on touch-down.
     */
    public boolean xTouched, yTouched;
    /**
     * 绘制点
     */
    public final void drawHandles(Canvas canvas) {
        // 绘制左上角
        canvas.drawPoint(topLeft.x, topLeft.y, handlePaint);
        // 绘制左下角
        canvas.drawPoint(bottomLeft.x, bottomLeft.y, handlePaint);
        // 绘制右上角
        canvas.drawPoint(topRight.x, topRight.y, handlePaint);
        // 绘制右下角
        canvas.drawPoint(bottomRight.x, bottomRight.y, handlePaint);
    }
    /**
     * Clamps x to minX..maxX, then moves the right edge, both right-hand corners and both handle
     * rectangles sideways, keeping handleYRect centred on the bottom-right corner; with limits
     * 320–1110, a drag to 1200 sets right to 1110.
     */
    public final void setRectRight(int x) {
        // 在X轴方向上约束x的范围，不超出左右边界
        if (x < minX) {
            x = minX;
        } else if (x > maxX) {
            x = maxX;
        }
        selectRect.right = x;

        topRight.x = x;   // 更新右上角句柄的位置
        bottomRight.x = x;// 更新右下角句柄的位置

        handleXRect.right = x + handleExtent;
        handleXRect.left = x - handleInset;

        handleYRect.right = x + handleRadius;
        handleYRect.left = x - handleRadius;
        notifySizeChanged();
        invalidate();
    }

    /**
     * Works like setRectRight for the bottom edge, but only handleYRect moves, since handleXRect
     * sits on the fixed top edge.
     */
    public final void setRectBottom(int y) {
        // 在Y轴方向上约束y的范围，不超出上下边界
        if (y < minY) {
            y = minY;
        } else if (y > maxY) {
            y = maxY;
        }

        selectRect.bottom = y;
        bottomLeft.y = y;   // 更新左下角句柄的位置
        bottomRight.y = y;  // 更新右下角句柄的位置

        handleYRect.top = y - handleInset;
        handleYRect.bottom = y + handleExtent;
        notifySizeChanged();
        invalidate();
    }
    /**
     * Replaces the path object itself, so later touches reset and extend the one passed in.
     */
    public void setPath(Path path) {
        this.path = path;
        invalidate();
    }

    /**
     * Switching modes clears the drawn path; pathData is kept until the next accepted touch-down.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        path.reset();
        invalidate();
    }

    public void setPathListener(PathModeListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes are cell counts times multiple × 0.1: a 14 × 9 cell rectangle gives 7.0 × 4.5 with
     * multiple 5 and 14.0 × 9.0 with multiple 10. Nothing is sent in MODE_NORMAL or without a
     * listener.
     */
    public void notifySizeChanged(){
        if (listener !=null&&mode!=Mode.MODE_NORMAL) {
            // 通知外部视图尺寸的变化
            float width = (selectRect.right-selectRect.left)/gridLength*multiple*0.1f;
            float height = (selectRect.bottom-selectRect.top)/gridLength*multiple*0.1f;

            listener.onRectChanged(width,height);

        }
    }

    /**
     * Changing the scale reports the rectangle size again and redraws the label.
     */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
        notifySizeChanged();
        invalidate();
    }

    public enum Mode {
        //正常绘制
        MODE_NORMAL,
        //矩形框内绘制
        MODE_RECTF,
        //编辑矩形框
        MODE_EDIT;
    }

    public interface PathModeListener {
        /**
         * Receives pathData in its "x,yAx,y…" form on finger lift or cancel.
         */
        void onPathChanged(String path);

        /**
         * 选框尺寸改变时回调，宽高按网格边长和倍率换算
         * @param w  选框宽
         * @param h  选框高
         */
        void onRectChanged(float w, float h);
    }
}
