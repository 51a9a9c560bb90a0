/*
 * Shows one travel guide in detail: its author, text, images, an optional video and a paged
 * comment list, plus controls to like, collect, share and comment. initViews finds the views and
 * builds both adapters; it must run before initData, whose callbacks write into them. initData
 * asks for the guide and, without waiting for the reply, starts the first comment page through
 * loadComments; the two replies can arrive in either order. Likes go through likeAction for both
 * the guide and single comments, while collecting runs inline in onClick, and the busy flags keep
 * each kind of request to one at a time.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.video.player.VideoNetPlayerActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.travel.apter.RaiderCommentAdapter;
import com.prirerex.tourism.visitor.travel.apter.RaiderImagesAdapter;
import com.prirerex.tourism.visitor.travel.bean.CommentListBean;
import com.prirerex.tourism.visitor.travel.bean.RaiderBean;
import com.prirerex.tourism.visitor.utils.UrlUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * 攻略详情
 */
public class RaidersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown while a like or collect request is pending and dismissed on both success and failure.
     */
    LoadingDialog loadingDialog;
    boolean collected = false;
    /**
     * Starts true so collect taps are ignored until the guide details arrive; initData's success
     * sets the real collected state and clears this flag.
     */
    boolean collectBusy = true;
    boolean liked = false;
    /**
     * Starts true for the same reason; until the guide loads, this also blocks likes on comments,
     * because likeAction checks this one flag for both kinds.
     */
    boolean likeBusy = true;
    EditCommentDialog commentDialog;
    /**
     * Filled only when the share button is tapped, from the guide content or its title.
     */
    String shareContent = "";
    /**
     * RecyclerView
     */
    RecyclerView imageRecycler;
    RecyclerView commentRecycler;
    SmartRefreshLayout refreshLayout;
    /**
     * adapter
     */
    RaiderImagesAdapter imagesAdapter;
    RaiderCommentAdapter commentAdapter;
    /**
     * views
     */
    ImageView avatarImage;
    TextView titleNameText;
    ImageView collectImage;
    ImageView likeImage;
    TextView titleText;
    TextView contentText;
    TextView nickNameText;
    TextView timeReadText;
    TextView commentCountText;
    TextView likeCountText;
    TextView shareCountText;
    TextView commentEditText;
    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    /**
     * data
     */
    RaiderBean raiderBean;
    /**
     * Read from the "id" extra; -1 means the extra was missing.
     */
    int raiderId;
    /**
     * Read from the "typeId" extra and passed to both the detail request and the collect request.
     */
    int typeId;
    /**
     * One-based comment page. Load-more increments it before requesting, a failed load-more steps
     * it back, and a sent comment resets it to 1. pageSize is sent with the request and is also
     * used to detect the last page.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * liked comment position
     */
    int commentPosition = 0;
    /**
     * paused state
     */
    boolean paused;
    /**
     * video prepared
     */
    boolean videoPrepared;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_raider;
    }

    @Override
    public final void initViews() {
        loadingDialog = new LoadingDialog(activityContext);
        commentDialog = new EditCommentDialog();
        toolbar.setVisibility(View.GONE);
        titleNameText = findViewById(R.id.raider_title_name);
        collectImage = findViewById(R.id.raider_collect);
        likeImage = findViewById(R.id.raider_like_image);
        // The intent's title is shown until the loaded guide title replaces it in initData.
        titleNameText.setText(getIntent().getStringExtra("title"));
        raiderId = getIntent().getIntExtra("id", -1);
        typeId = getIntent().getIntExtra("typeId", -1);
        // A missing id makes the screen close.
        if (raiderId == -1) {
            finish();
        }
        avatarImage = findViewById(R.id.raider_user_image);
        nickNameText = findViewById(R.id.raider_user_name);
        timeReadText = findViewById(R.id.raider_time_read);
        titleText = findViewById(R.id.raider_title);
        contentText = findViewById(R.id.raider_content);
        commentCountText = findViewById(R.id.raider_comment_cnt);
        likeCountText = findViewById(R.id.raider_like_cnt);
        shareCountText = findViewById(R.id.raider_share_cnt);
        commentEditText = findViewById(R.id.comment_edittext);
        videoPlayer = findViewById(R.id.raiders_video);
        //images
        imageRecycler = findViewById(R.id.raider_image_recycleview);
        imageRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        imagesAdapter = new RaiderImagesAdapter(new ArrayList<>());
        imagesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An image whose URL contains the travel-notes video endpoint opens the network
                // video player with that URL. Any other image opens the zoom viewer, which gets a
                // list parsed again from the guide's raw imgUrl, with the tapped position as the
                // starting index.
                if (imagesAdapter.getData().get(position).indexOf("http://travel-api.example:27080/zhly/u/appConnector/getTravelNotesVideo.shtml") != -1) {
                    startActivity(new Intent(activityContext, VideoNetPlayerActivity.class).putExtra("path", imagesAdapter.getData().get(position)));
                } else {
                    startActivity(new Intent(activityContext, ImageZoomActivity.class)
                            .putExtra("paths", UrlUtils.parseCommentImageUrls(raiderBean.getReturnValue().getImgUrl()))
                            .putExtra("item", position));
                }
            }
        });
        imageRecycler.setAdapter(imagesAdapter);
        //comments
        refreshLayout = findViewById(R.id.raider_smartrefreshlayout);
        commentRecycler = findViewById(R.id.raider_comment_recycleview);
        commentRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        commentAdapter = new RaiderCommentAdapter(new ArrayList<>());
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reply opens the comment dialog with this comment's id as the parent. Like
                // records the row in commentPosition and then calls likeAction as type 2 with the
                // comment's current flag. More opens the child-comment screen with type 1.
                if (view.getId() == R.id.item_comment_huifu) {
                    commentDialog.showDialog(getSupportFragmentManager(), "commentDialog", "http://travel-api.example:27080/zhly/u/appConnector/insertTravelNotesComment.shtml", raiderId, commentAdapter.getData().get(position).getId(), commentSubmitListener);
                } else if (view.getId() == R.id.item_comment_like) {
                    commentPosition = position;
                    likeAction(commentAdapter.getData().get(position).getFalgLike(), commentAdapter.getData().get(position).getId(), 2);
                } else if (view.getId() == R.id.item_comment_user_more) {
                    startActivity(new Intent(activityContext, RaiderCommentChildActivity.class)
                            .putExtra("id", commentAdapter.getData().get(position).getId())
                            .putExtra("type", 1));
                }
            }
        });
        // Pull-to-refresh is off, so new pages arrive only through load-more at the bottom of the
        // list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFailure in loadComments undoes this
                // so the same page is asked for again.
                page++;
                loadComments();
            }
        });
        findViewById(R.id.raider_title_back).setOnClickListener(this);
        findViewById(R.id.raider_like_layout).setOnClickListener(this);
        findViewById(R.id.raider_collect_layout).setOnClickListener(this);
        commentEditText.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        shareCountText.setOnClickListener(this);
    }


    /**
     * After a comment is posted, going back to page 1 makes loadComments clear the list and reload
     * from the top, so the new comment can appear.
     */
    EditCommentDialog.CommentSentCallback commentSubmitListener = new EditCommentDialog.CommentSentCallback() {
        @Override
        public void onCommentSent() {
            page = 1;
            loadComments();
        }
    };

    @Override
    public final void initData() {
        // The guide request sends the id, the current user's uid and typeId; the reply also
        // carries this user's like and collect flags.
        VisitorApiHolder.getApi().getTravelNoteInfo(raiderId, App.getUid(), typeId)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(null) {
                    @Override
                    public void onSuccess(Object messageBean) {
                        raiderBean = (RaiderBean) messageBean;
                        // Like and collect become usable only now, because both rely on raiderBean
                        // and on the flags read just below.
                        collectBusy = false;
                        likeBusy = false;
                        ImageLoader2.loadImage(activityContext, UrlUtils.getUserHeadUrl(raiderBean.getReturnValue().getAccount()), R.mipmap.ic_head, R.mipmap.ic_head, avatarImage);
                        collected = raiderBean.getReturnValue().getFalgComm() == 1;
                        liked = raiderBean.getReturnValue().getFalgLike() == 1;
                        collectImage.setImageResource(collected ? R.mipmap.ic_collect_sel : R.mipmap.ic_collect);
                        likeImage.setImageResource(liked ? R.mipmap.ic_like_sel : R.mipmap.ic_like);

                        nickNameText.setText(raiderBean.getReturnValue().getNickName());
                        // Counts above 10000 are divided by 10000 and shown with 万, the Chinese
                        // unit for ten thousand. A count of exactly 10000 is still shown in full,
                        // because the test is strictly greater.
                        timeReadText.setText(raiderBean.getReturnValue().getPlayDate() + " 阅读" +
                                (raiderBean.getReturnValue().getViewNum() > 10000 ? (raiderBean.getReturnValue().getViewNum() / 10000) +
                                        "万" : raiderBean.getReturnValue().getViewNum()));
                        if (raiderBean.getReturnValue().getHighQualityFlag() == 1) {//是否是精华攻略
                            // For a featured guide, the title gets the prefix "精 ". Both spans
                            // cover only index 0 to 1, so only that first character is white on
                            // green; the space and the title stay unstyled.
                            SpannableString sp = new SpannableString("精 " + raiderBean.getReturnValue().getTitle());
                            sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(new BackgroundColorSpan(Color.GREEN), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleText.setText(sp);
                        } else {
                            titleText.setText(raiderBean.getReturnValue().getTitle());
                        }
                        // Replaces the title taken from the intent with the loaded one.
                        titleNameText.setText(raiderBean.getReturnValue().getTitle());
                        contentText.setText(raiderBean.getReturnValue().getContent());
                        commentCountText.setText(raiderBean.getReturnValue().getCommentNum() + "");
                        likeCountText.setText(raiderBean.getReturnValue().getLikeNum() + "");
                        // Clearing first means a second call to initData does not append the
                        // images twice.
                        imagesAdapter.getData().clear();
                        if (raiderBean.getReturnValue().getImgUrl() != null && !"".equals(raiderBean.getReturnValue().getImgUrl())) {
                            imagesAdapter.addData(UrlUtils.parseNarrowImageUrls(raiderBean.getReturnValue().getImgUrl()));
                        }
                        if (raiderBean.getReturnValue().getVideoId() != null && !"".equals(raiderBean.getReturnValue().getVideoId())) {
                            // Only the first URL parsed from videoId is played.
                            String videoUrl = UrlUtils.parseVideoUrls(raiderBean.getReturnValue().getVideoId()).get(0);
                            // The Exo2 player core is chosen before setUp, so this player uses it.
                            PlayerFactory.setPlayManager(Exo2PlayerManager.class);//使用Exo2播放内核
                            // The player is one third of App.H tall.
                            videoPlayer.getLayoutParams().height = (App.H) / 3;

                            videoPlayer.setUp(videoUrl, false, "");

                            //增加封面
                            ImageView imageView = new ImageView(RaidersActivity.this);
                            // Glide decodes a bitmap from the video URL itself to use as the cover
                            // image.
                            com.bumptech.glide.Glide.with(activityContext).asBitmap().load(videoUrl).into(imageView);
                            videoPlayer.setThumbImageView(imageView);
                            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                            videoPlayer.getBackButton().setVisibility(View.VISIBLE);
                            //设置旋转
                            orientationUtils = new OrientationUtils(RaidersActivity.this, videoPlayer);
                            //设置全屏按键功能,这是使用的是旋转屏幕，而不是全屏
                            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orientationUtils.resolveByClick();
                                }
                            });
                            videoPlayer.setIsTouchWiget(false);
                            videoPlayer.getBackButton().setVisibility(View.GONE);
                            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the player in a fullscreen window; onBackPressed
                                    // leaves that window through GSYVideoManager.
                                    videoPlayer.startWindowFullscreen(activityContext, false, true);
                                }
                            });

                            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    // onDestroy checks this flag before releasing the player.
                                    videoPrepared = true;
                                }
                            });
                            //非wifi不自动播放
                            NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                            if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
                                videoPlayer.startPlayLogic();
                            }
                            // The player is made visible only when the guide has a video.
                            videoPlayer.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The busy flags stay true after a failure, so like and collect taps stay
                        // ignored on this screen.
                        ToastUtils.show(activityContext, msg);
                    }
                });
        loadComments();
    }

    /**
     * Requests the page stored in page. On page 1 the list is cleared before the rows are added. A
     * reply with fewer rows than pageSize, such as 7 of 10, marks the end so load-more stops. A
     * full page of 10 leaves load-more on; if the next page then comes back empty, that reply
     * marks the end.
     */
    public void loadComments() {
        VisitorApiHolder.getApi().getTravelNoteComments(raiderId, App.getUid(), page, pageSize)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(null) {
                    @Override
                    public void onSuccess(Object messageBean) {
                        CommentListBean commentListBean = (CommentListBean) messageBean;
                        if (page == 1) {
                            commentAdapter.getData().clear();
                        }
                        if (commentListBean.getReturnValue().getDatas().size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Both finish calls run on every reply so the footer's loading state
                        // always ends.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        commentAdapter.addData(commentListBean.getReturnValue().getDatas());
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed page is asked for again by the next load-more.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(activityContext, msg);
                    }
                });
    }

    /**
     * isLike is the current state, 1 meaning already liked, and is sent as is. type is 1 for the
     * guide and 2 for a comment. Only one like request runs at a time; clicks made while one is
     * pending are dropped.
     */
    public void likeAction(final int isLike, final int targetId, int type) {
        if (likeBusy) {
            return;
        }
        // The flag is set before the request starts, so a second tap during the request returns at
        // once.
        likeBusy = true;
        loadingDialog.show();
        VisitorApiHolder.getApi().insertTravelNoteLike(App.getAccount(), App.getUserToken()
                , App.getUid(), isLike, targetId, 1, type)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(null) {
                    @Override
                    public void onSuccess(Object messageBean) {
                        // Type 1 is a guide like. Type 2 is a comment like, applied at
                        // commentPosition, which the click handler sets just before calling.
                        if (type == 1) {
                            // The guide's state is flipped locally, not read from the reply, and
                            // the cached count moves by one. For example, 12 likes become 13 when
                            // liking and 11 when unliking.
                            liked = !liked;
                            likeImage.setImageResource(liked ? R.mipmap.ic_like_sel : R.mipmap.ic_like);
                            raiderBean.getReturnValue().setLikeNum(liked ? raiderBean.getReturnValue().getLikeNum() + 1 : raiderBean.getReturnValue().getLikeNum() - 1);
                            likeCountText.setText(String.valueOf(raiderBean.getReturnValue().getLikeNum()));
                        } else {
                            // The comment's new state is worked out from isLike rather than read
                            // back from the reply. A comment with isLike 1 and 5 likes becomes
                            // flag 0 with 4 likes.
                            commentAdapter.getData().get(commentPosition).setFalgLike(isLike == 1 ? 0 : 1);
                            commentAdapter.getData().get(commentPosition).setLikeNum(isLike == 1 ?
                                    commentAdapter.getData().get(commentPosition).getLikeNum() - 1 :
                                    commentAdapter.getData().get(commentPosition).getLikeNum() + 1);
                            commentAdapter.notifyItemChanged(commentPosition);
                        }
                        // Both callbacks clear the flag and close the dialog, so a failed like
                        // does not block later ones.
                        likeBusy = false;
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(activityContext, msg);
                        likeBusy = false;
                        loadingDialog.dismiss();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.raider_title_back:
                finish();
                break;
            case R.id.raider_collect_layout:
                // The current state is sent as 1 for collected and 0 for not, together with typeId
                // and the guide id. Only a successful reply flips the local state and the icon.
                if (!collectBusy) {
                    collectBusy = true;
                    loadingDialog.show();
                    VisitorApiHolder.getApi().insertCollect(App.getAccount(), App.getUserToken()
                            , App.getUid(), collected ? 1 : 0, typeId, raiderId)
                            .subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver(null) {
                                @Override
                                public void onSuccess(Object messageBean) {
                                    collected = !collected;
                                    collectImage.setImageResource(collected ? R.mipmap.ic_collect_sel : R.mipmap.ic_collect);
                                    collectBusy = false;
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastUtils.show(activityContext, msg);
                                    loadingDialog.dismiss();
                                    collectBusy = false;
                                }
                            });
                }
                break;
            case R.id.raider_like_layout:
                // The current liked state is sent as isLike, and the guide id is the target.
                likeAction(liked ? 1 : 0, raiderId, 1);
                break;
            case R.id.raider_comment_cnt:

                break;
            case R.id.foot_details_view:

                return;
            case R.id.raider_share_cnt:
                // Sharing needs the loaded guide and a non-empty web URL; otherwise the tap does
                // nothing.
                if (raiderBean != null && raiderBean.getReturnValue().getWebUrl() != null && !"".equals(raiderBean.getReturnValue().getWebUrl())) {
                    if (raiderBean.getReturnValue().getContent() != null && !"".equals(raiderBean.getReturnValue().getContent())) {
                        // The share text is the first 100 characters of the content. A
                        // 250-character body is cut to 100, and a 60-character body is used whole.
                        // Empty content falls back to the title.
                        shareContent = raiderBean.getReturnValue().getContent().substring(0, raiderBean.getReturnValue().getContent().length() > 100 ? 100 : raiderBean.getReturnValue().getContent().length());
                    } else {
                        shareContent = raiderBean.getReturnValue().getTitle();
                    }
                    String title = raiderBean.getReturnValue().getTitle();
                    String webUrl = raiderBean.getReturnValue().getWebUrl();
                    // The first URL parsed from the guide's imgUrl is used as the share image.
                    String imageUrl = UrlUtils.parseImageUrls(raiderBean.getReturnValue().getImgUrl()).get(0);
                    OnekeyShare share = new OnekeyShare();
                    share.disableSSOWhenAuthorize();
                    share.setTitle(title);
                    share.setTitleUrl(webUrl);
                    share.setText(shareContent);
                    share.setImageUrl(imageUrl);
                    share.setUrl(webUrl);
                    share.show(activityContext);
                }

                break;
            case R.id.comment_edittext:
                // Parent id 0 posts a top-level comment on the guide, while a reply from the
                // comment list passes that comment's id.
                commentDialog.showDialog(getSupportFragmentManager(), "commentDialog", "http://travel-api.example:27080/zhly/u/appConnector/insertTravelNotesComment.shtml", raiderId, 0, commentSubmitListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // The screen is first turned back to portrait if it was rotated for the video.
            orientationUtils.backToProtVideo();
        }

        // If the player was in window fullscreen, this back press only leaves it and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The current player, which may be the fullscreen window, is paused before the activity
        // pauses.
        videoPlayer.getCurrentPlayer().onVideoPause();

        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes whichever player is current, either the inline one or the fullscreen window.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released only after it has reported prepared; otherwise the player is
        // dropped unreleased.
        if (videoPrepared) {
            videoPlayer.getCurrentPlayer().release();
            videoPlayer.release();
        }
        if (orientationUtils != null) {
            // Stops the orientation listener created when a video was set up.
            orientationUtils.releaseListener();
        }
        videoPlayer = null;
        try {
            // Both adapter lists are emptied, and any exception raised while doing so is ignored.
            imagesAdapter.getData().clear();
            commentAdapter.getData().clear();
        } catch (Exception e) {
        }
    }
}
