/*
 * Draws a bitmap fitted and centred in the view, then shades everything outside a rounded square
 * clip rect and outlines that rect in white. reset computes the fit matrix and the clip rect.
 * onSizeChanged and the first onDraw call reset, and the flip methods post mirror scales onto the
 * same matrix about the clip centre. The view and its CropOverlay share one Matrix object, so
 * changes to matrix reach the overlay without copying. Assigning a new bitmap after ready is true
 * keeps the old matrix and clip rect, so call reset after assigning it.
 */
package com.prirerex.tourism.visitor.utils.cropbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仿QQ头像裁切：图片适应视图居中显示，上面是居中的正方形裁切框（圆角 radius），框外加阴影
 */
public class LikeQQCropView extends View {
    /**
     * Public and set from outside; nothing is drawn until it is non-null.
     */
    public Bitmap bitmap;
    /**
     * Corner radius of the clip rect in pixels; 0 gives square corners.
     */
    public float radius;
    /** Set once the bitmap is fitted and the clip rect placed. */
    public boolean ready;
    /** Bitmap to view: fit scale and centring, then any flips. */
    public Matrix matrix = new Matrix();
    /** The square clip rect in view coordinates, as wide as the shown bitmap's shorter side. */
    public RectF clipRect = new RectF();
    /**
     * Holds the paths and paints so that onDraw reuses them instead of allocating new ones each
     * frame.
     */
    private final CropOverlay overlay = new CropOverlay();

    public LikeQQCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same Matrix instance as the view's, so the overlay sees every change made by reset
        // and the flips.
        overlay.matrix = matrix;
        overlay.cropPath = new Path();
        overlay.shadePath = new Path();
        overlay.shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Packed ARGB: the top byte is alpha, so the shade is a partly see-through black.
        overlay.shadePaint.setColor(0x99000000);
        overlay.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.borderPaint.setColor(Color.WHITE);
        overlay.borderPaint.setStyle(Paint.Style.STROKE);
        overlay.borderPaint.setStrokeWidth(2);
        // FILTER_BITMAP_FLAG smooths the bitmap when the matrix scales it.
        overlay.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Same result as RectF.width(); negative if left exceeds right.
     */
    public static float rectWidth(RectF rect) {
        return rect.right - rect.left;
    }

    /**
     * Returns a mirrored copy, for example with sx -1 and sy 1 for a left-right flip. filter true
     * smooths the sampling.
     */
    public static Bitmap flip(Bitmap source, int sx, int sy) {
        Matrix flip = new Matrix();
        flip.postScale(sx, sy);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flip, true);
    }

    public float getClipWidth() {
        return rectWidth(clipRect);
    }

    /**
     * Fits the bitmap in the view, centred and unflipped, and puts the clip rect over its middle.
     */
    public void reset() {
        // Takes the smaller ratio so the whole bitmap fits. For example, a 1000x500 view and a
        // 2000x2000 bitmap give min(0.5, 0.25) = 0.25, so the bitmap shows at 500x500.
        float scale = Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap. With the numbers above, the offsets are (1000-500)/2 = 250
        // and (500-500)/2 = 0.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        // Set just before getBitmapRect below, so the overlay answers for this bitmap and not an
        // older one.
        overlay.bitmap = bitmap;
        RectF shown = overlay.getBitmapRect();
        // Half the shorter side, so the square fits inside the shown bitmap. For a 500x250 shown
        // rect, the clip is 250x250 around its centre.
        float half = Math.min(shown.width(), shown.height()) / 2;
        clipRect.set(shown.centerX() - half, shown.centerY() - half, shown.centerX() + half, shown.centerY() + half);
        // Marks the fit as done, so onDraw stops calling reset. A later reset still overwrites any
        // flips.
        ready = true;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void flipHorizontal() {
        flip(-1, 1);
    }

    public void flipVertical() {
        flip(1, -1);
    }

    public void flipBoth() {
        flip(-1, -1);
    }

    // Mirrors the shown bitmap about the clip rect's centre, so it still covers the clip rect.
    private void flip(float sx, float sy) {
        // postScale appends to the current matrix, so flips stack and two horizontal flips cancel
        // out. For example, with pivot x 500, a point at 300 maps to 700.
        matrix.postScale(sx, sy, clipRect.centerX(), clipRect.centerY());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on every size change, which also drops flips. It is skipped while there is no
        // bitmap or no size; onDraw then does the fit.
        if (bitmap != null && w > 0 && h > 0) {
            reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no size, reset would compute a scale of 0, so drawing stops here instead.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!ready) {
            // Covers a bitmap that was set after onSizeChanged had already run.
            reset();
        }
        canvas.drawBitmap(bitmap, matrix, overlay.bitmapPaint);
        // 阴影区域 = 整个视图减去圆角裁切框
        overlay.cropPath.reset();
        // Rebuilt each frame from clipRect and radius, so a change to either shows on the next
        // draw.
        overlay.cropPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        overlay.shadePath.reset();
        overlay.shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // DIFFERENCE cuts the rounded clip rect out of the full-view rectangle, leaving a
        // frame-shaped shade.
        overlay.shadePath.op(overlay.cropPath, Path.Op.DIFFERENCE);
        canvas.drawPath(overlay.shadePath, overlay.shadePaint);
        // Drawn last, so the border sits on top of the shade's inner edge.
        canvas.drawPath(overlay.cropPath, overlay.borderPaint);
    }
}
