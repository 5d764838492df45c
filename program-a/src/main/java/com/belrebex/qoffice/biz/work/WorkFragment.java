package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The work tab: the organisation's name, banner and app list, with search, scan and notifications.
 */
public class WorkFragment extends BaseFragment {
    TextView mTvOrgName;
    FontIcon mFiArrow;
    FlexboxLayout mFlTitle;
    FontIconTextView mWebLoginView;
    FontIconTextView mFiScan;
    ImageView mIvLoading;
    RelativeLayout mRlContainer;
    PullRecycleView mRecycleView;
    View mPersonalView;
    ImageView mIvDemo1;
    ImageView mIvDemo2;
    TextView mTvName;
    RollPagerView mRollPagerView;
    TipBar mTbDidi;
    TipBar mTbTrail;
    FontIconTextView mFiSearch;
    RelativeLayout mRlNotify;
    TextView mTvBacklogCount;

    void changeOrg() {
    }

    void goNotify() {
    }

    void onCreateTeam() {
    }

    void onCreateTeamDialog() {
    }

    void onItemClick(View view) {
        QrcodeActivity.startActivity(getActivity());
    }

    void search() {
        SearchActivity.startActivity(getActivity());
    }
}

