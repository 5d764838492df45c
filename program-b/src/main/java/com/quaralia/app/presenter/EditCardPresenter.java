/*
 * Manages the cards of one portal tab as two lists, a displayed list and a hidden list, both held
 * by a CardRepository. start loads both lists through loadCards and passes them to the view. The
 * item click listener moves cards between the two lists in place. saveData calls loadCardDetail
 * and asks the view to refresh on success. Both requests show loading through the view and deliver
 * their results on the main thread.
 */
package com.quaralia.app.presenter;

import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.impl.IEditCard;
import com.google.gson.JsonObject;

import app.callback.CardContract;
import app.callback.CardView2;
import app.account.CardRepository;
import app.net.observer.ApiObserver;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import app.common2.ToastUtils2;
import app.theme.PageFrame;
import app.ui.recycler.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class EditCardPresenter implements IEditCard.IPresenter {

    public final CardContract model = new CardRepository();
    public final CardView2 iView;
    public final PageFrame pageControl;
    public final String portalGuid;
    public final String tabGuid;

    public EditCardPresenter(PageFrame pageControl, CardView2 iView, String portalGuid, String tabGuid) {
        this.pageControl = pageControl;
        this.iView = iView;
        this.portalGuid = portalGuid;
        this.tabGuid = tabGuid;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public String getPortalGuid() {
        return portalGuid;
    }

    public CardContract getModel() {
        return model;
    }

    public CardView2 getiView() {
        return iView;
    }

    @Override
    public void saveData() {
        // Only portalGuid is passed here; a failure shows the server message as a toast and leaves
        // the view unchanged.
        model.loadCardDetail(portalGuid)
                .compose(LoadingTransformers.withLoading(iView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>(){

                    @Override
                    public void handleFailure(int code, String errMsg, JsonObject error) {
                        ToastUtils2.showShortToast(errMsg);
                    }

                    @Override
                    public void handleSuccess(JsonObject result) {
                        iView.refreshCards();
                    }
                });
    }

    @Override
    public List<ICardBean> getDisplayCards() {
        return model.getCardList();
    }

    @Override
    public List<ICardBean> getHiddedCards() {
        return model.getCachedCards();
    }

    @Override
    public void start() {
        io.reactivex.Observable<Pair<List<ICardBean>, List<ICardBean>>> observable = model.loadCards(portalGuid, tabGuid);
        // loadCards may return null, and in that case nothing is loaded and no error is shown.
        if (null != observable){
            observable
                    .compose(LoadingTransformers.withLoading(iView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Pair<List<ICardBean>, List<ICardBean>>>(){

                        @Override
                        public void handleError(int code, String errMsg, JsonObject error) {
                            ToastUtils2.showShortToast(errMsg);
                        }

                        @Override
                        public void handleResult(Pair<List<ICardBean>, List<ICardBean>> result) {
                            // The first list of the pair is treated as displayed and the second as
                            // hidden.
                            iView.showCards(result.first, result.second);
                        }
                    });
        }
    }

    @Override
    public OnItemClickListener getItemClickListener(){
        // The clicked view's tag must hold a Boolean, since unboxing a null tag throws. Example:
        // with displayed [A, B, C], a tap at position 1 of the displayed list leaves [A, C] and
        // puts B at the head of the hidden list; hidden cards move to the end of the displayed
        // list.
        return (adapter, view, position) -> {
            // The moves change whatever lists getCardList and getCachedCards return; the view is
            // then told only through showCardEmpty.
            List<ICardBean> displayCards = getDisplayCards();
            List<ICardBean> hiddedCards = getHiddedCards();
            boolean isDisplay = (Boolean) view.getTag();
            if (isDisplay){
                ICardBean cardBean = displayCards.get(position);
                displayCards.remove(position);
                hiddedCards.add(0, cardBean);
                iView.showCardEmpty();
            }else {
                ICardBean cardBean = hiddedCards.get(position);
                hiddedCards.remove(position);
                displayCards.add(cardBean);
                iView.showCardEmpty();
            }
        };
    }

}
