/*
 * Declares the presenter contract for a tabbed group list: tab switching, group creation, and
 * clicks or long clicks addressed by type and position.
 */
package com.quaralia.app.impl;

import android.content.Intent;

public interface IGroup {

    interface IPresenter {
    void start();

    void changeTab(int position, boolean isUpdate);

    void updateData();

    void createGroup();

    void onDestroy();

    void clickItem(int type, int position);

    void longClickItem(int type, int position);

    void intentResult(int requestCode, Intent data);
}
}
