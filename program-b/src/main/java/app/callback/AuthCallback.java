package app.callback;

public interface AuthCallback {

    void onAuth(String newAuthInfo);

    /**
     * Two-argument form also carries an OpenId beside the auth info.
     */
    void onAuth(String newAuthInfoOld, String OpenId);

    void onComplete();

    void showMessage(String title, String message, String detail);
}
