/*
 * Builds the titled X5 web view screen: it binds the layout's views to fields declared in
 * BaseWebViewX5Fragment and runs the base init. It then adjusts the title bar, help button and
 * watermark from options the hosting activity set before the view was created. initMenu is driven
 * by the base class with menu entries from the page and fills the right-hand title button, either
 * with one named action or a generic "more" glyph. If building the view throws, the hosting
 * activity is finished.
 */
package com.belrebex.core.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.core.common.jsbridge.model.WebMenu;
import com.belrebex.uban.R;

import java.util.List;

public class CommonWebViewX5Fragment extends BaseWebViewX5Fragment {


    /**
     * The url travels in the arguments Bundle under "url", so it is kept when the system recreates
     * the fragment.
     */
    public static CommonWebViewX5Fragment newInstance(String url) {
        CommonWebViewX5Fragment fragment = new CommonWebViewX5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            v = inflater.inflate(R.layout.common_webviewx5_fragment, null);
            mWebView = v.findViewById(R.id.common_webview);
            mNoNetView = v.findViewById(R.id.webview_no_net);
            mNoNetView.setOnClickListener(this);
            mTitleLayout = v.findViewById(R.id.common_webview_title_layout);
            mTitleLayout.setOnClickListener(this);
            mTitleView = v.findViewById(R.id.title);
            mBackView = v.findViewById(R.id.back);
            mBackView.setOnClickListener(this);
            mCloseView = v.findViewById(R.id.close);
            mCloseView.setOnClickListener(this);
            mRightDot = v.findViewById(R.id.common_webview_right_dot);
            mLoadingProgress = v.findViewById(R.id.webview_loading);
            mRightView = v.findViewById(R.id.common_webview_right);
            mRightView.setOnClickListener(this);
            mRightIconView = v.findViewById(R.id.common_webview_right_icon);
            mHelpView = v.findViewById(R.id.help_iv);
            mHelpView.setOnClickListener(this);

            // Runs after every view field is bound, because the base init may use any of them.
            init();
            // isShowTopBar is set by the activity before attachment; false removes the whole title
            // row.
            if (!isShowTopBar) {
                mTitleLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(appId)) {
                // The help button shows only when CommonUtils.isCaiyun() and isHunan() both hold
                // and appId is one of the four listed ids; any other appId hides it.
                if (CommonUtils.isCaiyun() && CommonUtils.isHunan() && (appId.equals("4") || appId.equals("5") || appId.equals("93199718") || appId.equals("39317120"))) {
                    mHelpView.setVisibility(View.VISIBLE);
                } else {
                    mHelpView.setVisibility(View.GONE);
                }

                // This one appId switches the bar to white text on the redpacket_bg color, drops
                // the divider and tints the screen with the same color.
                if (appId.equals("61801621")) {
                    mBackView.setTextColor(Color.WHITE);
                    mCloseView.setTextColor(Color.WHITE);
                    mTitleView.setTextColor(Color.WHITE);
                    mTitleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.redpacket_bg));
                    mRightIconView.setTextColor(Color.WHITE);
                    mHelpView.setTextColor(Color.WHITE);
                    v.findViewById(R.id.divider).setVisibility(View.GONE);
                    CommonUtils.setColor(getActivity(), getActivity().getResources().getColor(R.color.redpacket_bg));
                }
            }
            // The page watermark appears only when requested and the account's system-wide "all"
            // watermark is not already shown.
            if (isWaterMark && !AccountUtils.getInstance().isSystemShowWater("all")) {
                v.findViewById(R.id.water).setVisibility(View.VISIBLE);
            }
            setTitleColor(v);
        } catch (Exception exception) {
            // Any failure while binding or configuring views closes the host screen instead of
            // showing a half-built page.
            getActivity().finish();
            return null;
        }
        return v;
    }

    @Override
    protected void initHelp(String appId) {
        // Whatever the base sets up, the help button is forced visible. appId is stored as the
        // view's tag.
        super.initHelp(appId);
        mHelpView.setVisibility(View.VISIBLE);
        mHelpView.setTag(appId);
    }

    @Override
    protected void initMenu(List<WebMenu> menu) {
        // The unread dot is cleared first and shown again only for a single entry with unread
        // items.
        mRightDot.setVisibility(View.GONE);
        if (menu == null || menu.size() == 0) {
            mRightView.setVisibility(View.GONE);
            return;
        }

        // Only the first entry is checked: if it lacks a name or an action, the button stays
        // hidden even when later entries are complete.
        if (!TextUtils.isEmpty(menu.get(0).getName()) && !TextUtils.isEmpty(menu.get(0).getAction())) {
            mRightView.setVisibility(View.VISIBLE);
        } else {
            mRightView.setVisibility(View.GONE);
            return;
        }

        mMenuList = menu;
        // Stores the page url the menu belongs to, alongside the entry list.
        menuUrl = mWebView.getUrl();
        // One entry shows its own name as text at 14sp. Two or more show the "more" icon-font
        // glyph at 19sp.
        if (menu.size() == 1) {
            WebMenu bean = menu.get(0);
            mRightIconView.setText(menu.get(0).getName());
            mRightIconView.setTextSize(14);
            if (bean.getUnreadCount() > 0) {
                mRightDot.setVisibility(View.VISIBLE);
            }
        } else {
            mRightIconView.setText(R.string.icon_font_gengduo1);
            mRightIconView.setTextSize(19);
        }
    }


}
