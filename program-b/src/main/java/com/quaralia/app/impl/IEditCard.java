/*
 * Presenter contract that starts, saves, hands out a row click listener and exposes two separate
 * ICardBean lists, displayed and hidden.
 */
package com.quaralia.app.impl;

import com.quaralia.app.bean.ICardBean;

import app.ui.recycler.OnItemClickListener;

import java.util.List;

public interface IEditCard {

    interface IPresenter {
    void start();

    void saveData();

    OnItemClickListener getItemClickListener();

    List<ICardBean> getDisplayCards();

    List<ICardBean> getHiddedCards();
}
}
