// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

import android.support.v4.app.Fragment;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.myminipopfunction.data.PopFragmentDataBean;

import java.util.List;
import java.util.Stack;

/**
 * 承载小程序的页面（Activity）向SDK提供的能力
 */
public interface MiniAppInterface {
    void setPopDataBean(PopFragmentDataBean dataBean);

    void add(Fragment fragment, boolean needAddStack);

    void remove(Fragment fragment);

    void setTitle(String title);

    void showNavigator(int type);

    int getMiniAppId();

    void showTitle();

    void hideTitle();

    void clickMenu();

    void clickClose();

    void clickHome();

    void reloadMini();

    void initMenu(List<WebMenu> list);

    void showError(String error);

    BaseMiniWebviewFragment getWebFragment();

    String getAppName();

    String getHomeUrl();

    void finishActivity();

    void hideMiniKeyBoard();

    void setPopFragmentVisible();

    MiniAppSingleManager getMiniSingleManager();

    void pushEvent(String url);

    boolean isShowHome();

    BaseMiniWebviewFragment createHomeUrlFragment(String url, String root, String relative, String param, int miniAppId, MiniAppInterface appInterface);

    BaseMiniWebviewFragment createHomeUrlFragment(String url, int miniAppId, MiniAppInterface appInterface);

    void showMiniProgressDialog();

    void hideMiniProgressDialog();

    Stack<BaseMiniWebviewFragment> getCurrentStack();

    void setCurrentStack(Stack<BaseMiniWebviewFragment> stack);

    void setMiniTitleVisible(int style);
}
