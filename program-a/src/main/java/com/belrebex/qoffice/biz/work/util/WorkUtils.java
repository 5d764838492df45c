/*
 * Keeps the workbench card version in shared preferences and builds the request map of
 * organisation, user and that version for scene requests.
 */
package com.belrebex.qoffice.biz.work.util;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作台工具类
 */
public class WorkUtils {
    private static final String KEY_WORK_VERSION = "work_card_version";

    /**
     * 清除本地缓存的工作台版本，下次进入时重新拉取
     */
    public static void clearWorkVersion() {
        SharePrefsManager.getInstance().remove(KEY_WORK_VERSION);
    }

    /**
     * 工作台场景请求参数
     */
    public static Map<String, Object> getRequestVo() {
        // A new map is built on each call, so org and user are the ones current at that moment.
        Map<String, Object> map = new HashMap<>();
        map.put("orgId", AccountManager.getInstance().getCurrentOrgId());
        map.put("userId", AccountManager.getInstance().getUserId());
        // After clearWorkVersion, the version sent is whatever getLong returns for a missing key.
        map.put("version", SharePrefsManager.getInstance().getLong(KEY_WORK_VERSION));
        return map;
    }
}
