/*
 * Presenter contract, here named IPersenter, whose save call takes one content string.
 */
package com.quaralia.app.impl;

public interface IPersonalInfoEdit {

    interface IPersenter {
    void start();

    void onDestroy();

    void save(String content);
}
}
