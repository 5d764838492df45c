/*
 * Fetches four home-page badge counts (red-light, warning, supervise and pending) and hands each
 * one to a CallbackT. Each public method subscribes a DisposableObserver to an Observable composed
 * with TransformUtils.scheduleIo() and adds it to the inherited mSubscription container, so
 * disposing that container drops any delivery still pending. The private builders do blocking work
 * inside Observable.create. Two of them call protocol service clients with the current user id and
 * treat a return code of 0 as success. The supervise count posts an empty JSON object over OkHttp
 * with a cookie header built by addHeader. The observers ignore errors and completion, so a
 * callback runs only when a value is emitted.
 */
package com.belrebex.qoffice.biz.homepage.ui;

import android.content.Context;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.OkHttpUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.baasindexwarn.BaasIndexWarnServiceClient;
import com.belrebex.protocol.baasindexwarn.MutableInteger;
import com.belrebex.protocol.webioc.CountDto;
import com.belrebex.protocol.webioc.WebIocServiceClient;
import com.belrebex.qoffice.biz.backlog.data.BacklogApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.SuperviseCount;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 获取待办 红灯 预警 督办数量
 */
public class DztNumPresenter extends BaseRxPresenter {

    /**
     * Passes the CountDto filled by getRedlightNum to the callback. When there is no network
     * nothing is emitted, and when an error occurs it is dropped, so in both cases the callback is
     * not called.
     */
    public void getRedlightCount(Context context, final CallbackT<CountDto> callback) {
        mSubscription.add(getRedlightNum(context)
                .compose(TransformUtils.scheduleIo())
                .subscribeWith(new DisposableObserver<CountDto>() {
                    @Override
                    public void onNext(CountDto countDto) {
                        callback.call(countDto);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Overloads the private getWarningNum(Context) by parameter list; the one-argument call below
     * resolves to the private Observable builder, not back to this method.
     */
    public void getWarningNum(Context context, final CallbackT<Integer> callback) {
        mSubscription.add(getWarningNum(context)
                .compose(TransformUtils.scheduleIo())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer num) {
                        callback.call(num);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The supervise Observable can complete without any value when the response carries no data,
     * and then the callback is not called.
     */
    public void getSuperviseCount(Context context, final CallbackT<Integer> callback) {
        mSubscription.add(getSuperviseNum(context)
                .compose(TransformUtils.scheduleIo())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        callback.call(integer);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Unlike the other three counts, this Observable comes from the BacklogApiWrapper singleton
     * rather than from a builder in this class.
     */
    public void getPendingCount(Context context, final CallbackT<Integer> callback) {
        mSubscription.add(BacklogApiWrapper.getInstance().getPendingNum()
                .compose(TransformUtils.scheduleIo())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        callback.call(integer);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    private Observable<CountDto> getRedlightNum(Context context) {
        // The work runs at subscription time, once per subscribe, and is not cached, so each call
        // to the public method issues a new request.
        return Observable.create(emitter -> {
            if (NetworkUtils.isNetworkAvailable(context)) {
                CountDto dto = new CountDto();
                // The client fills dto in place as an out-parameter and returns a status code;
                // only code 0 is treated as success, and any other code becomes an AceException
                // carrying that code.
                int code = WebIocServiceClient.get().getCount(Long.valueOf(AccountManager.getInstance().getUserId()), dto);
                if (0 == code) {
                    emitter.onNext(dto);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    private Observable<Integer> getWarningNum(Context context) {
        return Observable.create(emitter -> {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // MutableInteger receives the count from getWarnCount, which also takes the
                // current org id, so the result depends on the user and the org together.
                MutableInteger mutableInteger = new MutableInteger();
                int code = BaasIndexWarnServiceClient.get().getWarnCount(Long.valueOf(AccountManager.getInstance().getUserId()), AccountManager.getInstance().getCurrentOrgId(), mutableInteger);
                if (0 == code) {
                    emitter.onNext(mutableInteger.getWarnCount());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }

        });
    }

    private Observable<Integer> getSuperviseNum(Context context) {
        return Observable.create(emitter -> {
            if (NetworkUtils.isNetworkAvailable(context)) {
                try {
                    // Sends the literal body "{}" as a POST to Constants.URL_FILE plus the
                    // endpoint path; execute() blocks the subscribing thread until the response
                    // arrives.
                    Response response = requestPost(Constants.URL_FILE + "gateway/api/Supervise/Supervise/myCreateCount", addHeader(), "{}");
                    // isSuccessful() holds for HTTP 2xx codes; any other status is reported as an
                    // AceException built from the HTTP code rather than from a service code.
                    if (response.isSuccessful()) {

                        SuperviseCount superviseCount = CommonUtils.parseJson(response.body().string(), SuperviseCount.class);
                        // A body that fails to parse into SuperviseCount, or one without a data
                        // object, still leads to onComplete with no onNext.
                        if (superviseCount != null && superviseCount.getData() != null) {
                            emitter.onNext(superviseCount.getData().getCount());
                        }
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(response.code()));
                    }
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }

            }

        });
    }

    private Request.Builder addHeader() {
        Request.Builder builder = new Request.Builder();
        // The time is read once so that the token computed from it and the timeStamp cookie value
        // use the same number.
        long time = AccountManager.getInstance().getNowTime();
        String cookie = "userId=" + AccountManager.getInstance().getUserId() + ";token="
                + AccountManager.getInstance().getHttpToken(time) + ";timeStamp=" + time + ";orgId="
                + AccountManager.getInstance().getCurrentOrgId();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Cookie", cookie);
        return builder;
    }

    /**
     * Runs the call synchronously on the caller's thread and returns the raw Response; network
     * failures surface as exceptions to the caller.
     */
    private Response requestPost(String url, Request.Builder builder, String json) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = builder.url(url).post(body).build();
        return OkHttpUtil.getSimpleClient().newCall(request).execute();
    }

}
