/*
 * Declares the presenter calls the guide activity makes: at creation, on the button press, and at
 * teardown.
 */
package com.quaralia.app.v820.openbox.guide;

public interface IGuide {

    interface IPresenter {

    void start();

    void destroy();

    void goLogin();
}
}
