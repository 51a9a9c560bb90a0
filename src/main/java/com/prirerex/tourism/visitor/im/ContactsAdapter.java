/*
 * Binds each contact row to item_contact: it loads the head image into contact_image, passing the
 * same mipmap twice to ImageLoader2, and writes the name.
 */
package com.prirerex.tourism.visitor.im;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerex.tourism.basecomponent.utils.ImageLoader2;
import com.prirerex.tourism.visitor.R;
import com.prirerex.tourism.visitor.self.bean.IMUsersBean;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter {
    public ContactsAdapter(List data) {
        super(R.layout.item_contact, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every list item must be an IMUsersBean.ReturnValueBean; any other type throws
        // ClassCastException.
        IMUsersBean.ReturnValueBean imUsersBean = (IMUsersBean.ReturnValueBean) item;
        ImageLoader2.loadImage(mContext, imUsersBean.getHeadImg(),
                R.mipmap.ic_image_select,
                R.mipmap.ic_image_select,
                (ImageView) helper.getView(R.id.contact_image));
        helper.setText(R.id.contact_name, imUsersBean.getName());
    }
}
