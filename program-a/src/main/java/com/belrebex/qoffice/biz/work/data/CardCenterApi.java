/*
 * Wraps the card-center client calls for workbench scene cards in cold Rx sources: nothing is sent
 * until subscription, and each call then runs blocking on the subscribing thread. Requests and
 * scene lists travel as JSON built by Jsons, and a non-zero client result becomes an AceException
 * carrying that code.
 */
package com.belrebex.qoffice.biz.work.data;

import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.cardcenter.CardCenterClient;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 卡片中心：工作台的场景卡片（顺序和显示）
 */
public class CardCenterApi extends BaseManager {
    private static final CardCenterApi INSTANCE = new CardCenterApi();

    public static CardCenterApi getInstance() {
        return INSTANCE;
    }

    public Observable<List<HomeCardVo>> getWorkCardScenes(Map<String, Object> requestVo) {
        return Observable.create(emitter -> {
            // When isThereInternetConnection returns false, this block emits nothing itself.
            if (isThereInternetConnection(emitter)) {
                MutableString scenes = new MutableString();
                int result = CardCenterClient.get().getWorkCardScenes(Jsons.toJson(requestVo), scenes);
                if (result == 0) {
                    List<HomeCardVo> list = Jsons.fromJson(scenes.get(), new TypeToken<List<HomeCardVo>>() {
                    }.getType());
                    // A null parse result is replaced by an empty list, so subscribers never
                    // receive null.
                    emitter.onNext(list != null ? list : new ArrayList<>());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(result));
                }
            }
        });
    }

    public Completable saveWorkCardScenes(Map<String, Object> requestVo, List<HomeCardVo> scenes) {
        return Completable.create(emitter -> {
            // Unlike the read, the save runs without a connectivity check.
            int result = CardCenterClient.get().saveWorkCardScenes(Jsons.toJson(requestVo), Jsons.toJson(scenes));
            if (result == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        });
    }
}
