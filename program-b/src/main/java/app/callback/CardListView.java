/*
 * Card list screen callbacks on top of LoadingView: the caller pushes whole or appended
 * CardDetailBean lists, quick entries, a title, a background, footer and loading states, refresh
 * enabling and edit mode.
 */
package app.callback;

import android.util.SparseIntArray;

import app.net.callback.LoadingView;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.QuickBean;

import java.util.List;

public interface CardListView extends LoadingView {
    void showCardList(List<CardDetailBean> mList);
    void setRefreshEnabled(boolean b);
    void setBackground(String currentDeptBackground);
    void showCardFooter();
    void onCardsChanged();
    void setEditMode(boolean editMode);
    /**
     * The grid form receives a SparseIntArray of totals alongside the card list and a flag saying
     * whether any card is required.
     */
    void showCardGrid(SparseIntArray cardTotalArray, List<CardDetailBean> mList, boolean hasRequiredCard);

    void showLoadingCards();
    void showQuickCards(List<QuickBean> quickBeans);
    void appendCards(List<CardDetailBean> cardBeans);
    void hideCardFooter();
    void setTitle(String title);

    void hideLoadingCards();
}
