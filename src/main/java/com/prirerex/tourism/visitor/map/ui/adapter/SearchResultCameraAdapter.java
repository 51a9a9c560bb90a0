/*
 * Fills each item_camera row with a camera's place, its number after a fixed label, and its
 * remark.
 */
package com.prirerex.tourism.visitor.map.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.Bean.ResponseCamera;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultCameraAdapter extends BaseQuickAdapter<ResponseCamera.Camera, BaseViewHolder> {


    public SearchResultCameraAdapter(@Nullable List data) {
        super(R.layout.item_camera, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResponseCamera.Camera item) {
        Map<String,String> transferData=new HashMap<>();
        transferData.put("path",item.getCameraEzopen());
        // The number is shown after the '编号:' label, so camera number 12 reads '编号:12'. Each
        // chained setter returns the holder.
        helper.setText(R.id.camera_name,item.getPlace())
                .setText(R.id.camera_id,"编号:"+item.getCameraNum())
                .setText(R.id.camera_region,item.getCameraRemark());
    }
}
