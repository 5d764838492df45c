package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;

import java.util.Map;

/**
 * The status (busy, on leave, …) the users of the organizations have set.
 */
public interface IUserStatusManager {

    /**
     * Loads the statuses: by org id, then by uid.
     */
    Observable<Map<Long, Map<String, UserStatusVO>>> loadUserStatusMap();

    /**
     * The loaded status of the user, or null.
     */
    UserStatusVO getUserStatusVO(long orgId, String uid);
}
