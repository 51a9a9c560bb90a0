/*
 * Shows map menu buttons in map_menu_button rows and loads each icon from a remote image endpoint
 * by image id. The adapter picks the pressed image id when the item reports selected, and the
 * normal one otherwise.
 */
package com.prirerex.tourism.visitor.map.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.map.Bean.MapMenuButton;

import java.util.List;

public class MapMenuAdapter extends BaseQuickAdapter<MapMenuButton.ReturnValueBean, BaseViewHolder> {
    /**
     * Holds the list given to the constructor, which is the same list passed to the base adapter.
     */
    public List<MapMenuButton.ReturnValueBean> menuButtons;
    public String menuType;

    public MapMenuAdapter(List<MapMenuButton.ReturnValueBean> menuButtons) {
        super(R.layout.map_menu_button, menuButtons);
        this.menuButtons = menuButtons;

    }
    @Override
    public void convert(BaseViewHolder helper, MapMenuButton.ReturnValueBean item) {
        // Toggling an item's selected flag and refreshing its row swaps the icon between the
        // normal and pressed ids.
        if (!item.isSelected()){
        ImageLoader2.loadImage(mContext,"http://api.example:27080/zhly/u/appConnector/getMapAppButtonImg.shtml?imgId="+item.getImgNorml(),
                helper.getView(R.id.menu_button_iv));
        }else {
            ImageLoader2.loadImage(mContext,"http://api.example:27080/zhly/u/appConnector/getMapAppButtonImg.shtml?imgId="+item.getImgPress(),
                    helper.getView(R.id.menu_button_iv));
        }
    }


}
