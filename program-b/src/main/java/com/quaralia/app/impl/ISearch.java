/*
 * Presenter contract that takes a keyword string, EventMessage objects, and item clicks given as a
 * type, a data string and an online status; getSearchHintResId returns an int.
 */
package com.quaralia.app.impl;

import d.j.g.event.EventMessage;

public interface ISearch {

    interface IPresenter {

    void start();

    void startSearch(String keyword);

    int getSearchHintResId();

    void onDestroy();

    void onItemClick(int type, String data, int onlineIMStatus);

    void onReceiveMsg(EventMessage msg);
}
}
