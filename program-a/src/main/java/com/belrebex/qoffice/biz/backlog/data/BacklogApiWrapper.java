package com.belrebex.qoffice.biz.backlog.data;

import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.belrebex.protocol.todotaskstruct.TodoTaskClient;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * 待办（TodoTask 服务）：当前组织的待办数、最新待办、按业务类型的待办数
 */
public class BacklogApiWrapper extends BaseManager {

    /**
     * volatile makes double-checked locking correct: other threads never see a partly built
     * instance.
     */
    private static volatile BacklogApiWrapper instance;

    public static BacklogApiWrapper getInstance() {
        if (instance == null) {
            synchronized (BacklogApiWrapper.class) {
                if (instance == null) {
                    instance = new BacklogApiWrapper();
                }
            }
        }
        return instance;
    }

    public Observable<Integer> getPendingNum() {
        return Observable.create(emitter -> {
            // The client is called only when isThereInternetConnection returns true; otherwise
            // this lambda itself emits nothing.
            if (isThereInternetConnection(emitter)) {
                MutableInteger count = new MutableInteger();
                // The organisation id is read at subscription time, so a later subscription
                // follows an organisation switch.
                int result = TodoTaskClient.get().getTodoCount(AccountManager.getInstance().getCurrentOrgId(), count);
                if (result == 0) {
                    emitter.onNext(count.get());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<ArrayList<AceTodoTaskDto>> getTodoList(int count) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<AceTodoTaskDto> tasks = new ArrayList<>();
                // count is passed straight to the server as the number of tasks requested; the
                // list is filled in place.
                int result = TodoTaskClient.get().getTodoList(AccountManager.getInstance().getCurrentOrgId(), count, tasks);
                if (result == 0) {
                    emitter.onNext(tasks);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Observable<ArrayList<TodoEntryCounter>> getEntryCounters() {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<TodoEntryCounter> counters = new ArrayList<>();
                // The per-type counters arrive in the list the client fills; it is emitted as a
                // whole only when the result code is 0.
                int result = TodoTaskClient.get().getEntryCounters(AccountManager.getInstance().getCurrentOrgId(), counters);
                if (result == 0) {
                    emitter.onNext(counters);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }
}
