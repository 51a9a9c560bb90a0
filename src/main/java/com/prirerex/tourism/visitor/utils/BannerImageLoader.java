package com.prirerex.tourism.visitor.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public final class BannerImageLoader extends ImageLoader {
    @Override
    public final void displayImage(Context context, Object path, View view) {
        // path must be a String and view an ImageView. Anything else throws
        // ClassCastException.
        ImageView imageView = (ImageView) view;
        Glide.with(context).load(path).into(imageView);
        imageView.setImageURI(Uri.parse((String) path));
    }
}
