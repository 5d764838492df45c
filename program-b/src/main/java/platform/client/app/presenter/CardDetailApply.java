/*
 * An RxJava mapping function that passes the incoming value, cast to a List, together with the
 * bean it was built with to MainModulePresenter.bindApplicationList, then emits that same bean
 * instance on every call.
 */
package platform.client.app.presenter;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.presenter.MainModulePresenter;

import io.reactivex.functions.Function;

import java.util.List;

public final class CardDetailApply implements Function<Object, CardDetailBean> {

    public final CardDetailBean cardDetailBean;

    public CardDetailApply(CardDetailBean cardDetailBean) {
        this.cardDetailBean = cardDetailBean;
    }

    @Override
    public final CardDetailBean apply(Object applicationList) throws Exception {
        CardDetailBean cardDetailBean = this.cardDetailBean;
        // The raw cast means a non-List input fails here with a ClassCastException, which RxJava
        // delivers downstream as an error.
        MainModulePresenter.bindApplicationList(cardDetailBean, (List) applicationList);
        return cardDetailBean;
    }
}
