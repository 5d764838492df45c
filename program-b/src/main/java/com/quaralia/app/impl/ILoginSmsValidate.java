/*
 * A view interface of seven void callbacks, paired with a presenter. onRequestFail and
 * onVerifySmsSuccess are the only callbacks that carry a string.
 */
package com.quaralia.app.impl;

public interface ILoginSmsValidate {

    interface IView {
        void onLoginSuccess();

        void onLoginFail();

        void onSendSmsSuccess();

        void onSendSmsFail();

        void onRequestFail(String result);

        void onVerifySmsSuccess(String code);

        void onVerifySmsFail();
    }

    interface IPresenter {
    void start();

    void getSmsCodeByPhoneNumber(String phoneNumber);
    void getSmsCodeByLoginId();

    void setLoginId(String loginId);

    void smsLoginByLoginId(String loginId);

    void smsLoginByPhone(String phoneNumber, String code);

    int smsTimeLagPlat();

    String smsGetLastTimekey(String loginid);

    /**
     * Returns a boxed Integer, unlike the int of smsTimeLagPlat, so a caller must allow for null
     * before unboxing.
     */
    Integer smsTimeLag(String timeKey);

    void verifySms(String smsCode);

    void onDestroy();
}
}
