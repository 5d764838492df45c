/*
 * Builds and shows the drop-down menu for the top-right corner of a web page. Each time it is
 * shown or given a new list, initPopWindow rebuilds the view. With no custom WebMenu list it
 * offers refresh and, for non-native URLs, open in browser. Otherwise it lists the custom menu
 * names and marks the one whose name equals uniqueId. A tap hides the menu and reports one string
 * to OnItemClickListener: the custom item's action, or the default item's display text.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.TopRightPopupView;
import com.belrebex.core.common.jsbridge.model.WebMenu;
import com.belrebex.core.utils.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * webview右上角菜单：自定义菜单，或默认的刷新、在浏览器打开
 */

public class WebPopupWindow {

    public interface OnItemClickListener {
        void onClickListener(String text);
    }

    private Context mContext;
    private TopRightPopupView mPopupWindow;
    private List<WebMenu> mMenuList;
    private String uniqueId;
    private OnItemClickListener onItemClickListener;
    private String url;
    /**
     * Computed once in the constructor from the given url. It decides whether the default menu
     * includes the open-in-browser entry.
     */
    private boolean isNativeUrl = false;

    public WebPopupWindow(Context context, List<WebMenu> menuList, String uniqueId, String url, OnItemClickListener onItemClickListener) {
        mContext = context;
        mMenuList = menuList;
        this.uniqueId = uniqueId;
        this.onItemClickListener = onItemClickListener;
        this.url = url;

        isNativeUrl = AppCommonUtils.isNativeUrl(url);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    private void initPopWindow() {
        List<TopRightPopupView.MenuIcon> listIcon = new ArrayList<>();
        // -1 means no entry is selected. It stays -1 when the default menu is used or no name
        // matches uniqueId.
        int select = -1;

        // A null or empty list falls back to the defaults: one entry for a native URL, two
        // otherwise.
        if (mMenuList == null || mMenuList.size() == 0) {
            listIcon.add(new TopRightPopupView.MenuIcon(mContext.getString(R.string.icon_font_shuaxin), mContext.getString(R.string.refresh)));
            if (!isNativeUrl) {
                listIcon.add(new TopRightPopupView.MenuIcon(mContext.getString(R.string.icon_font_liulanqi), mContext.getString(R.string.webview_open)));
            }
        } else {
            int size = mMenuList.size();
            for (int i = 0; i < size; i++) {
                WebMenu webMenu = mMenuList.get(i);
                TopRightPopupView.MenuIcon topRightEntity = new TopRightPopupView.MenuIcon();
                topRightEntity.text = webMenu.getName();
                listIcon.add(topRightEntity);

                // Matching compares the item name with uniqueId. If several names match, the last
                // index wins.
                if (!TextUtils.isEmpty(uniqueId)) {
                    if (webMenu.getName().equals(uniqueId)) {
                        select = i;
                    }
                }
            }
        }
        mPopupWindow = new TopRightPopupView(mContext, listIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.hidePopWindow();
                // The tapped view's tag must be an Integer index into the menu. The cast fails on
                // any other tag.
                int index = (int) v.getTag();
                if (mMenuList != null && mMenuList.size() > 0) {
                    WebMenu webMenu = mMenuList.get(index);
                    // A custom item with an empty action reports nothing to the listener.
                    if (!TextUtils.isEmpty(webMenu.getAction())) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClickListener(webMenu.getAction());
                        }
                        return;
                    }
                } else {
                    // In the default menu the listener gets the entry's localized display text,
                    // for example the refresh string.
                    String tag = listIcon.get(index).text;
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(tag);
                    }
                }
            }
        });
        mPopupWindow.setSelected(select);
    }

    /**
     * The popup is rebuilt right away so that the next display uses the new list.
     */
    public void setMenuList(List<WebMenu> menuList) {
        mMenuList = menuList;

        initPopWindow();
    }

    /**
     * Rebuilding on every show picks up changes to mMenuList and uniqueId. mContext must be an
     * AppBaseActivity, or the cast throws.
     */
    public void showPopWindow(View view) {
        initPopWindow();

        if (mPopupWindow != null) {
            mPopupWindow.showPopWindow(view, (AppBaseActivity) mContext);
        }
    }

    public void hidePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.hidePopWindow();
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }

        return false;
    }
}
