// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

/**
 * The result codes the stand-in answers with. The login ones are those program A's client knows
 * (FrameworkUtils.getLoginMsg, LoginBaseActivity, LoginActivity); the 900xx ones are the connection's.
 */
final class Errors {
    /** Frame return codes (AaceMgr): no such interface, no such method, unreadable data. */
    static final int NO_INTERFACE = -90003;
    static final int NO_METHOD = -90004;
    static final int INVALID = -90006;

    /** BaseErrorCodeHandler.CODE_LOGOUT: a call that needs a user came on a connection where none logged in. */
    static final int NOT_LOGGED_IN = 100;
    static final int NO_USER = 301;
    static final int CHECKCODE_ERROR = 303;
    static final int CHECKCODE_TIMEOUT = 304;
    static final int USERID_EMPTY = 306;
    static final int OLD_PWD_ERROR = 307;
    static final int PWD_ERROR = 308;
    static final int TOKEN_ERROR = 309;
    static final int SENDSMS_ERROR = 313;
    static final int PASSWD_EMPTY = 314;
    static final int QR_TOKEN_TIMEOUT = 319;
    /** LoginBaseActivity: a login from a device the guarded account does not trust yet. */
    static final int NEW_DEVICE = 325;
    static final int NOT_SET_PASSWD = 327;
    static final int NO_PRIVILEGE = 328;
    /** LoginBaseActivity: wrong password again; the dialog offers a password reset. */
    static final int PWD_ERROR_RESET = 339;
    /** LoginActivity (code login): the dialog leads to setting a password. */
    static final int CODE_LOGIN_SET_PASSWD = 340;
    /** WebStatus.getNotify: no web session (any nonzero code means that to the client). */
    static final int NO_WEB_SESSION = 1;

    /** Wrong passwords in a row from which passwordLogin answers 339 instead of 308. */
    static final int WRONG_PASSWORDS_BEFORE_RESET = 3;

    private Errors() {
    }
}
