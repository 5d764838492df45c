/*
 * Fills a home-page announcement card from the inherited component and keeps its scrolling text
 * banner told when the card is shown or hidden. setPortalComponent reads the config object to
 * choose the horn icon and the right arrow, then reads the content items to feed the banner text.
 * The card is hidden when the content or its item list is missing. Views are bound in the
 * constructor, so every bound field is set before setPortalComponent runs.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.widget.TextBannerView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AnnounceViewHolder extends BasePortalViewHolder {

    @BindView(R.id.tv_announce)
    TextBannerView tvAnnounce;
    @BindView(R.id.fl_announce)
    FrameLayout flAnnounce;
    @BindView(R.id.sdv_horn)
    SimpleDraweeView sdvHorn;
    @BindView(R.id.fi_horn)
    FontIcon fiHorn;
    @BindView(R.id.fi_right)
    FontIcon fiRight;

    /**
     * Kept for the brand-colour lookup and for the click handler, which hands it to
     * clickChildMore.
     */
    private Context mContext;

    public AnnounceViewHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPortalComponent(boolean showCardStyle) {
        // A non-empty icon URL from the config replaces the font-icon horn with a remote image
        // drawn 20dp high. Otherwise the font icon is shown in the brand colour. Both branches set
        // the visibility of both views, so a reused holder never shows two horns.
        if (mComponent.getConfigVo() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getAnnounceIcon())) {
            fiHorn.setVisibility(View.GONE);
            sdvHorn.setVisibility(View.VISIBLE);
            CommonUtils.setImgUrlHeight(sdvHorn, mComponent.getConfigVo().getAnnounceIcon(), CommonUtils.dp2px(20));
        } else {
            fiHorn.setVisibility(View.VISIBLE);
            fiHorn.setTextColor(AppCommonUtils.getBrandColor(mContext));
            sdvHorn.setVisibility(View.GONE);
        }

        // The right arrow appears only when the more action exists and has a non-empty URL.
        if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getMoreAction() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getMoreAction().getUrl())) {
            fiRight.setVisibility(View.VISIBLE);
        } else {
            fiRight.setVisibility(View.GONE);
        }
        if (mComponent.getContentVo() != null) {
            List<ItemDTOVo> itemList = mComponent.getContentVo().getItems();
            // show() runs even when every item name is empty. In that case the list stays empty
            // and setDatas is skipped, so the banner gets no new list.
            if (CollectionsUtil.isNotEmpty(itemList)) {
                show();
                List<String> dataList = new ArrayList<>();
                for (ItemDTOVo itemDTO : itemList) {
                    if (!TextUtils.isEmpty(itemDTO.getName())) {
                        dataList.add(itemDTO.getName());
                    }
                }
                if (dataList.size() > 0) {
                    tvAnnounce.setDatas(dataList);
                }
            } else {
                hide();
            }
        } else {
            hide();
        }
    }

    @Override
    public void onShownChanged(boolean shown) {
        // The null check covers a holder whose binding was undone, because unbind sets this field
        // to null.
        if (tvAnnounce != null) {
            tvAnnounce.onShownChanged(shown);
        }
    }

    @OnClick(R.id.ll_announce_view)
    public void onViewClicked() {
        clickChildMore(mContext);
    }


}
