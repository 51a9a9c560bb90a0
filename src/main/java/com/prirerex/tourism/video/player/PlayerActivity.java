/*
 * Overrides the parent's start() hook to play a local file instead of streaming. If the file at
 * savePath has content, it plays at once. Otherwise the URL is fetched with OkHttp into a
 * temporary sibling file, which is renamed to savePath and then played on the UI thread, while
 * statusView shows progress or failure.
 */
package com.prirerex.tourism.video.player;

import android.view.View;
import android.widget.TextView;

import com.prirerex.tourism.video.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays the video of extra "playPath" from the local copy at extra "savePath", downloading it there
 * first when it is not cached yet.
 */
public class PlayerActivity extends VideoNetPlayerActivity {
    TextView statusView;
    File saveFile;

    @Override
    void start() {
        statusView = findViewById(R.id.video_player_status);
        saveFile = new File(getIntent().getStringExtra("savePath"));
        // A missing file also reports length 0, so both missing and empty files start a download;
        // any non-empty file is taken as complete.
        if (saveFile.length() > 0) {
            play();
        } else {
            download(getIntent().getStringExtra("playPath"));
        }
    }

    void download(String url) {
        statusView.setText("正在加载视频…");
        statusView.setVisibility(View.VISIBLE);
        // OkHttp runs the callbacks off the UI thread, so every view change goes through
        // runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> statusView.setText("视频加载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Written to a temporary file first, so a broken download is never taken for the cached copy.
                File tmp = new File(saveFile.getPath() + ".tmp");
                // Closes the response on every path, including the early throws.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    saveFile.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!tmp.renameTo(saveFile)) {
                        throw new IOException("cannot write " + saveFile);
                    }
                } catch (IOException e) {
                    // Drops the partial file, then reuses onFailure to show the failure text;
                    // return skips playing.
                    tmp.delete();
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(() -> {
                    // The activity may have been closed during the download; the file then stays
                    // cached for the next visit.
                    if (!isDestroyed()) {
                        statusView.setVisibility(View.GONE);
                        play();
                    }
                });
            }
        });
    }

    void play() {
        videoPlayer.setUp(saveFile.getPath(), false, "");
        videoPlayer.startPlayLogic();
    }
}
