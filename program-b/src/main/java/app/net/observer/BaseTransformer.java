/*
 * RxJava transformer that unwraps BaseData responses and converts the payload. Status code 1 or
 * 200 yields the custom payload. Any other code, or a missing status, throws ApiException, which
 * subscribers receive in onError. parseData then maps the payload to the output type. Work is
 * subscribed on the io scheduler, and results arrive on the Android main thread.
 */
package app.net.observer;

import com.quaralia.core.rxjava.bean.BaseData;

import app.error.ApiException;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseTransformer<IN, OUT> implements ObservableTransformer<BaseData<IN>, OUT> {

    @Override
    public ObservableSource<OUT> apply(Observable<BaseData<IN>> upstream) {
        return transform(upstream);
    }

    public ObservableSource<OUT> transform(Observable<BaseData<IN>> upstream) {
        return upstream.map(new Function<BaseData<IN>, IN>() {
                    @Override
                    public IN apply(BaseData<IN> baseData) throws Exception {
                        if (baseData.getStatus() == null) {
                            throw new ApiException(200, "服务器响应数据格式错误或者数据解析失败", null);
                        }

                        // In RxJava 2, map rejects null, so a null payload or a null parseData
                        // result also ends in onError.
                        if (baseData.getStatus().getCode() == 1 || baseData.getStatus().getCode() == 200) {
                            return baseData.getCustom();
                        } else {
                            throw new ApiException(baseData.getStatus().getCode(), baseData.getStatus().getText(), baseData.toJsonObject());
                        }
                    }
                })
                .map(new Function<IN, OUT>() {
                    @Override
                    public OUT apply(IN in) throws Exception {
                        return parseData(in);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public abstract OUT parseData(IN data) throws Exception;
}
