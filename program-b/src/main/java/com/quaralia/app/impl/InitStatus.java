/*
 * Declares a presenter contract with lifecycle calls plus refresh and config-request actions.
 */
package com.quaralia.app.impl;

public interface InitStatus {

    interface IPresenter {

    void start();

    void onDestroy();

    void refresh();

    void requestConfig();

}
}
