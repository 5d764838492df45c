// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.coreinterface.MiniAppInterface;

/**
 * 小程序包的下载、解压和加载结果的回调；调试时直接加载给定地址
 */
public class DownloadMiniAppHelper {

    public interface DownLoadMiniAppCallBack {
        /**
         * @param shouldUpdate 是否刚下载了新包
         * @param homeUrl      首页地址（file:）
         * @param rootDir      小程序包解压后的目录
         */
        void loadSuccess(boolean shouldUpdate, String homeUrl, String rootDir);

        void showloadPrepare();

        void loadProgress(int progress, String downloadUrl, int smallAppId);

        void hideLoad();

        void loadFailed();

        void unZipFailed();

        void netError();

        void shouldUpdate(boolean removeCache);

        void upDataTitle();

        void downloadFailed(int code, String message);
    }

    /**
     * 不下载小程序包，直接把 url 作为首页加载（小程序调试）
     */
    public void loadCacheFragment(Activity activity, SmallAppInfo smallAppInfo, boolean needAddStack, String url) {
        if (!(activity instanceof MiniAppInterface) || smallAppInfo == null) {
            return;
        }
        MiniAppInterface appInterface = (MiniAppInterface) activity;
        BaseMiniWebviewFragment fragment = appInterface.createHomeUrlFragment(url, smallAppInfo.getAppId(), appInterface);
        appInterface.add(fragment, needAddStack);
    }
}
