/*
 * Shows a web page in a full-screen web view whose title bar starts transparent and fades in as
 * the page scrolls. newInstance puts the URL into the arguments, onCreateView binds the views into
 * fields that the base fragment uses, and a scroll callback moves the bar between three looks
 * based on the vertical offset. onActivityCreated picks a default fade distance unless
 * setTitleHeight has supplied one. initMenu decides whether the right-hand button shows one item's
 * name or a generic icon, and setMenuBack picks its background from the same menu list.
 */
package com.belrebex.core.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.common.jsbridge.BelrebexWebview;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.core.common.jsbridge.model.WebMenu;

import java.util.List;

@SuppressLint("NewApi")
public class NoTitleWebviewFragment extends BaseWebviewFragment {

    /**
     * Scroll distance in pixels over which the title bar fades from clear to solid; zero or less
     * means not yet set.
     */
    private int mTitleHeight;
    private View myTitleView;

    /**
     * The URL is passed under the key "url" in the fragment arguments rather than through a field,
     * so it is restored with the fragment.
     */
    public static NoTitleWebviewFragment newInstance(String url) {
        NoTitleWebviewFragment fragment = new NoTitleWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only fills the value when setTitleHeight has not given a positive one, so a caller's
        // height set before this point is kept.
        if (mTitleHeight <= 0)
            mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) * 2;
    }

    public void setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned to the fragment framework, which
        // attaches it.
        View view = inflater.inflate(R.layout.notitle_webview_fragment, null);

        mWebView = (BelrebexWebview) view.findViewById(R.id.common_webview);
        mNoNetView = view.findViewById(R.id.webview_no_net);
        mNoNetView.setOnClickListener(this);
        mCloseView = (TextView) view.findViewById(R.id.close);
        mCloseView.setOnClickListener(this);
        mTitleLayout = view.findViewById(R.id.common_webview_title_layout);
        mTitleView = (TextView) view.findViewById(R.id.title);
        myTitleView = view.findViewById(R.id.notitle_webview_title_layout);
        mBackView = (TextView) view.findViewById(R.id.back);
        mBackView.setOnClickListener(this);
        mLoadingProgress = (ProgressBar) view.findViewById(R.id.webview_loading);
        mRightView = view.findViewById(R.id.common_webview_right);
        mRightView.setOnClickListener(this);
        mRightIconView = (TextView) view.findViewById(R.id.common_webview_right_icon);

        // 标题栏随页面滚动渐变
        mWebView.setOnScrollChangedCallback((l, t) -> {
            if (t >= mTitleHeight) {
                myTitleView.setBackgroundColor(getResources().getColor(R.color.title_background));

                mCloseView.setTextColor(getResources().getColor(R.color.c_dark));
                mCloseView.setBackgroundResource(R.color.transparent);

                mBackView.setTextColor(getResources().getColor(R.color.c_dark));
                mBackView.setBackgroundResource(R.color.transparent);
                mRightIconView.setTextColor(getResources().getColor(R.color.c_dark));
                mRightIconView.setBackgroundResource(R.color.transparent);
                myTitleView.setAlpha(1.0f);

                // Tapping the solid bar asks the web callback to scroll back to the top; the
                // listener is removed again once the page returns to the top.
                myTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (webCallback != null) {
                            webCallback.scrollToTop();
                        }

                    }


                });
                mTitleView.setVisibility(View.VISIBLE);
            } else if (t <= 0) {
                // Only the title, bar background and click listener change here; button colors
                // keep whatever the last branch set.
                mTitleView.setVisibility(View.GONE);
                myTitleView.setBackgroundColor(getResources().getColor(R.color.transparent));
                myTitleView.setOnClickListener(null);

            } else {
                mTitleView.setVisibility(View.GONE);
                mCloseView.setTextColor(getResources().getColor(R.color.c_white));
                mCloseView.setBackgroundResource(R.drawable.web_title_bg);

                mBackView.setTextColor(getResources().getColor(R.color.c_white));
                mBackView.setBackgroundResource(R.drawable.web_title_bg);
                mRightIconView.setTextColor(getResources().getColor(R.color.c_white));
                // Recomputes the menu background because the line above only changed the text
                // color and the single-item case uses a different drawable.
                setMenuBack();
                myTitleView.setBackgroundColor(getResources().getColor(R.color.title_background));
                // E.g. with mTitleHeight 200 and t 50 the bar is drawn at alpha 0.25, reaching 1
                // when t hits 200.
                float alpha = ((float) t / mTitleHeight);
                myTitleView.setAlpha(alpha);
            }
        });
        // The watermark view is shown only when the fragment asks for one and the account does not
        // already show a watermark everywhere.
        if (isWaterMark && !AccountUtils.getInstance().isSystemShowWater("all")) {
            view.findViewById(R.id.water).setVisibility(View.VISIBLE);
        }
        setNoTitleColor();
        // Runs last, after every view field above has been assigned.
        init();
        return view;
    }

    /**
     * Hides the right button for a null or empty list or when the first item lacks a name or an
     * action; otherwise shows it and stores the list and current page URL for later taps.
     */
    @Override
    protected void initMenu(List<WebMenu> list) {
        if (list != null && list.size() != 0) {
            if (TextUtils.isEmpty(list.get(0).getName()) || TextUtils.isEmpty(list.get(0).getAction())) {
                mRightView.setVisibility(View.GONE);
                return;
            }
            menuUrl = mWebView.getUrl();
            mRightView.setVisibility(View.VISIBLE);
            mMenuList = list;
            setMenuBack();
            // One item shows its own name at 14sp; two or more show a font icon at 16sp instead.
            if (list.size() == 1) {
                mRightIconView.setText(list.get(0).getName());
                mRightIconView.setTextSize(14);
            } else {
                mRightIconView.setText(R.string.icon_font_gengduo1);
                mRightIconView.setTextSize(16);
            }
        } else {
            mRightView.setVisibility(View.GONE);
        }
    }

    /**
     * A single-item menu uses web_title_bg2 as its background; no menu or several items use
     * web_title_bg.
     */
    private void setMenuBack() {
        if (mMenuList != null && mMenuList.size() == 1)
            mRightIconView.setBackgroundResource(R.drawable.web_title_bg2);
        else
            mRightIconView.setBackgroundResource(R.drawable.web_title_bg);

    }
}
