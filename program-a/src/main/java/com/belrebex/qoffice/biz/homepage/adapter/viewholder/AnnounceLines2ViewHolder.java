/*
 * Fills an announcement card on the home portal. The config's icon URL decides whether the icon
 * shows. The content's items are split into pages of two titles and handed to the animated view,
 * together with a lambda that inflates one row layout per page. Empty or missing content hides the
 * card, and shown-state changes are passed on to the animated view. setPortalComponent reads
 * mComponent from the base class, so that field must be set before it runs.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.widget.AnnounceAnimateView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Title-only variant of the announcement card, paging two entries at a time.
 */
public class AnnounceLines2ViewHolder extends BasePortalViewHolder {


    @BindView(R.id.sdv_pic)
    SimpleDraweeView sdvPic;
    @BindView(R.id.announce_view)
    AnnounceAnimateView announceView;

    /**
     * Kept for inflating page layouts and for the click handler.
     */
    private Context mContext;

    public AnnounceLines2ViewHolder(Context context, View convertView) {
        super(convertView);
        mContext = context;
        // Binding fills sdvPic and announceView and wires the click method, so it must run before
        // any other use of those views.
        ButterKnife.bind(this, convertView);

    }


    @Override
    public void setPortalComponent(boolean createOrRefresh) {
        // Without content the component is hidden; the icon is touched only when config is
        // present.
        if (mComponent.getContentVo() != null) {
            if (mComponent.getConfigVo() != null) {
                if (TextUtils.isEmpty(mComponent.getConfigVo().getAnnounceIcon())) {
                    sdvPic.setVisibility(View.GONE);
                } else {
                    sdvPic.setVisibility(View.VISIBLE);
                    CommonUtils.setImgUrl(sdvPic, mComponent.getConfigVo().getAnnounceIcon());
                }
            }
            // Items are read even when config is null; only the icon step depends on config.
            List<ItemDTOVo> announceList = mComponent.getContentVo().getItems();
            if (CollectionsUtil.isNotEmpty(announceList)) {
                show();
                List<List<ItemDTOVo>> datas = new ArrayList<>();
                List<ItemDTOVo> tempData = new ArrayList<>();
                int realSize = announceList.size();
                // Odd counts above 1 are doubled so paging wraps evenly; 5 items become 10 slots
                // in 5 full pages.
                int showSize = realSize > 1 && realSize % 2 == 1 ? realSize * 2 : realSize;
                for (int i = 0; i < showSize; i++) {
                    // With 5 items, slot 5 wraps to item 0, giving pages [0,1], [2,3], [4,0],
                    // [1,2], [3,4].
                    tempData.add(announceList.get(i % announceList.size()));
                    // Each full page gets a fresh list, so no two pages share one list.
                    if (tempData.size() == 2) {
                        datas.add(tempData);
                        tempData = new ArrayList<>();
                    }
                }
                // Only a single item leaves a half page, which is still shown.
                if (tempData.size() > 0) {
                    datas.add(tempData);
                }
                // The lambda gets one page and returns its view; given the pairing above, a page
                // always holds one or two entries.
                announceView.setDatas(datas, real -> {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_portal_announce_item2, null);
                    TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
                    View layout2 = view.findViewById(R.id.announce_layout2);
                    TextView tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
                    // Row one is always filled because no page is empty.
                    tvTitle1.setText(real.get(0).getName());

                    if (real.size() > 1) {
                        layout2.setVisibility(View.VISIBLE);
                        tvTitle2.setText(real.get(1).getName());
                    } else {
                        // INVISIBLE keeps the second row's space so pages stay the same height.
                        layout2.setVisibility(View.INVISIBLE);
                    }
                    return view;
                });
            } else {
                hide();
            }
        } else {
            hide();
        }

    }

    @Override
    public void onShownChanged(boolean shown) {
        if (announceView != null) {
            // The animated view is told when the card is shown or hidden.
            announceView.onShownChanged(shown);
        }
    }


    @OnClick(R.id.announce_layout)
    public void gotoAnnouncePage() {
        // A tap anywhere on the card goes to the base class's clickChildMore with the stored
        // context.
        clickChildMore(mContext);
    }


}
