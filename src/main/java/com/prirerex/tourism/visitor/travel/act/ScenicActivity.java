/*
 * Shows one scenic spot's detail: title, indented description, an image banner, label tags, an
 * optional audio guide and a button that opens a navigation dialog. The detail comes either whole
 * from the "item" intent extra or is fetched by the "id" extra. Once it arrives, showScenicDetail
 * fills the views. If the spot has a voice, preparePlayer uses a cached mp3 or downloads one
 * first, then prepares the shared MediaPlayer asynchronously. The voiceReady flag, set only by the
 * prepared listener, decides whether the play button does anything. The same player is paused in
 * onPause and released in onDestroy.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerex.tourism.basecomponent.api.ApiClient;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.utils.CacheUtil;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.bdmap.act.NavigationSetValueDialog;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.Bean.ResponseScenicDetail;
import com.prirerex.tourism.visitor.map.api.MapApiHolder;
import com.prirerex.tourism.visitor.map.ui.map.ApiCallback;
import com.prirerex.tourism.visitor.map.ui.map.MyMapFragment;
import com.prirerex.tourism.visitor.utils.BannerImageLoader;
import com.prirerex.tourism.visitor.utils.UrlUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class ScenicActivity extends BaseActivity {


    @Override
    public final int getLayoutId() {
        return R.layout.activity_scenic2;
    }

    TagFlowLayout tagLayout;
    private TextView titleView;
    private TextView contentView;
    Banner banner;

    ImageView playButton;

    /**
     * -1 means no "id" extra was passed; initData then reads the detail from the "item" extra
     * instead of requesting it.
     */
    int itemId = -1;
    ImageView backButton;

    @Override
    public final void initViews() {
        // The base toolbar is hidden and the layout's own details_back button does the finishing
        // instead.
        toolbar.setVisibility(View.GONE);
        tagLayout = findViewById(R.id.scenic_flowlayout);
        titleView = findViewById(R.id.scenic_title);
        contentView = findViewById(R.id.scenic_content);
        banner = findViewById(R.id.scenic_banner);
        banner.setBannerStyle(0);
        banner.setIndicatorGravity(7);
        playButton = findViewById(R.id.scenic_play);
        backButton = findViewById(R.id.details_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        // The one player for this screen is created here; onPause and onDestroy call it without a
        // null check, so this must have run before them.
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> voiceReady = true);
        playButton.setOnClickListener(v -> onPlayClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPlayClick(View v) {
        // Until the voice has been fetched and prepared there is nothing to play.
        if (!voiceReady) {
            return;
        }
        // The icon shows what the next tap will do: while playing it shows pause, and after
        // pausing it shows play again.
        if (player.isPlaying()) {
            player.pause();

            playButton.setImageResource(R.drawable.scenic_play);
        } else {
            player.start();
            playButton.setImageResource(R.drawable.scenic_pause);
        }
    }

    MediaPlayer player;
    /**
     * Stays false when the voice is "0", the download fails or setDataSource throws, so taps on
     * play are ignored in those cases.
     */
    boolean voiceReady;

    @Override
    public void onPause() {

        // Pausing rather than stopping keeps the position, so a later tap on play resumes where it
        // left off.
        player.pause();
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        player.stop();
        // After release the player cannot be used again, so this comes last, after stop.
        player.release();
        super.onDestroy();
    }

    @Override
    public final void initData() {
        // With an id the detail is fetched on the io scheduler and delivered on the main thread,
        // so showScenicDetail can update views directly from the callback.
        itemId = getIntent().getIntExtra("id", -1);
        if (itemId == -1) {
            detail = (ResponseScenicDetail.ReturnValueBean) getIntent().getSerializableExtra("item");
            showScenicDetail();
        } else {

            MapApiHolder.getMapApi().getScenicInfo(itemId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<ResponseScenicDetail>() {
                        @Override
                        public void onSuccess(ResponseScenicDetail model) {
                            // detail is stored before showScenicDetail runs because that method,
                            // preparePlayer, downloadVoice and the fab click all read the field.
                            detail = model.getReturnValue();
                            showScenicDetail();
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
        }

    }

    private void showScenicDetail() {
        titleView.setText(detail.getName());
        // Two tabs indent the first line of the text and the trailing newlines leave blank space
        // below it.
        contentView.setText("\t\t" + detail.getContent() + "\n\n\n\n\n");
        LogUtils.log("scenicImage--->" + detail.getImgUrl());
        // The banner only gets images when imgUrl is non-null and non-empty; otherwise it is still
        // started below, with no images set.
        if (detail.getImgUrl() != null && !"".equals(detail.getImgUrl())) {
            // The banner shows the parseNarrowImageUrls list, while a tap hands
            // parseCommentImageUrls of the same string to the zoom screen; both lists are indexed
            // by the same position.
            banner.setImages(UrlUtils.parseNarrowImageUrls(detail.getImgUrl()))
                    .setImageLoader(new BannerImageLoader())
                    .start();
        }
        // labelName is split by UrlUtils.splitToList and each entry becomes one small bordered tag
        // view.
        tagLayout.setAdapter(new TagAdapter(
                UrlUtils.splitToList(detail.getLabelName())) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                String tag = (String) o;
                TextView tv = new TextView(activityContext);
                tv.setBackgroundResource(R.drawable.bg_tag);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(11);
                // setPadding takes pixels, and setTextSize with a plain float takes sp, so the tag
                // size is set in sp and its padding in pixels.
                tv.setPadding(20, 10, 20, 10);
                tv.setText(tag);
                return tv;
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {
                // The tapped position is passed as "item" so the zoom screen opens on the image
                // that was tapped.
                startActivity(new Intent(activityContext, ImageZoomActivity.class)
                        .putExtra("paths", UrlUtils.parseCommentImageUrls(detail.getImgUrl()))
                        .putExtra("item", position));
            }
        });
        banner.start();

        // Only the exact string "0" hides the voice row; any other value, including null, goes on
        // to preparePlayer.
        if (!"0".equals(detail.getVoice())) {

            preparePlayer();
        } else {
            findViewById(R.id.scenic_voice_rl).setVisibility(View.GONE);
        }
    }

    String voicePath;
    File voiceFile;

    private void preparePlayer() {

        // The cache directory string is joined directly with the spot id, with no separator added
        // here; for example id 12 becomes that directory followed by "12.mp3".
        voicePath = CacheUtil.getVoiceCacheDir() + detail.getId() + ".mp3";
        voiceFile = new File(voicePath);

        // An existing file is reused with no network call, so each spot's voice is downloaded at
        // most once while the file stays in the cache.
        if (!voiceFile.exists()) {
            downloadVoice();
        } else {
            try {
                player.setDataSource(voiceFile.getPath());
                // prepareAsync returns before the player is ready. The prepared listener only marks it
                // ready, so nothing starts playing until the user taps play.
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until initData fills it, either from the intent or from the fetch callback.
     */
    private ResponseScenicDetail.ReturnValueBean detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to navigate to until the detail has come.
                if (detail == null) {
                    return;
                }
                new NavigationSetValueDialog()
                        .show(getSupportFragmentManager(),
                                detail.getLatitude(),
                                detail.getLongitude(),
                                detail.getAddress(),
                                MyMapFragment.currentLocation);
            }
        });
    }

    /**
     * Requests the voice for detail's id and writes the body to voiceFile. Because of observeOn,
     * the copy runs on the main thread. After a complete copy it prepares the player.
     */
    private void downloadVoice() {
        ApiClient.getInstance().getApi()
                .downloadFile("http://tourism.example:27080/zhly/u/appConnector/getScenicVoice.shtml", detail.getId()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // try-with-resources closes both streams before the player opens the file,
                        // so the data written is flushed first.
                        try (InputStream in = responseBody.byteStream();
                             OutputStream fos = new FileOutputStream(voiceFile)) {
                            LogUtils.log("----->in");
                            int count;
                            byte[] data = new byte[8192];
                            // read returns how many bytes it filled, up to 8192, or -1 at the end;
                            // only that count is written. For example, a 20000-byte body is
                            // written as 8192, 8192 and 3616 bytes.
                            while ((count = in.read(data, 0, 8192)) != -1) {
                                fos.write(data, 0, count);
                            }

                            LogUtils.log("----->ok");
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("----->error-" + e.toString());
                            // A partial file would be taken for the whole voice on later visits.
                            voiceFile.delete();
                            return;
                        }
                        // Reached only after a complete copy; the prepared listener then sets
                        // voiceReady.
                        player.setDataSource(voiceFile.getPath());
                        player.prepareAsync();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is only logged, so voiceReady stays false and the play
                        // button stays inert.
                        LogUtils.log(throwable.toString());

                    }
                });
    }
}
