/*
 * Wraps one AMap location fix in an RxJava Observable: each subscription builds a new client set
 * to locate once, emits the fix and completes on error code 0, and otherwise ends with an error
 * carrying the error info.
 */
package com.belrebex.qoffice.biz.trail;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import io.reactivex.Observable;

public class Util {

    /**
     * 单次定位；定位失败时以错误结束
     */
    public static Observable<AMapLocation> getLocation(Context context) {
        return Observable.create(emitter -> {
            // The application context keeps the client from holding on to a caller's Activity.
            AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.setLocationListener(location -> {
                // The client is stopped and destroyed before emitting, so it is released on
                // success and failure alike.
                client.stopLocation();
                client.onDestroy();
                if (location != null && location.getErrorCode() == 0) {
                    emitter.onNext(location);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception(location == null ? "location failed" : location.getErrorInfo()));
                }
            });
            client.startLocation();
        });
    }
}
