/*
 * Fills one bottom-list row per map cluster point. convert loads the point's first image, then
 * picks a detail request by the point's type name. Each request runs on an IO thread, and its
 * result is bound on the main thread once it returns. Each branch sets texts and hides parts of
 * the shared row layout to suit its type. Eight of the twelve branches also write the fetched
 * detail back onto the MapClusterItemData item, so code reading those fields sees them only after
 * that row's response has arrived.
 */
package com.prirerex.tourism.visitor.map.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.basecomponent.utils.ToastUtils;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.app.App;
import com.prirerex.tourism.visitor.map.Bean.MapClusterItemData;
import com.prirerex.tourism.visitor.map.Bean.ResponseCameraDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseEmergencyDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseNoteDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseParkDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseRestHotel;
import com.prirerex.tourism.visitor.map.Bean.ResponseScenicDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseShopMarket;
import com.prirerex.tourism.visitor.map.Bean.ResponseToiletDetail;
import com.prirerex.tourism.visitor.map.Bean.ResponseVRDetail;
import com.prirerex.tourism.visitor.map.api.MapApiHolder;
import com.prirerex.tourism.visitor.map.ui.map.ApiCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * One row layout, R.layout.bottom_list_item, serves every point type. The branches in convert
 * decide which of its labels are filled and which are set to GONE.
 */
public class ClusterClickAdapter extends BaseQuickAdapter<MapClusterItemData, BaseViewHolder> {
    /**
     * BaseQuickAdapter keeps the given list as the adapter's data and inflates bottom_list_item
     * for each row it binds.
     */
    public ClusterClickAdapter(List<MapClusterItemData> items) {
        super(R.layout.bottom_list_item, items);
    }

    /**
     * Called on every row bind. Only the image request and the click registration act immediately.
     * The texts arrive later through the callback, so a freshly bound row shows whatever the views
     * already held until its response comes back.
     */
    @Override
    public void convert(BaseViewHolder helper, MapClusterItemData item) {
        // Registering the id as a child click sends taps on navigation_btn to the adapter's
        // item-child click listener rather than the whole-row click, so the host can start
        // navigation for that point.
        helper.addOnClickListener(R.id.navigation_btn);
        // getImgUrl holds comma-separated ids and only the first is sent to the thumbnail
        // endpoint. For "12,34", split(",") gives ["12","34"] and id=12 is used. A null value
        // skips loading, leaving the ImageView as it was.
        if(item.point.getImgUrl()!=null){
            ImageLoader2.loadImage(mContext,"http://tourism-server.example:27080/zhly/u/appConnector/appToNarrowImg.shtml?id="+item.point.getImgUrl().split(",")[0],((ImageView) helper.getView(R.id.image_title)));
        }
        // Java's switch on a String throws NullPointerException when the value is null, so a point
        // must carry a type name. Names matching no case fall to default and get only the image.
        String typeName = item.point.getTypeName();
        switch (typeName) {
            case "摄像机"://camera
                // The camera request sends the user id from App.getUid(), the literal 4 and the
                // point id. subscribeOn moves the network call to the IO scheduler, and observeOn
                // brings onSuccess back to the main thread, where touching the row's views is
                // allowed.
                MapApiHolder.getMapApi().getCameraInfo(App.getUid(), 4, item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseCameraDetail>() {
                    @Override
                    public void onSuccess(ResponseCameraDetail model) {
                        // Remark becomes the title, place the body, and the number goes under the
                        // "编号:" prefix in the bottom line.
                        helper.setText(R.id.note_title, model.getReturnValue().getRemark()).setText(R.id.note_content, model.getReturnValue().getPlace()).setText(R.id.bottom_tv, "编号:" + model.getReturnValue().getNumber());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        ((TextView) helper.getView(R.id.bottom_tv)).setCompoundDrawables(null, null, null, null);
                        ((TextView) helper.getView(R.id.note_content)).setMaxLines(2);
                        // Cameras have no view or like counts, so the whole counter block and its
                        // label views are removed from layout instead of being left empty.
                        helper.getView(R.id.read_like_rl).setVisibility(View.GONE);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        helper.getView(R.id.read_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // This is the one branch whose failure is shown to the user. In the other
                        // branches onFailure does nothing, so a failed request leaves that row
                        // without text.
                        ToastUtils.show(mContext, msg);
                    }
                });
                break;
            case "厕所"://toilet
                // Toilets need only the point id. The name, address and opening-time binding below
                // matches the shelter and parking branches.
                MapApiHolder.getMapApi().getToiletInfo(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseToiletDetail>() {
                    @Override
                    public void onSuccess(ResponseToiletDetail model) {
                        // Unlike the camera branch, bottom_tv keeps its compound drawables here.
                        // Only titletv1's drawable is cleared before the counters are hidden.
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.bottom_tv, "开放时间:" + model.getReturnValue().getOpenTime());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        ((TextView) helper.getView(R.id.note_content)).setMaxLines(2);
                        helper.getView(R.id.read_like_rl).setVisibility(View.GONE);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        helper.getView(R.id.read_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "应急避难所"://emergency shelter
                // Shelter details bind exactly like the toilet branch: name, address, opening
                // time, and the counter views hidden.
                MapApiHolder.getMapApi().getRefugeInfo(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseEmergencyDetail>() {
                    @Override
                    public void onSuccess(ResponseEmergencyDetail model) {
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.bottom_tv, "开放时间:" + model.getReturnValue().getOpenTime());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        ((TextView) helper.getView(R.id.note_content)).setMaxLines(2);
                        helper.getView(R.id.read_like_rl).setVisibility(View.GONE);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        helper.getView(R.id.read_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            // "宾馆", "酒店" and "餐厅" call the same getCateringGroupShop endpoint and bind the result
            // identically. A change to one of them should be made to all three.
            case "宾馆"://guesthouse
                // All three branches pass only the point id to getCateringGroupShop.
                MapApiHolder.getMapApi().getCateringGroupShop(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseRestHotel>() {
                    @Override
                    public void onSuccess(ResponseRestHotel model) {
                        // The counter area is reused to show spending. titletv1 carries the
                        // "人均消费:" label and read_count holds the per-capita value, while bottom_tv
                        // and right_tv show hours and phone, each behind its prefix.
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.titletv1, "人均消费:").setText(R.id.read_count, model.getReturnValue().getPerCapita()).setText(R.id.bottom_tv, "营业时间:" + model.getReturnValue().getOpenTime()).setText(R.id.right_tv, "电话:" + model.getReturnValue().getPhone());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        // Keeping the detail on the item lets later code read the hotel or
                        // restaurant data without another request. Until this callback runs,
                        // restOrHotel holds whatever the item had before.
                        item.restOrHotel = model.getReturnValue();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "酒店"://hotel
                // Same request and binding as the guesthouse branch.
                MapApiHolder.getMapApi().getCateringGroupShop(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseRestHotel>() {
                    @Override
                    public void onSuccess(ResponseRestHotel model) {
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.titletv1, "人均消费:").setText(R.id.read_count, model.getReturnValue().getPerCapita()).setText(R.id.bottom_tv, "营业时间:" + model.getReturnValue().getOpenTime()).setText(R.id.right_tv, "电话:" + model.getReturnValue().getPhone());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        // Same write-back as the guesthouse branch, filling item.restOrHotel.
                        item.restOrHotel = model.getReturnValue();

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "餐厅"://restaurant
                // Same request and binding as the guesthouse branch.
                MapApiHolder.getMapApi().getCateringGroupShop(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseRestHotel>() {
                    @Override
                    public void onSuccess(ResponseRestHotel model) {
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.titletv1, "人均消费:").setText(R.id.read_count, model.getReturnValue().getPerCapita()).setText(R.id.bottom_tv, "营业时间:" + model.getReturnValue().getOpenTime()).setText(R.id.right_tv, "电话:" + model.getReturnValue().getPhone());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        // Same write-back as the guesthouse branch, filling item.restOrHotel.
                        item.restOrHotel = model.getReturnValue();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "游记"://travel note
                // Travel notes send the note id, the current user id and the literal 1.
                MapApiHolder.getMapApi().getTravelNotesInfo(item.point.getId(), App.getUid(), 1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseNoteDetail>() {
                    @Override
                    public void onSuccess(ResponseNoteDetail model) {
                        // The view and like counts go through String.valueOf because
                        // BaseViewHolder.setText with an int argument treats it as a string
                        // resource id. The "" + prefix turns a null nickname into the text "null".
                        helper.setText(R.id.note_title, model.getReturnValue().getTitle()).setText(R.id.note_content, model.getReturnValue().getContent()).setText(R.id.read_count, String.valueOf(model.getReturnValue().getViewNum())).setText(R.id.like_count, String.valueOf(model.getReturnValue().getLikeNum())).setText(R.id.bottom_tv, "" + model.getReturnValue().getNickName()).setText(R.id.right_tv, model.getReturnValue().getPlayDate());
                        // This branch hides nothing, so both counters and their labels stay
                        // visible. The note detail is saved on the item for later use.
                        item.note = model.getReturnValue();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "停车场"://parking
                // Parking binds like the toilet and shelter branches, with the counters hidden and
                // the body limited to two lines.
                MapApiHolder.getMapApi().getParkInfo(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseParkDetail>() {
                    @Override
                    public void onSuccess(ResponseParkDetail model) {
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.bottom_tv, "开放时间:" + model.getReturnValue().getOpenTime());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        ((TextView) helper.getView(R.id.note_content)).setMaxLines(2);
                        helper.getView(R.id.read_like_rl).setVisibility(View.GONE);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        helper.getView(R.id.read_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv1).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "景点"://scenic spot
                // Scenic spots are fetched by point id alone.
                MapApiHolder.getMapApi().getScenicInfo(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseScenicDetail>() {
                    @Override
                    public void onSuccess(ResponseScenicDetail model) {
                        // Scenic rows show per-capita spending through the reused counter views
                        // and the label name in bottom_tv. No phone is bound.
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.titletv1, "人均消费:").setText(R.id.read_count, model.getReturnValue().getPerCapita()).setText(R.id.bottom_tv, "" + model.getReturnValue().getLabelName());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        // right_tv is hidden because this branch gives it no text, and it would
                        // otherwise keep what the layout held.
                        helper.getView(R.id.right_tv).setVisibility(View.GONE);
                        // Stored so later code reading item.scenic gets the fetched spot details.
                        item.scenic = model.getReturnValue();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "超市"://supermarket
                // "超市" and "商店" share getMarketShoppingInfo and bind the same way as the hotel
                // branches, but store the result through setShopMarket.
                MapApiHolder.getMapApi().getMarketShoppingInfo(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseShopMarket>() {
                    @Override
                    public void onSuccess(ResponseShopMarket model) {
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.titletv1, "人均消费:").setText(R.id.read_count, model.getReturnValue().getPerCapita()).setText(R.id.bottom_tv, "营业时间:" + model.getReturnValue().getOpenTime()).setText(R.id.right_tv, "电话:" + model.getReturnValue().getPhone());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        // The shop or market detail is stored through the item's setter, not a
                        // direct field write as in the other branches.
                        item.setShopMarket(model.getReturnValue());
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "商店"://shop
                // Same request, binding and write-back as the supermarket branch.
                MapApiHolder.getMapApi().getMarketShoppingInfo(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseShopMarket>() {
                    @Override
                    public void onSuccess(ResponseShopMarket model) {
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.titletv1, "人均消费:").setText(R.id.read_count, model.getReturnValue().getPerCapita()).setText(R.id.bottom_tv, "营业时间:" + model.getReturnValue().getOpenTime()).setText(R.id.right_tv, "电话:" + model.getReturnValue().getPhone());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        // Same setter as the supermarket branch, so both types end up in the same
                        // item field.
                        item.setShopMarket(model.getReturnValue());
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            case "VR":
                // VR points are fetched by point id.
                MapApiHolder.getMapApi().getVrInfo(item.point.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<ResponseVRDetail>() {
                    @Override
                    public void onSuccess(ResponseVRDetail model) {
                        // The bottom line shows the VR record's id after an "id:" prefix, since no
                        // opening time is bound for this type.
                        helper.setText(R.id.note_title, model.getReturnValue().getName()).setText(R.id.note_content, model.getReturnValue().getAddress()).setText(R.id.bottom_tv, "id:" + model.getReturnValue().getId());
                        ((TextView) helper.getView(R.id.titletv1)).setCompoundDrawables(null, null, null, null);
                        ((TextView) helper.getView(R.id.note_content)).setMaxLines(2);
                        helper.getView(R.id.read_like_rl).setVisibility(View.GONE);
                        helper.getView(R.id.like_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv2).setVisibility(View.GONE);
                        helper.getView(R.id.read_count).setVisibility(View.GONE);
                        helper.getView(R.id.titletv1).setVisibility(View.GONE);
                        // The VR detail is kept on the item so later code can use it without
                        // another request.
                        item.vr = model.getReturnValue();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            // Any other type name makes no request, so the row keeps only its image and navigation
            // click.
            default:
                break;
        }
    }
}
