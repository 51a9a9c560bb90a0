/*
 * Shows one business's detail page, with a scrolling list of its comments underneath. initViews
 * reads the business id, category id, request paths and title from the launching Intent. It builds
 * the comment list, puts the detail views in the list header, and asks for the fine-location
 * permission. initData fetches the details into businessBean, fills the header, and starts the
 * first comment page; loadComments then adds further pages on load-more. updateDistance runs both
 * when the details arrive and when a location fix arrives, so the distance appears whichever comes
 * second. Header buttons reach onClick, which opens chat, rating, favourite, navigation, dialing
 * and complaint actions.
 */
package com.prirerex.tourism.visitor.travel.act;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.prirerex.tourism.basecomponent.base.BaseActivity;
import com.prirerex.tourism.basecomponent.base.BaseObserver;
import com.prirerex.tourism.basecomponent.base.BaseResult;
import com.prirerex.tourism.basecomponent.utils.LogUtils;
import com.prirerex.tourism.basecomponent.utils.SpUtil;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.basecomponent.widght.LoadingDialog;
import com.prirerex.tourism.basecomponent.widght.MenuDialog;
import com.prirerex.tourism.bdmap.act.NavigationSetValueDialog;
import com.prirerex.tourism.bdmap.utils.LocationHelper;
import com.prirerex.tourism.im.IMHelper;
import com.prirerex.tourism.im.IMUser;
import com.prirerex.tourism.video.img.ImageZoomActivity;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.VisitorApiHolder;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.self.bean.IMUsersBean;
import com.prirerex.tourism.visitor.travel.apter.BuinessCommentAdapter;
import com.prirerex.tourism.visitor.travel.bean.BusinessBean;
import com.prirerex.tourism.visitor.travel.bean.CommentListBean;
import com.prirerex.tourism.visitor.utils.BannerImageLoader;
import com.prirerex.tourism.visitor.utils.UrlUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情页
 */
public class BusinessActivity extends BaseActivity implements View.OnClickListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    BuinessCommentAdapter commentAdapter;
    TagFlowLayout tagLayout;
    TextView titleText, locText, placeText, scoreText, commentNumsText, typeText, timeText, phoneText;
    LayoutInflater inflater;
    List<String> tagNames = new ArrayList<>();
    RatingBar ratingBar;
    Banner bannerView;
    BusinessBean businessBean;
    int id;//商家id
    int typeId;//类目id
    /**
     * Endpoint path handed to getBusinessList; commentPath plays the same role for getCommentPage.
     */
    String path;
    ImageView collectImage;
    String title;
    /**
     * Latest location fix. It stays null until the first callback, and navigation passes it on as
     * it is.
     */
    BDLocation location;
    boolean locationGranted = false;
    NavigationSetValueDialog navDialog;
    /**
     * Mirrors the favourite state reported by the server. It also chooses the flag sent to
     * insertCollect.
     */
    boolean collected = false;
    boolean collectBusy = true;
    LoadingDialog loadingDialog;
    /**
     * pageNo is the 1-based comment page last requested. pageSize is both the request size and the
     * end-of-list threshold.
     */
    int pageNo = 1, pageSize = 10;
    String commentPath;
    MenuDialog menuDialog = new MenuDialog();
    /**
     * Items for the phone menu: the business's numbers followed by a final "取消" entry.
     */
    List<String> phoneList = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.recycleview_layout;
    }


    @Override
    public final void initViews() {
        loadingDialog = new LoadingDialog(activityContext);
        title = getIntent().getStringExtra("title");
        path = getIntent().getStringExtra("path");
        // id and typeId fall back to 0 when the launching Intent lacks them.
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        commentPath = getIntent().getStringExtra("comment_path");
        setTitle(title);
        // The header has its own back button (details_back), so the activity toolbar is hidden.
        toolbar.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        // Pull-to-refresh is off; only load-more is used, and it appends later pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request; loadComments' error path steps
                // it back.
                pageNo++;
                loadComments();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        commentAdapter = new BuinessCommentAdapter(new ArrayList<>());
        recyclerView.setAdapter(commentAdapter);
        navDialog = new NavigationSetValueDialog();
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_business, null);
        // As a header, the detail views scroll together with the comments instead of staying fixed
        // above them.
        commentAdapter.addHeaderView(headerView);
        titleText = headerView.findViewById(R.id.details_title);
        locText = headerView.findViewById(R.id.details_loc);
        placeText = headerView.findViewById(R.id.details_place);
        typeText = headerView.findViewById(R.id.details_type);
        timeText = headerView.findViewById(R.id.details_time);
        phoneText = headerView.findViewById(R.id.details_phone);
        collectImage = headerView.findViewById(R.id.details_collect_image);
        commentNumsText = headerView.findViewById(R.id.details_commentnums);
        scoreText = headerView.findViewById(R.id.details_score);
        ratingBar = headerView.findViewById(R.id.details_ratingBar);
        bannerView = headerView.findViewById(R.id.detalis_banner);
        bannerView.setIndicatorGravity(5);
        bannerView.setBannerStyle(2);
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // The banner only gets images in initData's success path, after businessBean is
                // assigned. The image URLs are parsed again from it, and the tapped index goes
                // along as "item".
                startActivity(new Intent(activityContext, ImageZoomActivity.class)
                        .putExtra("paths", UrlUtils.parseCommentImageUrls(businessBean.getReturnValue().getImgUrl()))
                        .putExtra("item", position));

            }
        });
        tagLayout = headerView.findViewById(R.id.details_flowlayout);
        inflater = LayoutInflater.from(BusinessActivity.this);
        headerView.findViewById(R.id.details_back).setOnClickListener(this);
        headerView.findViewById(R.id.details_to_comment).setOnClickListener(this);
        headerView.findViewById(R.id.details_collect).setOnClickListener(this);
        headerView.findViewById(R.id.details_navi).setOnClickListener(this);
        headerView.findViewById(R.id.details_call).setOnClickListener(this);
        headerView.findViewById(R.id.details_tousu).setOnClickListener(this);
        headerView.findViewById(R.id.details_kefu).setOnClickListener(this);
        //请求权限
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // If permission is denied, location stays null and locationGranted stays
                        // false. In that case navigation shows a toast instead of its dialog.
                        if (granted) {
                            locationGranted = true;
                            LocationHelper locationHelper = new LocationHelper(activityContext);
                            locationHelper.startLocation(new BDAbstractLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation location) {
                                    // Every fix replaces the stored location and recomputes the
                                    // shown distance.
                                    BusinessActivity.this.location = location;
                                    updateDistance();
                                    LogUtils.log("定位" + BusinessActivity.this.location.getCity());
                                }
                            });
                        }
                    }
                });

        menuDialog.onItemClickListener = new MenuDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any item except the last "取消" is a phone number. ACTION_DIAL only opens the
                // dialer with the number filled in.
                if (!phoneList.get(position).equals("取消")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneList.get(position)));
                    activityContext.startActivity(intent);
                } else {
                    menuDialog.dismiss();
                }
            }
        };
    }

    @Override
    public final void initData() {
        // The details request and the first comment page (loadComments below) run at the same
        // time. Neither waits for the other.
        VisitorApiHolder.getApi().getBusinessList(path, App.getUid(), typeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BusinessBean>(null) {
                    @Override
                    public final void onSuccess(BusinessBean o) {
                        businessBean = o;
                        // While collectBusy is true, taps on the collect button are ignored. It
                        // starts true, so collecting is blocked until the details load and report
                        // the current state.
                        collectBusy = false;
                        // Only a value of exactly 1 counts as already collected; any other value
                        // shows the empty icon.
                        collected = businessBean.getReturnValue().getFalgComm() == 1;
                        collectImage.setImageResource(collected ? R.mipmap.ic_collect_sel : R.mipmap.ic_collect);
                        updateDistance();
                        titleText.setText(businessBean.getReturnValue().getName());
                        placeText.setText(businessBean.getReturnValue().getAddress());
                        // Gives text such as "人均/50  美食" for a per-capita value of 50 and a type
                        // name of 美食.
                        typeText.setText("人均/" + businessBean.getReturnValue().getPerCapita()+"  "+businessBean.getReturnValue().getTypeName());
                        timeText.setText(businessBean.getReturnValue().getOpenTime());
                        phoneText.setText(businessBean.getReturnValue().getPhone());
                        // Shows the comment count in brackets after a space, for example " (12)".
                        commentNumsText.setText(" (" + businessBean.getReturnValue().getCommentSum() + ")");
                        scoreText.setText(String.valueOf(businessBean.getReturnValue().getAvg()));
                        // The average goes through its string form into a float, so 4.5 becomes
                        // 4.5f for the stars.
                        ratingBar.setRating(Float.parseFloat(String.valueOf(businessBean.getReturnValue().getAvg())));
                        ratingBar.setClickable(false);//只显示
                        // With a null or empty image string the banner is never started and stays
                        // without images.
                        if (businessBean.getReturnValue().getImgUrl() != null && !"".equals(businessBean.getReturnValue().getImgUrl())) {
                            bannerView.setImages(UrlUtils.parseCommentImageUrls(businessBean.getReturnValue().getImgUrl()))
                                    .setImageLoader(new BannerImageLoader())
                                    .start();
                        }
                        // labelName is split into tags. Each tag is drawn as a new black 11sp
                        // TextView on the bg_tag background, with 20 px side and 10 px vertical
                        // padding.
                        tagLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter(UrlUtils.splitToList(businessBean.getReturnValue().getLabelName())) {
                            @Override
                            public final View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, Object o) {
                                String tag = (String) o;
                                TextView tv = new TextView(activityContext);
                                tv.setBackgroundResource(R.drawable.bg_tag);
                                tv.setTextColor(Color.BLACK);
                                tv.setTextSize(11);
                                tv.setPadding(20, 10, 20, 10);
                                tv.setText(tag);
                                return tv;
                            }
                        });
                    }

                    @Override
                    public final void onError(String errorMessage) {
                        ToastUtils.show(activityContext, errorMessage);
                    }
                });
        loadComments();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (refreshLayout != null) {
            pageNo = 1;
            commentAdapter.getData().clear();
            loadComments();
        }
    }

    public final void loadComments() {
        VisitorApiHolder.getApi().getCommentPage(commentPath, pageNo, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentListBean>(null) {
                    @Override
                    public final void onSuccess(CommentListBean o) {
                        // A first-page response replaces the list rather than appending to it.
                        // This covers the reload from onRestart.
                        if (pageNo == 1) {
                            commentAdapter.getData().clear();
                        }
                        // A short page marks the end of the list. For example, 7 results against a
                        // pageSize of 10 set the no-more-data state, and load-more stops.
                        if (o.getReturnValue().getDatas().size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        refreshLayout.finishLoadMore();
                        commentAdapter.addData(o.getReturnValue().getDatas());
                    }

                    @Override
                    public final void onError(String errorMessage) {
                        // A failed page is asked for again by the next load-more.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(activityContext, errorMessage);
                    }
                });
    }

    /**
     * Nothing is shown until both the details and a location exist. The distance comes back in
     * metres: above 1000 it shows whole kilometres, rounded down (2650 gives "2km"); otherwise it
     * shows whole metres (850.7 gives "850m", exactly 1000 gives "1000m").
     */
    public final void updateDistance() {
        if (businessBean != null && location != null) {
            double distance = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()),
                    new LatLng(businessBean.getReturnValue().getLatitude(), businessBean.getReturnValue().getLongitude()));
            locText.setText(distance > 1000 ? ((int) distance) / 1000 + "km" : (int) distance + "m");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                break;
            case R.id.details_kefu:
                //咨询客服
                String kefuid = SpUtil.getString(activityContext, "kefuid", "");
                if ("".equals(kefuid)) {
                    VisitorApiHolder.getApi().getCustomerServiceUsers(App.getUserToken(), App.getAccount())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<IMUsersBean>(null) {
                                @Override
                                public final void onSuccess(IMUsersBean usersBean) {
                                    LogUtils.log("融云list  " + usersBean.getReturnValue().toString());
                                    if (usersBean.success) {
                                        SpUtil.putString(activityContext, "kefuid", usersBean.getReturnValue().getId());
                                        SpUtil.putString(activityContext, "kefuname", usersBean.getReturnValue().getName());
                                        ArrayList<IMUser> list = new ArrayList<>();
                                        // Two IMUser entries are registered: the service account,
                                        // and the current user with a head image URL built from
                                        // the account.
                                        list.add(new IMUser(usersBean.getReturnValue().getId(), usersBean.getReturnValue().getName(), usersBean.getReturnValue().getHeadImg()));
                                        list.add(new IMUser(App.getAccount(), App.getLoginBean().getReturnValue().getNickname(), UrlUtils.getUserHeadUrl(App.getAccount())));
                                        IMHelper.setUsers(list);
                                    }
                                }

                                @Override
                                public final void onError(String errorMessage) {
                                    ToastUtils.showError(App.app, errorMessage);
                                }
                            });

                } else {
                    //客服
                    IMHelper.startChat(activityContext, SpUtil.getString(activityContext, "kefuid", ""), SpUtil.getString(activityContext, "kefuname", "客服"));
                }

                break;
            case R.id.details_to_comment:
                //评价
                startActivity(new Intent(activityContext, AppraisalShopActivity.class)
                        .putExtra("id", id)
                        .putExtra("typeId", typeId));
                break;
            case R.id.details_collect:
                //收藏 取消收藏
                if (!collectBusy) {
                    // Marked busy before the request, so further taps are ignored until a response
                    // clears the flag.
                    collectBusy = true;
                    loadingDialog.show();
                    VisitorApiHolder.getApi().insertCollect(App.getAccount(), App.getUserToken(),
                            App.getUid(), collected ? 1 : 0, typeId, id)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseResult>(null) {
                                @Override
                                public final void onSuccess(BaseResult result) {
                                    collected = !collected;
                                    ToastUtils.show(activityContext, result.msg);
                                    collectImage.setImageResource(collected ? R.mipmap.ic_collect_sel : R.mipmap.ic_collect);
                                    collectBusy = false;
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public final void onError(String errorMessage) {
                                    // On failure the favourite state and icon stay as they were.
                                    // The busy flag is cleared so the user can try again.
                                    ToastUtils.show(activityContext, errorMessage);
                                    collectBusy = false;
                                    loadingDialog.dismiss();
                                }
                            });

                }

                break;
            case R.id.details_navi:
                //导航
                if (businessBean == null) break;
                if (locationGranted) {
                    // location may still be null here if permission was granted but no fix has
                    // come in yet.
                    navDialog.show(getSupportFragmentManager(), businessBean.getReturnValue().getLatitude(), businessBean.getReturnValue().getLongitude(), businessBean.getReturnValue().getAddress(), location);
                } else {
                    ToastUtils.show(activityContext, "没有定位权限");
                }

                break;
            case R.id.details_call:
                //拨打电话
                if (businessBean == null) break;
                // A null phone value, an empty one or a lone "," all count as having no number.
                if (businessBean.getReturnValue().getPhone() == null || "".equals(businessBean.getReturnValue().getPhone())||",".equals(businessBean.getReturnValue().getPhone())) {
                    ToastUtils.show(activityContext, "无商家电话");
                } else {
                    // The list is rebuilt on every tap, so repeated taps don't pile up items. For
                    // example, "a,b" becomes [a, b, 取消].
                    phoneList.clear();
                    phoneList.addAll(UrlUtils.splitToList(businessBean.getReturnValue().getPhone()));
                    phoneList.add("取消");
                    menuDialog.showMenu(getSupportFragmentManager(), phoneList);
                }

                break;
            case R.id.details_tousu:
                //投诉
                startActivity(new Intent(activityContext, ComplaintsActivity.class)
                        .putExtra("id", id)
                        .putExtra("typeId", typeId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        businessBean = null;
        commentAdapter.getData().clear();
    }
}
