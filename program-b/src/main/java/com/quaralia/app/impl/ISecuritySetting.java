/*
 * Presenter contract of void calls; its onActivityResult takes a request code and an Intent but,
 * unlike Activity.onActivityResult, no result code.
 */
package com.quaralia.app.impl;

import android.content.Intent;

public interface ISecuritySetting {

    interface IPresenter {

    void start();

    void onDestroy();

    void setLockpattern(boolean opened);

    void setLockfinger();

    void changePwd();

    void resetLockpattern();

    void onActivityResult(int requestCode, Intent data);

    void getDeviceCode();
}
}
