/*
 * Single no-argument callback, goLogin, for routing to login.
 */
package app.callback;

public interface LoginNavigator {
    void goLogin();
}
