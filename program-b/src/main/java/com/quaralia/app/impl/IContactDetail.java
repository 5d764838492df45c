/*
 * Declares the presenter contract for a contact detail page, which supplies a head image URL and
 * fills view widgets that the caller passes in.
 */
package com.quaralia.app.impl;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.widget.DrawableText;

public interface IContactDetail {

    interface IPresenter {

    String getHeadUrl();

    void start();

    boolean finishPage();

    void addUserInfo(DrawableText txtUsername, DrawableText txtOu, ImageView imgHeadPhoto, TextView txtCallPhone, LinearLayout llPhoneinfo);

    /**
     * 设置快捷菜单
     */
    void addShortcutMenu(LinearLayout llShortcutMenu);

    void onDestroy();
}
}
