/*
 * Adapts Glide to the Matisse picker's ImageEngine, so the picker's grid and preview load through
 * Glide. Thumbnails are decoded as bitmaps and center-cropped to a resizeX square. Full images are
 * fitted into resizeX by resizeY at high priority.
 */
package com.prirerex.tourism.visitor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

public final class GlideImageEngine implements ImageEngine {

    /**
     * Both dimensions use resizeX, so every grid cell is square, and the placeholder shows until
     * decoding finishes.
     */
    @Override
    public final void loadThumbnail(Context context, int resizeX, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).apply(new com.bumptech.glide.request.RequestOptions().override(resizeX, resizeX).placeholder(placeholder)
                .centerCrop()).into(imageView);
    }

    /**
     * asBitmap turns a GIF thumbnail into a still frame instead of an animation.
     */
    @Override
    public final void loadGifThumbnail(Context context, int resizeX, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).apply(new com.bumptech.glide.request.RequestOptions().override(resizeX, resizeX).placeholder(placeholder)
                .centerCrop()).into(imageView);
    }

    @Override
    public final void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter keeps the whole image visible inside the requested box, with no cropping.
        Glide.with(context).load(uri).apply(new com.bumptech.glide.request.RequestOptions().override(resizeX, resizeY).priority(com.bumptech.glide.Priority.HIGH)
                .fitCenter()).into(imageView);
    }

    @Override
    public final void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif keeps the preview animated, unlike the thumbnail path.
        Glide.with(context).asGif().load(uri).apply(new com.bumptech.glide.request.RequestOptions().override(resizeX, resizeY).priority(com.bumptech.glide.Priority.HIGH)
                .fitCenter()).into(imageView);
    }
}
