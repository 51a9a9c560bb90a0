// Stand-in for dxngxhl imageselection's SelectionImageLoader: loads a thumbnail (a path) into a grid cell.
package com.dxngxhl.imageselection;

import android.content.Context;
import android.widget.ImageView;

public abstract class SelectionImageLoader {
    public abstract void loadImage(Context context, Object uri, ImageView imageView);
}
