/*
 * Resizes the NumberPicker columns inside a picker widget by finding them in its view tree and
 * giving each one the same fixed width and side margins.
 */
package com.prirerex.tourism.visitor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public final class NumberPickerUtils {

    /**
     * Each picker gets the given width, a wrap-content height and 15 px margins left and right. If
     * no pickers are found, nothing changes.
     */
    public static void setPickerWidth(int width, FrameLayout picker) {
        for (NumberPicker numberPicker : findNumberPickers(picker)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 15, 0);
            numberPicker.setLayoutParams(params);
        }
    }

    /**
     * Depth-first search over direct children. NumberPickers are collected, and only LinearLayout
     * children are searched further. A null group gives an empty list.
     */
    private static List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        // The first non-empty nested result wins at once, and any pickers
                        // collected at this level are dropped. For example, Frame → Linear → three
                        // pickers returns those three.
                        return result;
                    }
                }
            }
        }
        return npList;
    }
}
