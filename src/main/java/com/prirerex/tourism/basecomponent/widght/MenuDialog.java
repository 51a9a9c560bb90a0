/*
 * Shows a list of strings as an AlertDialog item list. A tap closes the dialog and passes the
 * item's position in that list to onItemClickListener.
 */
package com.prirerex.tourism.basecomponent.widght;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import java.util.List;

/**
 * 选项菜单：点一项即关闭并回调其序号
 */
public class MenuDialog extends DialogFragment {
    public OnItemClickListener onItemClickListener;
    private List<String> items;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Call this rather than show(), because items must be set before onCreateDialog reads them.
     * onItemClickListener must also be set before the first tap.
     */
    public void showMenu(FragmentManager manager, List<String> items) {
        this.items = items;
        show(manager, "menu");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(items.toArray(new String[0]), (dialog, which) -> onItemClickListener.onItemClick(which))
                .create();
    }
}
