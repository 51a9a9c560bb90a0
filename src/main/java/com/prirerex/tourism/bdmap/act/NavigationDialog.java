/*
 * Shows a navigation prompt as a DialogFragment. open() puts the target and optional start into
 * the arguments, so the dialog can be rebuilt from them after recreation. The confirm button turns
 * them into a geo: URI for whatever map app handles it.
 */
package com.prirerex.tourism.bdmap.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.prirerex.tourism.visitor.R;

/**
 * Offers navigation to a place and hands it to the device's map app (geo: intent).
 */
public class NavigationDialog extends DialogFragment {

    public void showNavigation(FragmentManager manager, double lat, double lng, String place) {
        open(manager, lat, lng, place, null);
    }

    /** from: the start address shown, or null. */
    void open(FragmentManager manager, double lat, double lng, String place, String from) {
        Bundle args = new Bundle();
        args.putDouble("lat", lat);
        args.putDouble("lng", lng);
        // Without a name, the target is shown as "lat,lng", for example "30.5,114.3", and the same
        // text labels the map pin.
        args.putString("place", place != null ? place : lat + "," + lng);
        args.putString("from", from);
        setArguments(args);
        show(manager, "navigation");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = getString(R.string.bdmap_navigation_to, args.getString("place"));
        // The start line is added only when a start address was given.
        if (args.getString("from") != null) {
            message += "\n" + getString(R.string.bdmap_navigation_from, args.getString("from"));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bdmap_navigation)
                .setMessage(message)
                .setPositiveButton(R.string.bdmap_navigation_start, (dialog, which) -> navigate(args))
                .setNegativeButton(R.string.bdmap_cancel, null)
                .create();
    }

    private void navigate(Bundle args) {
        String point = args.getDouble("lat") + "," + args.getDouble("lng");
        // Example: lat 30.5, lng 114.3 and place "West Gate" give
        // geo:30.5,114.3?q=30.5,114.3(West%20Gate). Encoding stops spaces and brackets in the name
        // from breaking the URI.
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(args.getString("place")) + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.bdmap_no_map_app, Toast.LENGTH_SHORT).show();
        }
    }
}
