/*
 * Loads the picture named by the "path" extra, shows it in a LikeQQCropView for adjusting, and
 * returns a rounded-corner square crop saved as a PNG. initViews decodes the file downsampled and
 * rotated upright, scales it so its width equals App.W, and hands it to the view; the seek bar
 * then sets the corner radius. The flip and reset buttons change the view's matrix. The clip
 * button reads back that matrix, clipRect and radius to cut the picture, writes a 110 by 110 image
 * to the cache and finishes with its path as the result.
 */
package com.prirerex.tourism.visitor.self.ui.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.utils.cropbitmap.BitmapOrientation;
import com.prirerex.tourism.visitor.utils.cropbitmap.LikeQQCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends BaseActivity implements View.OnClickListener {
    private LikeQQCropView cropView;
    SeekBar seekBar;
    Button horizontalFlipButton;
    Button verticalFlipButton;
    Button bothFlipButton;
    Button resetButton;
    Button clipButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        setTitle("裁切");
        String path = getIntent().getStringExtra("path");
        cropView = findViewById(R.id.likeView);
        seekBar = findViewById(R.id.sb);

        horizontalFlipButton = findViewById(R.id.btHorizontalFlip);
        horizontalFlipButton.setOnClickListener(this);
        verticalFlipButton = findViewById(R.id.btVerticalFlip);
        verticalFlipButton.setOnClickListener(this);
        bothFlipButton = findViewById(R.id.btBoth);
        bothFlipButton.setOnClickListener(this);
        resetButton = findViewById(R.id.btReset);
        resetButton.setOnClickListener(this);
        clipButton = findViewById(R.id.btClip);
        clipButton.setOnClickListener(this);
        // 按屏幕宽度采样并缩放图片，同时按图片方向旋转
        int maxWidth = App.W;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills options with the image size only, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        // For a quarter-turn orientation the stored height becomes the width once the picture is
        // upright, so that side is compared with maxWidth.
        int degree = BitmapOrientation.readDegree(path);
        if (BitmapOrientation.isQuarterTurn(degree)) {
            outWidth = options.outHeight;
        }
        // Downsamples by the whole ratio rounded down, keeping the decoded width at or above
        // maxWidth: 4000 pixels with maxWidth 1080 gives floor(3.70) = 3, about 1333 pixels wide;
        // anything no wider decodes at full size.
        options.inSampleSize = outWidth > maxWidth ? (int) Math.floor((float) outWidth / maxWidth) : 1;
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        int width = decoded.getWidth();
        decoded.getHeight();
        if (BitmapOrientation.isQuarterTurn(degree)) {
            width = decoded.getHeight();
            decoded.getWidth();
        }
        // Brings the upright width exactly to maxWidth, e.g. 1080 / 1333 ≈ 0.81; for narrow
        // pictures it exceeds 1 and enlarges them.
        float scale = maxWidth * 1.0f / width;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        matrix.postScale(scale, scale);
        cropView.bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius grows from 0 to half the clip width in step with the bar: a 400-pixel
                // clip at progress 50 of max 100 gives 200 × 0.5 = 100, and at the maximum the
                // rounded square is a circle.
                float radius = cropView.getClipWidth() / 2.0f;
                radius = progress * 1.0f / ImageCropActivity.this.seekBar.getMax() * radius;
                cropView.setRadius(radius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btClip:
                // Nothing to clip until the view has laid out the picture and its clip rect.
                if (!cropView.ready) {
                    break;
                }
                // Every clip writes the same head.png in the cache directory, replacing the
                // previous result.
                File file = new File(CacheUtil.getCachePath() + "head.png");
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    Bitmap clipped = null;
                    if (cropView.ready) {
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // 将裁切框映射回原图坐标
                        Matrix inverse = new Matrix();
                        // clipRect is in view coordinates while cropView.matrix maps bitmap pixels
                        // onto the view, so the inverted matrix turns the clip box into bitmap
                        // pixels; mapRect returns ordered edges even when the matrix mirrors.
                        cropView.matrix.invert(inverse);
                        RectF source = new RectF();
                        source.set(cropView.clipRect);
                        inverse.mapRect(source);
                        Bitmap region = Bitmap.createBitmap(cropView.bitmap, (int) source.left, (int) source.top,
                                (int) (source.right - source.left), (int) (source.bottom - source.top));
                        // Both sides use the clip box's width, so the output is always square and
                        // region is drawn stretched into it.
                        clipped = Bitmap.createBitmap((int) LikeQQCropView.rectWidth(cropView.clipRect),
                                (int) LikeQQCropView.rectWidth(cropView.clipRect), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(clipped);
                        // The offscreen layer lets SRC_IN keep region's pixels only where the
                        // rounded-square path was painted, leaving the corners transparent;
                        // restoreToCount composites the layer back.
                        int saveLayer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                        // 圆角遮罩
                        Path path = new Path();
                        path.addRoundRect(new RectF(0.0f, 0.0f, LikeQQCropView.rectWidth(cropView.clipRect),
                                LikeQQCropView.rectWidth(cropView.clipRect)), cropView.radius, cropView.radius,
                                Path.Direction.CW);
                        path.moveTo(0.0f, 0.0f);
                        path.moveTo(LikeQQCropView.rectWidth(cropView.clipRect), LikeQQCropView.rectWidth(cropView.clipRect));
                        canvas.drawPath(path, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(region, new Rect(0, 0, region.getWidth(), region.getHeight()),
                                new RectF(0.0f, 0.0f, LikeQQCropView.rectWidth(cropView.clipRect),
                                        LikeQQCropView.rectWidth(cropView.clipRect)), paint);
                        paint.setXfermode(null);
                        canvas.restoreToCount(saveLayer);
                        // 按矩阵的翻转状态翻转结果
                        float[] values = new float[9];
                        cropView.matrix.getValues(values);
                        // Negative entries 0 and 4 (MSCALE_X, MSCALE_Y) mean the view shows the
                        // picture mirrored, but region was cut from the unflipped bitmap, so the
                        // same flip is applied to match what the user saw.
                        if (values[0] < 0.0f && values[4] < 0.0f) {
                            clipped = LikeQQCropView.flip(clipped, -1, -1);
                        } else if (values[0] < 0.0f) {
                            clipped = LikeQQCropView.flip(clipped, -1, 1);
                        } else if (values[4] < 0.0f) {
                            clipped = LikeQQCropView.flip(clipped, 1, -1);
                        }
                    }
                    int width = clipped.getWidth();
                    int height = clipped.getHeight();
                    Matrix matrix = new Matrix();
                    // Fixed 110 by 110 output whatever the crop size: a 300-pixel crop uses
                    // 110/300 ≈ 0.37 on each axis.
                    matrix.postScale(110.0f / width, 110.0f / height);
                    Bitmap scaled = Bitmap.createBitmap(clipped, 0, 0, width, height, matrix, true);
                    (scaled == null ? clipped : scaled).compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
                    fileOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Reached only when the file was written; on IOException the method returns above,
                // leaving the activity open with no result.
                Intent intent=new Intent();
                intent.putExtra("path",file.getPath());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.btHorizontalFlip:
                cropView.flipHorizontal();
                break;
            case R.id.btVerticalFlip:
                cropView.flipVertical();
                break;
            case R.id.btBoth:
                cropView.flipBoth();
                break;
            case R.id.btReset:
                cropView.reset();
                cropView.invalidate();
                break;
        }
    }
}
