/*
 * Maps an image file's EXIF orientation tag to a rotation in degrees, and tells whether that
 * rotation swaps width and height.
 */
package com.prirerex.tourism.visitor.utils.cropbitmap;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 读取图片的旋转角度
 */
public final class BitmapOrientation {

    /**
     * The clockwise turn (0, 90, 180 or 270) the image's EXIF orientation asks for; 0 when there is none or the file
     * cannot be read.
     */
    public static int readDegree(String path) {
        try {
            // The default ORIENTATION_NORMAL makes a missing tag fall through the switch to 0.
            // Flipped and transposed values also fall through to 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True for 90 and 270, where width and height swap.
     */
    public static boolean isQuarterTurn(int degree) {
        // For example, 180 returns false: the picture is upside down but keeps its width and
        // height.
        return degree == 90 || degree == 270;
    }
}
