/*
 * Presenter contract for a list: rows are addressed by int position and the page by an int index
 * set through setPageIndex; swipeRefresh alone returns a value.
 */
package com.quaralia.app.impl;

public interface IMessageHistory {

    interface IPresenter {
    void start();

    void initData();

    void getMoreMsgList();

    void clearData();

    void onMsgItemClick(int position);

    boolean swipeRefresh();

    void onMsgItemLongClick(int position);

    void updateList();

    void setPageIndex(int pageIndex);

    void refreshView(boolean isFirst);

    void updateMessage();

    void onClickNbRight();

    void onDestroy();
}
}
