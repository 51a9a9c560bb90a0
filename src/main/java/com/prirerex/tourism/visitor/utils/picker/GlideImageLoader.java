/*
 * Plugs Glide into the image-selection library by loading whatever uri object it is given straight
 * into the target view.
 */
package com.prirerex.tourism.visitor.utils.picker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dxngxhl.imageselection.SelectionImageLoader;

public final class GlideImageLoader extends SelectionImageLoader {

    @Override
    public final void loadImage(Context context, Object uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }
}
