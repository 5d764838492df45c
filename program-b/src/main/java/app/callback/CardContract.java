/*
 * Card data contract: two synchronous getters return ICardBean lists, and RxJava Observables load
 * a pair of card lists for a page or a card's detail wrapped in BaseData.
 */
package app.callback;

import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import java.util.List;

public interface CardContract {

    List<ICardBean> getCardList();

    List<ICardBean> getCachedCards();

    io.reactivex.Observable<Pair<List<ICardBean>, List<ICardBean>>> loadCards(String pageIndex, String s);

    io.reactivex.Observable<BaseData<JsonObject>> loadCardDetail(String chekanid);

}
