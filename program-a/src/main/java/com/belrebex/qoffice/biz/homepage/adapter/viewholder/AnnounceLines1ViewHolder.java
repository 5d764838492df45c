/*
 * Shows a portal component's announcements as an animated view of two-line pages, with an optional
 * icon taken from the component config. setPortalComponent reads the inherited mComponent, groups
 * the items into pairs and passes them to AnnounceAnimateView together with a factory that
 * inflates one page view per pair. With no content or no items, the holder hides itself.
 * Shown-state changes are forwarded to the animated view, and a tap on the announce area goes to
 * clickChildMore.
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
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.widget.AnnounceAnimateView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AnnounceLines1ViewHolder extends BasePortalViewHolder {


    @BindView(R.id.sdv_pic)
    SimpleDraweeView sdvPic;
    @BindView(R.id.announce_view)
    AnnounceAnimateView announceView;

    /**
     * Used to inflate page views and passed to the click handler.
     */
    private Context mContext;


    public AnnounceLines1ViewHolder(Context context, View convertView) {
        super(convertView);
        mContext = context;
        ButterKnife.bind(this, convertView);

    }


    @Override
    public void setPortalComponent(boolean createOrRefresh) {
        if (mComponent.getContentVo() != null) {
            if (mComponent.getConfigVo() != null) {
                // The icon is handled only when a config exists; without one, sdvPic keeps
                // whatever visibility it had before.
                if (TextUtils.isEmpty(mComponent.getConfigVo().getAnnounceIcon())) {
                    sdvPic.setVisibility(View.GONE);
                } else {
                    sdvPic.setVisibility(View.VISIBLE);
                    CommonUtils.setImgUrl(sdvPic, mComponent.getConfigVo().getAnnounceIcon());
                }
            }
            List<ItemDTOVo> announceList = mComponent.getContentVo().getItems();
            if (CollectionsUtil.isNotEmpty(announceList)) {
                show();
                List<List<ItemDTOVo>> datas = new ArrayList<>();
                List<ItemDTOVo> tempData = new ArrayList<>();
                int realSize = announceList.size();
                // An odd count above one is doubled so the items split into full pairs with none
                // left over: 3 items give showSize 6 and pages [0,1], [2,0], [1,2]. Even counts
                // pair directly, so 4 gives [0,1], [2,3], and a single item stays alone as one
                // page.
                int showSize = realSize > 1 && realSize % 2 == 1 ? realSize * 2 : realSize;
                for (int i = 0; i < showSize; i++) {
                    // The modulo wraps the index back to the start once showSize exceeds the real
                    // count.
                    tempData.add(announceList.get(i % announceList.size()));
                    if (tempData.size() == 2) {
                        datas.add(tempData);
                        tempData = new ArrayList<>();
                    }
                }
                // A leftover can only occur when showSize is odd, which means exactly one item.
                if (tempData.size() > 0) {
                    datas.add(tempData);
                }
                // Called once per page list; real holds one or two items.
                announceView.setDatas(datas, real -> {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_portal_announce_item1, null);
                    TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
                    TextView tvTime1 = (TextView) view.findViewById(R.id.tv_time1);
                    View layout2 = view.findViewById(R.id.announce_layout2);
                    TextView tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
                    TextView tvTime2 = (TextView) view.findViewById(R.id.tv_time2);

                    tvTitle1.setText(real.get(0).getName());
                    tvTime1.setText(TimeUtils.formatToDay(real.get(0).getTime()));

                    if (real.size() > 1) {
                        layout2.setVisibility(View.VISIBLE);
                        tvTitle2.setText(real.get(1).getName());
                        tvTime2.setText(TimeUtils.formatToDay(real.get(1).getTime()));
                    } else {
                        // INVISIBLE rather than GONE keeps the second row's space, so single-item
                        // pages stay the same height as paired ones.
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
        // Guarded because the view field may not be bound when the call arrives.
        if (announceView != null) {
            announceView.onShownChanged(shown);
        }
    }


    @OnClick(R.id.announce_layout)
    public void gotoAnnouncePage() {
        clickChildMore(mContext);
    }


}
