// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;

import com.belrebex.minisinglesdk.myminipopfunction.data.PopFragmentDataBean;

/**
 * 小程序右上角菜单（正式版）：同体验版菜单，另有“添加到桌面”（6）
 */
public class MiniNewSelfPopWindow extends MiniPopWindow {

    protected MiniNewSelfPopWindow(Activity activity, PopFragmentDataBean dataBean) {
        super(activity, dataBean);
    }

    public static MiniNewSelfPopWindow newInstance(Activity activity, PopFragmentDataBean dataBean, boolean isShow) {
        return new MiniNewSelfPopWindow(activity, dataBean);
    }

    @Override
    protected void addItems() {
        addItem("添加到桌面", 6, null);
        super.addItems();
    }
}
