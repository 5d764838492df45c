package app.theme;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.common.base.mvvm.util.StatusBarUtils;

/**
 * The contract between a hosting Activity or Fragment and the shared page chrome: navigation bar,
 * search bar, loading state, error display and lifecycle callbacks.
 */
public interface PageFrame {
    View createView(LayoutInflater inflater, ViewGroup container);
    Context getContext();
    Activity getActivity();
    View getView();
    Fragment getFragment();
    View getRootView();
    MainHeaderBinding getNavBar();
    void setNavBar(MainHeaderBinding navBar);
    MainHeaderBinding.NavBarListener getNavBarListener();
    void setTitle(String title);
    void setSubtitleText(String title);
    void setFullScreen(boolean fullScreen);
    void setTranslucent(boolean translucent);
    void addContentView(View contentView);
    View getContentView();
    void showLoading();
    void showProgressMessage(String message);
    void hideLoading();
    void dismissPage();
    void finishPage();
    void recreatePage();
    void refreshPage();
    void showError(String errorMsg);
    void showNotice(String message);
    void setBackEnabled(Boolean enabled);
    void setSwipeEnabled(boolean enabled);
    boolean isTransparent();
    View findView(int viewResID);

    // Search bar APIs
    SearchBarController getSearchBar();
    void setSearchBar(SearchBarController sb);
    void setContentLayout(int layoutResID);
    int getLayoutId();
    /**
     * The second argument controls whether the message can be dismissed.
     */
    void showMessage(String msg, Boolean cancleAble);

    // Activity lifecycle delegates
    void onReload();
    void onResume();
    void onDestroy();
    void onStop();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    default MainHeaderBinding getNbBar() {
        return getNavBar();
    }

    default MainHeaderBinding getHeaderBinding() {
        return getNavBar();
    }

    /** The bar's avatar, which opens the main screen's drawer (TitleBarFragment.bindDrawerToggle). */
    default View getDrawerView() {
        return getNavBar().getViews().headImage;
    }

    default SearchBarController getStatusPage() {
        return getSearchBar();
    }

    /** The page's status view (empty, error and loading states). */
    default SearchBarController getStatusHolder() {
        return getSearchBar();
    }

    default void setStatusHolder(SearchBarController statusHolder) {
        setSearchBar(statusHolder);
    }

    default void setContentStatus(SearchBarController statusHolder) {
        setSearchBar(statusHolder);
    }

    default boolean isStatusBarTransparent() {
        return isTransparent();
    }

    /** The status bar's height in pixels (PageDelegate answers it through getLayoutId). */
    default int getStatusBarHeight() {
        return getLayoutId();
    }

    default void setFitsSystemWindows(boolean fitSystemWindows) {
        View view = getView();
        if (view != null) {
            view.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Dark status bar text and icons when true, light ones otherwise; nothing happens without an
     * activity.
     */
    default void setStatusBarFontIconDark(boolean dark) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (dark) {
            StatusBarUtils.setDarkFont(activity);
        } else {
            StatusBarUtils.setLightFont(activity);
        }
    }

    /** Turns the swipe-from-the-edge close on or off (setBackEnabled). */
    default void setSwipeBackEnabled(boolean enabled) {
        setBackEnabled(enabled);
    }

    /** Whether the page's view keeps clear of the status bar. */
    default void setFitStatusBar(boolean fit) {
        setFitsSystemWindows(fit);
    }

    default void setStatusBarDark(boolean dark) {
        setStatusBarFontIconDark(dark);
    }

    /** The closing page's slide-out, called right after finish() (recreatePage plays it). */
    default void applyFinishTransition() {
        recreatePage();
    }

    /** The status view below the bar (empty, error and loading states); hide() shows the content. */
    default SearchBarController getBottomBar() {
        return getSearchBar();
    }

    default PageInputHelper getInputHelper() {
        return new PageInputHelper(getActivity());
    }

    default void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
