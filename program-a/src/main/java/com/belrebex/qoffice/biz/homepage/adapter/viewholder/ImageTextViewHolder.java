/*
 * Shows the config's image/text items in a RecyclerView whose columns and item layout depend on
 * the config's style type. The card is hidden when there is no config or no items.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.homepage.adapter.ImageTextAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

/**
 * desc: 组件
 **/
public class ImageTextViewHolder extends BasePortalViewHolder {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Context mContext;

    public ImageTextViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPortalComponent(boolean model) {
        // Without a config there is nothing to read, so the card is hidden and the method returns
        // before touching the list.
        if (mComponent.getConfigVo() == null) {
            hide();
            return;
        }
        List<ConfigVo.DsItem> dataList = mComponent.getConfigVo().getDsItems() ;
        if (CollectionsUtil.isNotEmpty(dataList)) {
            show();
            int layoutId;
            // Style 1 gives three columns with item3, and style 3 a single vertical list with
            // item1. Any other value, such as 0 or 2, gives two columns with item2.
            switch (mComponent.getConfigVo().getStyleType()) {
                case 1:
                    layoutId = com.belrebex.uban.R.layout.layout_portal_image_text_item3;
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    break;
                case 3:
                    layoutId = com.belrebex.uban.R.layout.layout_portal_image_text_item1;
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    break;
                default:
                    layoutId = com.belrebex.uban.R.layout.layout_portal_image_text_item2;
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                    break;
            }

            // A new adapter over the config's own item list is built and attached on every bind.
            ImageTextAdapter imageTextAdapter = new ImageTextAdapter(mContext, layoutId, dataList);
            recyclerView.setAdapter(imageTextAdapter);
        } else {
            hide();
        }
    }
}
