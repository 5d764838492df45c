/*
 * Presenter contract in which setTopOrNot and setNoDisturb take boxed Boolean flags, so null can
 * be passed.
 */
package com.quaralia.app.impl;

public interface IMessageSet {

    interface IPresenter {

    void start();

    void onDestroy();

    void setTopOrNot(Boolean b);

    void setNoDisturb(Boolean b);

    void delete();

    void ignoreAll();
}
}
