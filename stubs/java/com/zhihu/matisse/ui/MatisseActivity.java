// Stand-in for Matisse's picker screen (com.zhihu.matisse.ui.MatisseActivity): starts the platform's content picker for the chosen MIME type and hands the picked files back as Matisse does, their paths in "extra_result_selection_path" and their Uris in "extra_result_selection".
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_MIME_TYPE = "mime_type";
    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(getIntent().getStringExtra(EXTRA_MIME_TYPE));
            if (maxSelectable() > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    private int maxSelectable() {
        return getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getData() != null) {
                uris.add(data.getData());
            }
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                if (!uris.contains(clip.getItemAt(i).getUri())) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        // Picks beyond maxSelectable are dropped here, where Matisse's own grid stops the user at
        // the limit.
        ArrayList<Uri> selected = new ArrayList<>(uris.subList(0, Math.min(uris.size(), maxSelectable())));
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (Uri uri : selected) {
                paths.add(path(uri));
            }
        } catch (IOException e) {
            selected.clear();
        }
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", selected)
                    .putStringArrayListExtra("extra_result_selection_path", paths));
        }
        finish();
    }

    /** A file: Uri is its path; any other is copied into the app's cache, named by its MIME type's extension. */
    private String path(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Callers get a new copy in the cache, not the media's own file path that Matisse returns,
        // and nothing here deletes the copy.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File copy = File.createTempFile("picked", extension != null ? "." + extension : null, getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }
}
