// Stand-in for Banner 1.x ImageLoader (com.youth.banner:banner): the app's hook that loads one banner image into the view the Banner made.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);
}
