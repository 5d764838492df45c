package app.callback;

/**
 * The environment-change screen as its presenter (ChangeEnvPresenter) sees it. The onAuth forms
 * and the three-part showMessage are called by no one; they keep empty defaults so the screen
 * answers only what the presenter calls.
 */
public interface AuthCallback {

    default void onAuth(String newAuthInfo) {
    }

    /**
     * Two-argument form also carries an OpenId beside the auth info.
     */
    default void onAuth(String newAuthInfoOld, String OpenId) {
    }

    void onComplete();

    default void showMessage(String title, String message, String detail) {
    }

    /** A failed change; an empty message means the default failure text. */
    void showMessage(String message);

    /** The current (or default) platform's name, address and key for the form. */
    void onResult(String platformName, String platformUrl, String platformKey);

    /** No platform came back: the form shows the launch address and key given. */
    void onFailure(String platformUrl, String platformKey);
}
