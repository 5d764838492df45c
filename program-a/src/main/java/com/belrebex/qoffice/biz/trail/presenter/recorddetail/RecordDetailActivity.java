/*
 * Detail screen for one trail record, opened through startActivity with a long "contailId" and an
 * int "type" extra. It keeps references to a map view, start and end times and addresses,
 * distance, consumed time, several containers and a title bar.
 */
package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.belrebex.base.core.widget.TitleTopBar;

/**
 * 轨迹记录详情
 */
public class RecordDetailActivity extends AppBaseActivity {
    MapView mMapView;
    TextView mTxtStartTime;
    TextView mTxtStartAddress;
    TextView mTxtEndTime;
    TextView mTxtEndAddress;
    TextView mTxtDistance;
    TextView mTxtConsumeTime;
    TextView mTxtShareToChat;
    RelativeLayout mRlContainer;
    TextView mTxtAbnormalClose;
    TextView mTxtCrossDay;
    ScrollView mSvPositionContainer;
    LinearLayout mLlTimeAddressContainer;
    LinearLayout mLlRefresh;
    LinearLayout mLlCount;
    TitleTopBar mTitleTopBar;

    /**
     * The id is put as a long, so the receiving side must read it with getLongExtra; getIntExtra
     * on this key returns its default.
     */
    public static void startActivity(Context context, long contailId, int type) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("contailId", contailId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    void mapBtnOnClick(View view) {
    }

    void refresh() {
    }

    void shareToChat(View view) {
    }
}
