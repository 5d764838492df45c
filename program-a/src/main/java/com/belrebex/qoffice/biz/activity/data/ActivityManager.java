/*
 * Wraps each blocking ActivitySrvClient call in an RxJava source that makes the call when
 * subscribed. Result code 0 emits the filled-in result and completes. Any other code ends in an
 * AceException carrying that code. Callers choose the threads, such as with TransformUtils.
 */
package com.belrebex.qoffice.biz.activity.data;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.activitysrv.ActivityInfo;
import com.belrebex.protocol.activitysrv.ActivitySrvClient;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Company activities of an organization over ActivitySrv; each call runs when subscribed.
 */
public class ActivityManager {

    /**
     * The activities of the chosen types (none chosen: all).
     */
    public Observable<List<ActivityInfo>> getActivityList(long orgId, List<Long> typeIds) {
        // The client fills list; it is emitted only when the code is 0.
        return Observable.create(e -> {
            ArrayList<ActivityInfo> list = new ArrayList<>();
            // The ids are copied into a new ArrayList before the call.
            int code = ActivitySrvClient.get().getActivityList(orgId, new ArrayList<>(typeIds), list);
            if (code == 0) {
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Observable<ActivityInfo> getActivityDetail(long orgId, long activityId) {
        return Observable.create(e -> {
            // The client fills this empty ActivityInfo in place.
            ActivityInfo info = new ActivityInfo();
            int code = ActivitySrvClient.get().getActivityDetail(orgId, activityId, info);
            if (code == 0) {
                e.onNext(info);
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    public Completable joinActivity(long orgId, long activityId) {
        // A Completable, because a sign-up returns nothing but its code.
        return Completable.create(e -> {
            int code = ActivitySrvClient.get().joinActivity(orgId, activityId);
            if (code == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }

    /**
     * Publishes a new activity; emits its id. Sign-ups close at signTime, personLimit 0 is no limit.
     */
    public Observable<Long> createActivity(long orgId, ActivityInfo info, long signTime, int personLimit) {
        return Observable.create(e -> {
            // The client writes the new activity's id into this holder.
            MutableLong id = new MutableLong();
            int code = ActivitySrvClient.get().createActivity(orgId, info, signTime, personLimit, id);
            if (code == 0) {
                e.onNext(id.get());
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }
}
