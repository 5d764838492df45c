/*
 * Web view fragment that opens the URL given to newInstance and shows a title bar that fades in as
 * the page scrolls. With a navibarColor argument the bar starts visible in that colour but fully
 * transparent. A refresh_10000 event triggers a reload before every event is passed to the base
 * class, and loaded scheme content sends onPageShow.
 */
package com.belrebex.miniapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;

public class MainMiniFragment extends MiniWebviewFragment {


    private View mRlTitle;
    private TextView mTvTile;

    public static MainMiniFragment newInstance(String url) {

        MainMiniFragment fragment = new MainMiniFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        mTvTile = view.findViewById(R.id.tv_title);
        mRlTitle = view.findViewById(R.id.rl_title);
        // Integer.MAX_VALUE marks a missing colour, since any other int, 0 included, could be a
        // real colour.
        final int navibarColor = getArguments().getInt("navibarColor",Integer.MAX_VALUE);
        if(navibarColor!=Integer.MAX_VALUE){
            mRlTitle.setVisibility(View.VISIBLE);
            mRlTitle.setBackgroundColor(navibarColor);
            mRlTitle.setAlpha(0);
            mTvTile.setVisibility(View.GONE);
        }

        // Example: with mTitleHeight 200, y 50 gives alpha 0.25 and a hidden title; y 200 or more
        // gives full opacity and shows the title; y 0 or below makes the bar transparent.
        mWebView.setOnScrollChangedCallback((x, y) -> {
            //滑动临界值
            if (y >= mTitleHeight) {
                //设置纯色
                mRlTitle.setAlpha(1);
                mTvTile.setVisibility(View.VISIBLE);
            } else if (y <= 0) {
                //设置透明
                mRlTitle.setAlpha(0);
                mTvTile.setVisibility(View.GONE);
            } else {
                //画面跟随滚动
                float alpha = (float) y / mTitleHeight;
                mRlTitle.setAlpha(alpha);
                mTvTile.setVisibility(View.GONE);
            }
        });
        Log.d("tag", "%%%% MainMiniFragment onCreateView view:" + view);
        return view;
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.fragment_main_mini;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Huawei Magic devices: keep the webview resumed while the fragment is paused
        if (CommonUtils.isHuaWeiMagic(getActivity()) && mWebView != null) {
            try {
                mWebView.onResume();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void bindTitle() {
        // An empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTile.setText(mTitle);
        }
    }

    @Override
    public void onEvent(String eventName) {
        // The reload starts before the base class also handles the same event.
        if (eventName.equals("refresh_10000")) {
            reFresh();
        }
        super.onEvent(eventName);
    }

    @Override
    public void schemeContentloaded() {
        onEvent("onPageShow");
    }
}
