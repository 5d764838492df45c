/*
 * Card screen callbacks over LoadingView: show two ICardBean lists, an empty state, or a refresh.
 */
package app.callback;

import com.quaralia.app.bean.ICardBean;

import java.util.List;

import app.net.callback.LoadingView;

/**
 * 卡片视图接口
 */
public interface CardView2 extends LoadingView {

    void showCards(List<ICardBean> cardList, List<ICardBean> combineCard);

    void showCardEmpty();

    void refreshCards();
}
