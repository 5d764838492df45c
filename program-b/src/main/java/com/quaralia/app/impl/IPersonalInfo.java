/*
 * Presenter contract whose updateInfo and addUserInfo take a LinearLayout along with either an
 * image URL and key or a string map; getEntryptInfo alone returns a string.
 */
package com.quaralia.app.impl;

import android.widget.LinearLayout;

import java.util.Map;

public interface IPersonalInfo {

    interface IPresenter {

    void start();

    void updateInfo(LinearLayout linearLayout, String imgUrl, String key);

    void addUserInfo(LinearLayout linearLayout, Map<String, String> map);

    String getEntryptInfo(String info);

    void quitLogin();

    void updatePhoto(String path);

    void onDestroy();

}
}
