// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// makes sure the packages of a page's cards are on the device (downloads the ones missing or out of
// date, like a mini app's package) and answers the page with each card's home page.
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;

import com.belrebex.minisinglesdk.api.BelrebexApi;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.coreinterface.ApiCallback;
import com.belrebex.minisinglesdk.utils.MiniAppDownloadManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadMiniCardHelper {

    /**
     * 发布版卡片：页面回调 {卡片id: 首页地址}，取不到的卡片为 ""
     */
    public static void questDownloadCards(Context context, List<String> ids, ResultCardBean bean) {
        Map<String, String> result = new LinkedHashMap<>();
        if (ids == null || ids.isEmpty()) {
            ResponeUtil.callAppJs(bean.mWebView, 200, bean.callbackId, result);
            return;
        }
        for (String id : ids) {
            loadCard(context, id, false, ids.size(), result, bean);
        }
    }

    /**
     * 体验版卡片（预览）
     */
    public static void questExperienceloadCards(Context context, int id, ResultCardBean bean) {
        loadCard(context, String.valueOf(id), true, 1, new LinkedHashMap<>(), bean);
    }

    private static void loadCard(final Context context, final String id, boolean experience, final int total,
                                 final Map<String, String> result, final ResultCardBean bean) {
        ApiCallback<SmallAppInfo> callback = new ApiCallback<SmallAppInfo>() {
            @Override
            public void onDataReceived(SmallAppInfo info) {
                MiniAppDownloadManager.updateMiniApp(context, info, true, new CardCallBack(id, total, result, bean));
            }

            @Override
            public void onException(int errCode, String errMsg) {
                done(id, "", total, result, bean);
            }

            @Override
            public void onProgress(Object object, int progress) {
            }
        };
        int appId;
        try {
            appId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            done(id, "", total, result, bean);
            return;
        }
        if (experience) {
            BelrebexApi.getInstance().getExperienceByAppId(appId, callback);
        } else {
            BelrebexApi.getInstance().getDetailByAppId(appId, callback);
        }
    }

    private static void done(String id, String homeUrl, int total, Map<String, String> result, ResultCardBean bean) {
        synchronized (result) {
            result.put(id, homeUrl);
            if (result.size() < total) {
                return;
            }
        }
        ResponeUtil.callAppJs(bean.mWebView, 200, bean.callbackId, result);
    }

    private static class CardCallBack implements DownloadMiniAppHelper.DownLoadMiniAppCallBack {
        private final String mId;
        private final int mTotal;
        private final Map<String, String> mResult;
        private final ResultCardBean mBean;

        CardCallBack(String id, int total, Map<String, String> result, ResultCardBean bean) {
            mId = id;
            mTotal = total;
            mResult = result;
            mBean = bean;
        }

        @Override
        public void loadSuccess(boolean shouldUpdate, String homeUrl, String rootDir) {
            done(mId, homeUrl, mTotal, mResult, mBean);
        }

        @Override
        public void loadFailed() {
            done(mId, "", mTotal, mResult, mBean);
        }

        @Override
        public void unZipFailed() {
            done(mId, "", mTotal, mResult, mBean);
        }

        @Override
        public void netError() {
            done(mId, "", mTotal, mResult, mBean);
        }

        @Override
        public void showloadPrepare() {
        }

        @Override
        public void loadProgress(int progress, String downloadUrl, int smallAppId) {
        }

        @Override
        public void hideLoad() {
        }

        @Override
        public void shouldUpdate(boolean removeCache) {
        }

        @Override
        public void upDataTitle() {
        }

        @Override
        public void downloadFailed(int code, String message) {
        }
    }
}
