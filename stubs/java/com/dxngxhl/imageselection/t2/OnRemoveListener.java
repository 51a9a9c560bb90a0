// Stand-in for dxngxhl imageselection t2's OnRemoveListener: told after an entry was deleted from the grid.
package com.dxngxhl.imageselection.t2;

public interface OnRemoveListener {
    void onRemove(MediaItem item, int position);
}
