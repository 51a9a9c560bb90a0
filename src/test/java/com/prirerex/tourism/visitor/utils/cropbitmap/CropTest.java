/*
 * Writes real JPEG files with a chosen EXIF orientation tag and runs BitmapOrientation and
 * ImageCropActivity on them under Robolectric. photo() makes the file. clip() starts a fresh
 * activity on that path, taps the given buttons in order, and checks the crop view's shown bitmap,
 * clip rect and matrix. It then taps crop and decodes the file the result points to. Because every
 * clip() call builds a new activity, flips from one call never carry into the next.
 */
package com.prirerex.tourism.visitor.utils.cropbitmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.ui.act.ImageCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar crop: the photo's EXIF turn, the square under the clip rect and its flips. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** A 200x400 JPEG photo with the given EXIF orientation. */
    private static String photo(int orientation) throws Exception {
        // The photo is stored portrait, 200 wide and 400 high, so a quarter turn shows up as the
        // sides swapping.
        Bitmap stored = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is written before the tag: ExifInterface edits an existing JPEG, so the
            // file must already hold one.
            stored.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes writes the tag into the file; the value set above lives only in memory
        // until then.
        exif.saveAttributes();
        return file.getPath();
    }

    @Test
    public void readDegreeGivesTheExifTurnAndQuarterTurnsSwapSides() throws Exception {
        assertEquals(90, BitmapOrientation.readDegree(photo(ExifInterface.ORIENTATION_ROTATE_90)));
        assertEquals(180, BitmapOrientation.readDegree(photo(ExifInterface.ORIENTATION_ROTATE_180)));
        assertEquals(270, BitmapOrientation.readDegree(photo(ExifInterface.ORIENTATION_ROTATE_270)));
        assertEquals(0, BitmapOrientation.readDegree(photo(ExifInterface.ORIENTATION_NORMAL)));
        // A path with no file reads as 0 degrees rather than throwing.
        assertEquals(0, BitmapOrientation.readDegree("/no/such/photo.jpg"));
        // Only 90 and 270 swap width and height; 0 and 180 keep them.
        assertTrue(BitmapOrientation.isQuarterTurn(90) && BitmapOrientation.isQuarterTurn(270));
        assertFalse(BitmapOrientation.isQuarterTurn(0) || BitmapOrientation.isQuarterTurn(180));
    }

    /** Taps the buttons, checks the part of the shown picture under the clip rect, crops and returns the avatar. */
    private static Bitmap clip(String path, float mirrorX, float mirrorY, int... taps) {
        // setup() takes the activity through resume and makes it visible, so the crop view is laid
        // out and has a clip rect. The early activity below only gets create().
        Activity activity = Robolectric.buildActivity(ImageCropActivity.class,
                new Intent().putExtra("path", path)).setup().get();
        // bitmap, clipRect and matrix are read straight off the view, which works because this
        // test sits in the same package.
        LikeQQCropView view = activity.findViewById(R.id.likeView);
        for (int tap : taps) {
            activity.findViewById(tap).performClick();
        }
        // the photo stored 200x400 is shown turned a quarter (EXIF), 320x160 on the 320 px wide screen; the clip
        // rect is the middle square of what is shown, and flipped it still covers that square, mirrored
        assertEquals(320, view.bitmap.getWidth());
        assertEquals(160, view.bitmap.getHeight());
        assertEquals(view.getWidth() / 2f, view.clipRect.centerX(), 0.01f);
        assertEquals(view.getHeight() / 2f, view.clipRect.centerY(), 0.01f);
        // Inverting the view matrix maps the clip rect from the screen back onto the bitmap, which
        // is the part the crop takes.
        Matrix inverse = new Matrix();
        view.matrix.invert(inverse);
        RectF source = new RectF(view.clipRect);
        inverse.mapRect(source);
        // The expected area is a 160 px square centred in the 320x160 bitmap: 80 to 240 across and
        // the full height down. It is the same whether or not the picture is mirrored.
        assertEquals(new RectF(80, 0, 240, 160).toShortString(), source.toShortString());
        float[] values = new float[9];
        view.matrix.getValues(values);
        // The sign of each scale entry shows a mirror on that axis as -1, whatever the zoom.
        assertEquals(mirrorX, Math.signum(values[Matrix.MSCALE_X]), 0);
        assertEquals(mirrorY, Math.signum(values[Matrix.MSCALE_Y]), 0);

        activity.findViewById(R.id.btClip).performClick();
        // A successful crop sets RESULT_OK and puts the saved avatar's path in the result intent's
        // "path" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void clipTakesTheSquareUnderTheClipRectAndFlipsMirrorIt() throws Exception {
        String path = photo(ExifInterface.ORIENTATION_ROTATE_90);
        // not laid out yet, there is no clip rect: 裁切 waits
        Activity early = Robolectric.buildActivity(ImageCropActivity.class, new Intent().putExtra("path", path)).create().get();
        early.findViewById(R.id.btClip).performClick();
        // Still not finishing means the tap did not close the screen.
        assertFalse(early.isFinishing());
        // With no taps, both scale signs stay positive.
        Bitmap avatar = clip(path, 1, 1);
        // The saved avatar is a 110 px square, although the square it was cut from is 160 px of
        // the bitmap.
        assertEquals(110, avatar.getWidth());
        assertEquals(110, avatar.getHeight());
        // Each flip button negates the sign on its own axis; btBoth negates both.
        clip(path, -1, 1, R.id.btHorizontalFlip);
        clip(path, 1, -1, R.id.btVerticalFlip);
        clip(path, -1, -1, R.id.btBoth);
        // Reset after btBoth brings both signs back to +1.
        clip(path, 1, 1, R.id.btBoth, R.id.btReset);
    }
}
