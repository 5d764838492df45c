/*
 * Handles the portal's top bar. The scan, search and robot views all go to one click method that
 * chooses the action by view id. setPortalComponent applies nothing for a component.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.uban.R;

public class TopBarViewHolder extends BasePortalViewHolder {
    private Activity mContext;

    public TopBarViewHolder(Activity context, View rootView) {
        super(rootView);
        mContext = context;
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void setPortalComponent(boolean show) {

    }

    @OnClick({R.id.fi_scan, R.id.search_bar, R.id.iv_robot})
    public void onViewClicked(View view) {
        // Scan opens the QR code screen and search opens the search screen. Robot only shows a
        // toast, and any other id is ignored.
        switch (view.getId()) {
            case R.id.fi_scan:
                /*
                 * 点击扫一扫
                 */
                QrcodeActivity.startActivity(mContext);
                break;
            case R.id.search_bar:
                SearchActivity.startActivity(mContext);
                break;
            case R.id.iv_robot:
                ToastUtil.show(mContext, "正在开发中，敬请期待");
                break;
            default:
                break;
        }
    }
}
