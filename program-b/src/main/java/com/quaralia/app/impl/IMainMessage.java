/*
 * Presenter contract that handles message rows given as string-keyed maps, message types given as
 * android.util.Pair of Integer and String, and EventMessage objects.
 */
package com.quaralia.app.impl;

import android.util.Pair;

import d.j.g.event.EventMessage;

import java.util.List;
import java.util.Map;

public interface IMainMessage {

    interface IPresenter {

    void start();

    void updateAppQuickStart();

    void validateIm();

    void loginIM();

    void onImAuthChange();

    /**
     * 获取pc登录状态
     */
    void getPCStatus();

    void updateTipMsg();

    void updateIMMsg();

    void dealReceivedMessage(EventMessage msg);

    List<Pair<Integer, String>> getMessageTypes();

    /**
     * Returns one Pair of the same shape as the elements of the list from getMessageTypes, looked
     * up by an int type.
     */
    Pair<Integer, String> getTypePair(int type);

    int getTips();

    void onClickMessageItem(Map<String, Object> map);

    void onLongClickMessageItem(Map<String, Object> map);

    /**
     * Takes the row map together with an int menu position.
     */
    void onClickMenu(Map<String, Object> map, int position);

    void updateHeadPhoto(boolean isForce);

    void onDestroy();

}
}
