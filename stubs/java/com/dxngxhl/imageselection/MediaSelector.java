// Stand-in for dxngxhl imageselection's MediaSelector: what a selection grid's add cells call to pick more media.
package com.dxngxhl.imageselection;

public interface MediaSelector {
    /** Picks up to maxCount more images. */
    void selectImage(int maxCount);

    void selectVideo();
}
