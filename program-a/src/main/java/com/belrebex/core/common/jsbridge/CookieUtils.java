/*
 * Builds a cookie string of account, device and app fields for the domain of a given URL, as
 * semicolon-separated key=value pairs followed by domain and path attributes.
 */
package com.belrebex.core.common.jsbridge;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CookieUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;

import java.util.HashMap;
import java.util.Map;

public class CookieUtils {
    public static String getCookie(Context context, String url) {
        Map<String, String> map = new HashMap<>();
        String userId = AccountManager.getInstance().getUserId();
        // Empty user IDs and tokens are left out rather than sent blank.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        // One timestamp feeds both getHttpToken and the timeStamp field, so the token and the
        // stamp sent with it agree.
        long time = AccountManager.getInstance().getNowTime();
        String token = AccountManager.getInstance().getHttpToken(time);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        long orgId = AccountManager.getInstance().getCurrentOrgIdForEDU();
        // An organization ID of 0 leaves the orgId key out entirely.
        if (orgId != 0L) {
            map.put("orgId", String.valueOf(orgId));
        }
        map.put("timeStamp", String.valueOf(time));
        map.put("appversion", "Android_1.2.1");
        map.put("sysversion", Build.VERSION.RELEASE);
        map.put("orgType", String.valueOf(Constants.APP_TYPE));
        map.put("deviceId", CommonUtils.getImei(context));
        String resultUrl = CookieUtil.getDomain(url);

        StringBuilder sb = new StringBuilder();
        // HashMap iteration order is unspecified, so the order of the pairs can vary.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append(";");
        }
        // The domain comes from CookieUtil.getDomain(url) and the path is always "/".
        return sb.append("domain =  ")
                .append(resultUrl)
                .append(";")
                .append("path = /")
                .toString();
    }
}
