/*
 * Declares the presenter contract for a contact screen: lifecycle, data refreshes, recent contacts
 * and moving to a chosen or parent OU.
 */
package com.quaralia.app.impl;

import java.util.Map;

public interface IContact {

    interface IPresenter {

    void start();

    void initData();

    int getType();

    void refreshMyOu();

    void updateData();

    void longClickRecentContact(int position);

    void updateRecent();

    void locate2OU(Map<String, String> item);

    boolean locate2ParentOU();

    void onDestroy();

}
}
