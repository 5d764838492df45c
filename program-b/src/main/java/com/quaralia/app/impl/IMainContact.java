/*
 * Declares a presenter contract that holds only the start and onDestroy lifecycle calls.
 */
package com.quaralia.app.impl;

public interface IMainContact {

    interface IPresenter {

    void start();

    void onDestroy();

}
}
