/*
 * Registered with the router as the singleton "push" service; register fetches a Huawei push token
 * for the app id read from the AGConnect config and stores a non-empty token under
 * "huawei_push_regid".
 */
package com.belrebex.push;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.router.service.PushManagerSerivice;

@RouterService(key = "push", singleton = true, interfaces = PushManagerSerivice.class)
public class PushManagerServiceImpl implements PushManagerSerivice {
    @Override
    public void register(final Application context) {

        // Token retrieval is wrapped in a Runnable and handed to AsyncTask.start rather than run
        // inline.
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                // 推送初始化
                // create new token
                try {
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    LogUtil.e("PushManagerServiceImpl", "get token: " + token);

                    // An empty or null token leaves any previously stored value unchanged.
                    if (!TextUtils.isEmpty(token)) {
                        SharePrefsManager.getCommonInstance().putString("huawei_push_regid", token);
                    }
                } catch (ApiException e) {
                    // Only ApiException is caught; on that failure the error is logged and nothing
                    // is stored.
                    LogUtil.e("PushManagerServiceImpl", "get token failed, " + e);
                }
            }
        });
    }
}
