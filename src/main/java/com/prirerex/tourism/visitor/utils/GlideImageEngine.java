package com.prirerex.tourism.visitor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.a.a_2;

/**
 * Four overrides. The first two share one body and load a square image, resizeX by resizeX, with
 * the given placeholder.
 */
public final class GlideImageEngine implements a_2 {

    @Override
    public final void a(Context context, int resizeX, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.b(context).d().a(uri).a(new com.bumptech.glide.d.f().a(resizeX, resizeX).a(placeholder)
                .d()).a(imageView);
    }

    @Override
    public final void b(Context context, int resizeX, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.b(context).d().a(uri).a(new com.bumptech.glide.d.f().a(resizeX, resizeX).a(placeholder)
                .d()).a(imageView);
    }

    /**
     * These two use resizeX and resizeY separately and take no placeholder.
     */
    @Override
    public final void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.b(context).a(uri).a(new com.bumptech.glide.d.f().a(resizeX, resizeY).a(com.bumptech.glide.g.HIGH)
                .e()).a(imageView);
    }

    @Override
    public final void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.b(context).e().a(uri).a(new com.bumptech.glide.d.f().a(resizeX, resizeY).a(com.bumptech.glide.g.HIGH)
                .e()).a(imageView);
    }
}
