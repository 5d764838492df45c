/*
 * Presenter contract of two void calls without arguments, start and refreshData.
 */
package com.quaralia.app.impl;

public interface IMainStatus {

    interface IPresenter {

    void start();

    void refreshData();

}
}
