/*
 * Presenter contract in which addItemView takes a LinearLayout and a nested list of lists of
 * string-to-string maps.
 */
package com.quaralia.app.impl;

import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

public interface ISetting {

    interface IPresenter {
    void start();

    void onDestroy();

    void addItemView(LinearLayout linearLayout, List<List<Map<String, String>>> listList);

    void refreshIMItemView();

    void clearCahce();
}
}
