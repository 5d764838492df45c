/*
 * Turns blocking client calls for workbench apps and app authorisation into RxJava Completables
 * and Observables. Each method builds its source lazily: the client call runs only when someone
 * subscribes, on the subscribing thread, and runs again for every new subscription. The pattern is
 * the same throughout: check the connection through the inherited isThereInternetConnection, call
 * the client with out-parameters it fills, then map a return code of 0 to a value and completion
 * and any other code to an AceException.
 */
package com.belrebex.qoffice.biz.function.data;

import android.util.Log;

import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.protocol.baasappclient.BaasAppClientClient;
import com.belrebex.protocol.baasappclient.BaasAppDetail;
import com.belrebex.protocol.baasappclient.BaasGroupApp;
import com.belrebex.protocol.lzappauth.AppAuthInfo;
import com.belrebex.protocol.lzappauth.AppAuthQuery;
import com.belrebex.protocol.lzappauth.LzAppAuthClient;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AppCenterApiWrapper extends BaseManager {
    /**
     * The single shared instance, created on first use by getInstance.
     */
    private static AppCenterApiWrapper instance;

    private AppCenterApiWrapper() {

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static AppCenterApiWrapper getInstance() {
        // The unlocked test skips locking once the instance exists; the test inside the lock stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppCenterApiWrapper.class) {
                if (instance == null) {
                    instance = new AppCenterApiWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 同步普通应用列表
     *
     */
    public Completable modifyNormalApps(Long orgId, ArrayList<Long> appList) {
        return Completable.create(emitter -> {
            // When the check returns false, this code emits nothing itself; any signal to the
            // subscriber comes from that check.
            if (isThereInternetConnection(emitter)) {
                int result = BaasAppClientClient.get().modifyNormalApps(orgId, appList);
                // Success is a return code of 0; any other code is wrapped in an AceException, so
                // callers see failures only through onError.
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * 还原普通应用列表
     *
     */
    public Completable revertNormalApps(Long orgId) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                int result = BaasAppClientClient.get().revertNormalApps(orgId);
                if (result == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }



    /**
     * 授权应用
     *
     */
    public Observable<Boolean> grantAuth(int appId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // Success is decided by the return code alone, so this Observable emits true on
                // success and never emits false.
                MutableBoolean ret = new MutableBoolean();
                MutableString errorMsg = new MutableString();
                int result = LzAppAuthClient.get().grantAuth(appId, ret, errorMsg);
                if (result == 0) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    // The client's error text travels with the code, unlike the app calls below,
                    // which pass only the code.
                    emitter.onError(new AceException(result,errorMsg.get()));
                }
            }
        });
    }

    /**
     * 检查是否授权
     *
     */
    public Observable<Boolean> checkGrantAuth(int type) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                MutableInteger ret = new MutableInteger();
                MutableString errorMsg = new MutableString();
                int result = LzAppAuthClient.get().checkGrantAuth(type, ret, errorMsg);
                if (result == 0) {
                    // Here the out value is read: 1 maps to true and any other value, such as 0 or
                    // 2, to false.
                    emitter.onNext(ret.get() == 1);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result,errorMsg.get()));
                }
            }
        });
    }

    /**
     * 获取应用授权列表
     *
     */
    public Observable<ArrayList<AppAuthInfo>> listGrantAuths() {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<AppAuthInfo> ret = new ArrayList<>();
                MutableString errorMsg = new MutableString();
                // Calls listGrantAuths with an empty first argument, while the overload taking a
                // status calls listGrantAuthsNew with a query object.
                int result = LzAppAuthClient.get().listGrantAuths("", ret, errorMsg);
                if (result == 0) {
                    // The list is emitted as the client filled it and may be empty on success.
                    emitter.onNext(ret);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result,errorMsg.get()));
                }
            }
        });
    }

    /**
     * 获取应用授权列表
     *
     */
    public Observable<ArrayList<AppAuthInfo>> listGrantAuths(int status) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                AppAuthQuery param = new AppAuthQuery();
                // The status filter goes to the client inside an AppAuthQuery instead of as a bare
                // argument.
                param.setStatus(status);
                ArrayList<AppAuthInfo> ret = new ArrayList<>();
                MutableString errorMsg = new MutableString();
                int result = LzAppAuthClient.get().listGrantAuthsNew(param,ret, errorMsg);
                if (result == 0) {
                    emitter.onNext(ret);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result,errorMsg.get()));
                }
            }
        });
    }


    /**
     * 取消授权
     *
     */
    public Observable<Boolean> cancelAuth(ArrayList<Long> appIds) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                MutableBoolean ret = new MutableBoolean();
                MutableString errorMsg = new MutableString();
                int result = LzAppAuthClient.get().cancelGrantAuths(appIds, ret, errorMsg);
                if (result == 0) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result, errorMsg.get()));
                }
            }
        });
    }

    /**
     * app预览
     *
     */
    public Observable<BaasAppDetail> previewApp(Long orgId, Long appId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                // The client fills this pre-created object in place, and that same object is what
                // subscribers receive.
                BaasAppDetail baasAppDetail = new BaasAppDetail();
                int result = BaasAppClientClient.get().previewApp(orgId, appId, baasAppDetail);
                if (result == 0) {
                    emitter.onNext(baasAppDetail);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * 通过appId获取app
     *
     */
    public Observable<List<BaasAppDetail>> getAppsByIdList(Long orgId, ArrayList<Long> appIds) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<BaasAppDetail> baasAppDetailList = new ArrayList<>();
                // Results arrive through the list passed in; it is emitted as filled, so
                // subscribers get the client's order and count.
                int result = BaasAppClientClient.get().getAppsByIdList(orgId, appIds, baasAppDetailList);
                if (result == 0) {
                    emitter.onNext(baasAppDetailList);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    /**
     * 获取所有工作台应用
     *
     */
    public Observable<TwoContainer<ArrayList<BaasGroupApp>, ArrayList<BaasAppDetail>>> getAllFunctions(Long orgId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<BaasGroupApp> baasGroupApps = new ArrayList<>();
                ArrayList<BaasAppDetail> lzAppClientApps = new ArrayList<>();
                // A single call fills both lists, the group entries and the app details, so they
                // come from one response.
                int result = BaasAppClientClient.get().getAllGroupApps(orgId, baasGroupApps, lzAppClientApps);

                if (result == 0) {
                    // The log line includes the current thread, which shows where the subscription
                    // ran the blocking call.
                    Log.d(AppCenterApiWrapper.class.getSimpleName(), "#### getAllFunctions RET_SUCCESS thread:" + Thread.currentThread());
                    // Both lists leave together in one TwoContainer value, so a subscriber gets
                    // groups and details in a single onNext.
                    emitter.onNext((TwoContainer.zip(baasGroupApps, lzAppClientApps))
                    );
                    emitter.onComplete();
                } else {
                    Log.d(AppCenterApiWrapper.class.getSimpleName(), "#### getAllFunctions Error retCode:" + result + " thread:" + Thread.currentThread());
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

}
