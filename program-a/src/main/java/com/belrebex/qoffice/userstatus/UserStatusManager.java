/*
 * Loads the stored status list into a two-level map, org id to uid to status, and answers lookups
 * from the last map loaded. loadUserStatusMap must be subscribed to first, since until it runs
 * every lookup returns null.
 */
package com.belrebex.qoffice.userstatus;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.contacts.data.IUserStatusManager;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The statuses of the users, kept in the user's preferences as a list and served by org id and
 * uid. A status whose end time has passed counts as none.
 */
public class UserStatusManager implements IUserStatusManager {

    private static final String KEY_USER_STATUS = "user_status_list";

    /**
     * Replaced whole after each load and never changed in place; volatile lets a lookup on another
     * thread see the finished map.
     */
    private volatile Map<Long, Map<String, UserStatusVO>> mStatusMap;

    @Override
    public Observable<Map<Long, Map<String, UserStatusVO>>> loadUserStatusMap() {
        return Observable.fromCallable(() -> {
            Map<Long, Map<String, UserStatusVO>> map = new HashMap<>();
            List<UserStatusVO> list = SharePrefsManager.getInstance().getBean(KEY_USER_STATUS, new TypeToken<List<UserStatusVO>>() {
            }.getType());
            long now = System.currentTimeMillis();
            if (list != null) {
                for (UserStatusVO vo : list) {
                    // An end time of 0 or less means no end and is kept; for example endTime 1000
                    // with now 2000 is dropped.
                    if (vo.getEndTime() > 0 && vo.getEndTime() < now) {
                        continue;
                    }
                    Map<String, UserStatusVO> orgMap = map.get(vo.getOrgId());
                    if (orgMap == null) {
                        orgMap = new HashMap<>();
                        map.put(vo.getOrgId(), orgMap);
                    }
                    // For a repeated org id and uid pair, the later entry in the list wins.
                    orgMap.put(vo.getUid(), vo);
                }
            }
            mStatusMap = map;
            return map;
        });
    }

    @Override
    public UserStatusVO getUserStatusVO(long orgId, String uid) {
        Map<Long, Map<String, UserStatusVO>> map = mStatusMap;
        if (map == null || map.get(orgId) == null) {
            return null;
        }
        // End times are not checked again here, so a status that ends after the load is still
        // returned until the next load.
        return map.get(orgId).get(uid);
    }
}
