/*
 * Loads a URL or file path into an ImageView through Glide, tied to the lifecycle of the given
 * context. One variant adds placeholder and error drawables from resources.
 */
package com.prirerex.tourism.basecomponent.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载（网络地址或本地路径）
 */
public final class ImageLoader2 {

    public static void loadImage(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderRes).error(errorRes)).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
