/*
 * Fetches a page's card lists from the server, parses them into added and not-added lists cached
 * on the repository, and later submits the added cards' ids for an owner. loadCards fills both
 * fields, and the getters and loadCardDetail then read them, so loadCards must complete first.
 */
package app.account;

import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.bean.OrderCardBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.api.MobileApi;
import app.callback.CardContract;
import app.common2.StringUtils;
import app.net.observer.BaseTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches the last loaded added and not-added card lists. The getters return null until loadCards
 * has produced results.
 */
public class CardRepository implements CardContract {
    public Gson gson = new Gson();
    /**
     * Runtime type for a list of OrderCardBean, so Gson builds concrete beans that fit the
     * ICardBean lists.
     */
    public Type cardListType = new TypeToken<List<OrderCardBean>>() {
    }.getType();
    public List<ICardBean> addedCards;
    public List<ICardBean> notAddedCards;

    @Override
    public io.reactivex.Observable<Pair<List<ICardBean>, List<ICardBean>>> loadCards(String pageid, String ownerguid) {
        io.reactivex.Observable<BaseData<JsonObject>> ableData = MobileApi.getTabCards(pageid, ownerguid);
        // Callers must handle a null Observable here instead of an error.
        if (ableData == null) {
            return null;
        }

        // Parsing is moved onto the io scheduler.
        return ableData.observeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(new BaseTransformer<JsonObject, Pair<List<ICardBean>, List<ICardBean>>>() {
                    @Override
                    public Pair<List<ICardBean>, List<ICardBean>> parseData(JsonObject data) throws Exception {
                        // 已添加的卡片数据
                        try {
                            // A malformed "add" value yields an empty list rather than failing the
                            // whole stream; each key is handled separately, so one bad list does
                            // not discard the other.
                            addedCards = gson.fromJson(data.get("add"), cardListType);
                        } catch (Exception e) {
                            addedCards = new ArrayList<>();
                        }

                        // 未添加的卡片数据
                        try {
                            notAddedCards = gson.fromJson(data.get("notadd"), cardListType);
                        } catch (Exception e) {
                            notAddedCards = new ArrayList<>();
                        }
                        return new Pair<>(addedCards, notAddedCards);
                    }
                });
    }

    @Override
    public List<ICardBean> getCardList() {
        return addedCards;
    }

    @Override
    public io.reactivex.Observable<BaseData<JsonObject>> loadCardDetail(final String ownerguid) {
        // Observable.just rejects null, so a completed loadCards must have set addedCards before
        // this method is called.
        return io.reactivex.Observable.just(addedCards)
                .map(new io.reactivex.functions.Function<List<ICardBean>, String>() {
                    @Override
                    public String apply(List<ICardBean> cards) throws Exception {
                        StringBuilder builder = new StringBuilder();
                        for (ICardBean temp : cards) {
                            // Joins ids with ';', so ids a and b give "a;b;". That string is
                            // trimmed of ';' at its ends and then goes to SaveCardMapper for
                            // submission.
                            builder.append(temp.getId()).append(';');
                        }
                        return StringUtils.trimPrefixAndSuffix(builder.toString(), ";");
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(upstream -> upstream.flatMap(new SaveCardMapper(this, ownerguid)));
    }

    @Override
    public List<ICardBean> getCachedCards() {
        return notAddedCards;
    }
}
