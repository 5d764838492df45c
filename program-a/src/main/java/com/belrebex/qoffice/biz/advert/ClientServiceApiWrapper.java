package com.belrebex.qoffice.biz.advert;

import android.util.Pair;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.advertise.AdvDTO;
import com.belrebex.protocol.advertise.ClientParam;
import com.belrebex.protocol.advertise.ClientServiceClient;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * Singleton that wraps the blocking ClientServiceClient calls in Observables. The call runs when
 * subscribed, on the subscriber's scheduler; code 0 emits the result and completes, any other
 * code fails with AceException.
 */
public class ClientServiceApiWrapper {

    private volatile static ClientServiceApiWrapper singleton = null;

    private ClientServiceApiWrapper() {
    }

    public static ClientServiceApiWrapper getInstance() {
        if (singleton == null) {
            synchronized (ClientServiceApiWrapper.class) {
                if (singleton == null) {
                    singleton = new ClientServiceApiWrapper();
                }
            }
        }
        return singleton;
    }

    /**
     * The adverts for the client's target, with the server's data version.
     */
    public Observable<Pair<ArrayList<AdvDTO>, Long>> getByTarget(final ClientParam param) {
        return Observable.create(e -> {
            ArrayList<AdvDTO> list = new ArrayList<>();
            MutableLong version = new MutableLong();
            int code = ClientServiceClient.get().getByTarget(param, list, version);
            if (code == 0) {
                e.onNext(new Pair<>(list, version.get()));
                e.onComplete();
            } else {
                e.onError(new AceException(code));
            }
        });
    }
}
