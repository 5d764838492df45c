/*
 * Presenter contract whose changePassword call takes three password strings, in the order old,
 * new, sure.
 */
package com.quaralia.app.impl;

public interface ILoginSetNewPwd {

    interface IPresenter {

    void start();

    void changePassword(String oldPassword, String newPassword, String surePassword);

    void onDestroy();

}
}
