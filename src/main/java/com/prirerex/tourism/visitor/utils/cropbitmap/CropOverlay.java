/*
 * Holds the shared state for drawing a crop box over a bitmap: the bitmap, its display matrix, the
 * view size, paints and paths, eight touch-handle rectangles and the last touch points. The helper
 * methods read these fields and rewrite the reused rectangles and paths in place. The bitmap,
 * matrix, cropRect, paths and handle rectangles must be assigned before the helpers are called.
 * getBitmapRect and getHandleLength measure the bitmap as drawn. updateHandleRects and
 * updateShadePath turn the crop rectangle into touch zones and into the shaded area around it.
 */
package com.prirerex.tourism.visitor.utils.cropbitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 剪切框绘制逻辑
 */
public final class CropOverlay {
    public Bitmap bitmap;

    public float scale = 1;
    public float maxScale = 2;
    public float translateX = 0;
    public float translateY = 0;
    public Matrix matrix;

    public int viewWidth;
    public int viewHeight;
    public float viewWidthPx;
    public float viewHeightPx;

    public Matrix cropMatrix;
    public RectF cropRect;
    public Path cropPath;
    public Paint cropPaint;

    public Matrix shadeMatrix;
    public Path shadePath;
    public Paint shadePaint;

    public Path borderPath;
    public Paint borderPaint;

    public Path gridPath;
    public Paint gridPaint;

    public Paint bitmapPaint;

    public RectF bitmapRect;

    public RectF leftEdge;
    public RectF topEdge;
    public RectF rightEdge;
    public RectF bottomEdge;
    public RectF topLeftCorner;
    public RectF topRightCorner;
    public RectF bottomLeftCorner;
    public RectF bottomRightCorner;

    public float cornerSize = 30;
    public float edgeDivisor = 8;
    public float touchSlop;

    public float lastX;
    public float lastY;
    public float startX;
    public float startY;

    /**
     * Maps the bitmap's pixel bounds through matrix to get its on-screen rectangle. The result is
     * the shared bitmapRect field, so a caller that edits it also changes that field.
     */
    public final RectF getBitmapRect() {
        if (bitmapRect != null) bitmapRect.setEmpty();
        else bitmapRect = new RectF();
        bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bitmapRect);
        return bitmapRect;
    }

    /**
     * Lays out eight touch zones inside the crop rectangle: a cornerSize square at each corner and
     * an edge strip between each pair of corners. For example, with a crop rectangle of
     * (100,100,400,300) and cornerSize 30, leftEdge is (100,130,130,270) and topLeftCorner is
     * (100,100,130,130).
     */
    public final void updateHandleRects(RectF cropRect) {
        leftEdge.set(
                cropRect.left,
                cropRect.top + cornerSize,
                cropRect.left + cornerSize,
                cropRect.bottom - cornerSize);

        topEdge.set(
                cropRect.left + cornerSize,
                cropRect.top,
                cropRect.right - cornerSize,
                cropRect.top + cornerSize);

        rightEdge.set(
                cropRect.right - cornerSize,
                cropRect.top + cornerSize,
                cropRect.right,
                cropRect.bottom - cornerSize);

        bottomEdge.set(
                cropRect.left + cornerSize,
                cropRect.bottom - cornerSize,
                cropRect.right - cornerSize,
                cropRect.bottom);

        topLeftCorner.set(
                cropRect.left,
                cropRect.top,
                cropRect.left + cornerSize,
                cropRect.top + cornerSize);

        topRightCorner.set(
                cropRect.right - cornerSize,
                cropRect.top,
                cropRect.right,
                cropRect.top + cornerSize);

        bottomLeftCorner.set(
                cropRect.left,
                cropRect.bottom - cornerSize,
                cropRect.left + cornerSize,
                cropRect.bottom);

        bottomRightCorner.set(
                cropRect.right - cornerSize,
                cropRect.bottom - cornerSize,
                cropRect.right,
                cropRect.bottom);
    }

    /**
     * Rebuilds cropPath from cropRect, then the shade as the full view rectangle XOR the crop
     * path. This gives view minus crop only while cropRect lies inside the view; any part outside
     * the view would be added to the shade.
     */
    public final void updateShadePath() {
        if (!cropPath.isEmpty()) cropPath.reset();
        cropPath.addRect(cropRect, Path.Direction.CW);

        if (!shadePath.isEmpty()) shadePath.reset();

        shadePath.addRect(
                new RectF(0, 0, viewWidthPx, viewHeightPx),
                Path.Direction.CW);

        // 阴影区域 = 整个视图减去剪切框
        shadePath.op(cropPath, Path.Op.XOR);
    }

    /**
     * Unlike getBitmapRect, this does not allocate, so bitmapRect must already exist.
     */
    public final void resetBitmapRect() {
        bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bitmapRect);
    }

    /**
     * Picks the displayed bitmap side along the axis it fills less tightly and divides it by
     * edgeDivisor. For example, a 2000x1000 bitmap (ratio 2) in a 1080x1920 view (ratio 0.5625)
     * takes the height branch; a mapped height of 540 gives 540 / 8 = 67.5.
     */
    public final float getHandleLength() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        if ((bitmap.getWidth() * 1f / bitmap.getHeight()) >
                (viewWidthPx * 1f / viewHeightPx)) {
            return (rect.bottom - rect.top) / edgeDivisor;
        }
        return (rect.right - rect.left) / edgeDivisor;
    }
}
