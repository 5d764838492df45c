/*
 * Callbacks that show and hide loading and report whether a password change succeeded or failed.
 */
package app.callback;

/**
 * 加载视图接口
 */
public interface LoadView {

    void showLoading();

    void hideLoading();

    /**
     * 密码修改成功
     */
    void onChangePasswordSuccess();

    /**
     * 密码修改失败
     */
    void onChangePasswordFail();
}
