/*
 * Presenter contract of five void calls; changeOU is the only one that takes an argument, an
 * ouGuid string.
 */
package com.quaralia.app.impl;

public interface IMainMine {

    interface IPresenter {

    void start();

    void checkSecondOu();

    void changeOU(String ouGuid);

    void ouChangedSuccess();

    void onDestroy();

}
}
