/*
 * Asks the presenter for portal content and, when the callback runs, writes item counts into four
 * fixed slots chosen by each item's status. Tapping a slot hands that slot's item to
 * AppCommonUtils.clickPortalItem.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

public class JctDataViewHolder extends BasePortalViewHolder {

    @BindView(R.id.tv_count1)
    TextView tvCount1;
    @BindView(R.id.data_layout1)
    View dataLayout1;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.data_layout2)
    View dataLayout2;
    @BindView(R.id.tv_count3)
    TextView tvCount3;
    @BindView(R.id.data_layout3)
    View dataLayout3;
    @BindView(R.id.tv_count4)
    TextView tvCount4;
    @BindView(R.id.data_layout4)
    View dataLayout4;
    Context mContext;

    private ShapeHintView mHintView;
    private boolean isCheckAvatar = true;

    public JctDataViewHolder(Activity context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setPortalComponent(boolean model) {
        JctDataViewHolder self = this;
        mPresenter.getPortalContent(mComponent.toAppRequest(), vo -> {
            // A null result leaves the previous counts and click handlers in place.
            if (vo == null) {
                return;
            }
            List<ItemDTOVo> dataList = vo.getItems();
            if (CollectionsUtil.isNotEmpty(dataList)) {
                TextView [] countTxts = new TextView[]{tvCount1,tvCount2,tvCount3,tvCount4};
                View [] dataLayouts = new View[]{dataLayout1,dataLayout2,dataLayout3,dataLayout4};
                for (ItemDTOVo item : dataList) {
                    // Only statuses 1 to 4 are used. Status n fills slot n - 1, e.g. status 3 goes
                    // to tvCount3 and dataLayout3. A later item with the same status overwrites
                    // the text and the listener, and slots with no item keep their old content.
                    if(item.getStatus() < 1 || item.getStatus()> 4){
                        continue;
                    }
                    // The count is joined to an empty string so setText gets text; an int argument
                    // would be read as a string resource id.
                    countTxts[item.getStatus()-1].setText(item.getCount()+"");
                    dataLayouts[item.getStatus()-1].setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            AppCommonUtils.clickPortalItem(self.mContext,item);
                        }
                    });
                }
            }
        });
    }

}
