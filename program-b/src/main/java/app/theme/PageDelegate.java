/*
 * Builds and drives a shared page frame for either an Activity or a Fragment host. createView
 * inflates the base layout, finds the root, content and watermark containers, adds a navigation
 * bar chosen by the pageStyle argument, and appends a status view holder; activity hosts also set
 * it as content and get a transparent status bar. Callers then add content through
 * setContentLayout or addContentView, which binds ButterKnife to the fragment or the activity. One
 * loading dialog field is shared by the message and subtitle methods, and the lifecycle methods
 * run optional hooks and cancel the stored request. createView must run before anything that
 * touches rootLayout, contentContainer, waterView, slidingLayout or baseView.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaralia.core.structure.R;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.SlidingLayout;

import app.common.util.DeviceInfo;
import app.common.util.PermissionUtils;
import app.common.util.ScreenUtils;
import app.common2.ToastUtils2;
import app.dialog.DialogUtils;
import app.toast.ToastUtil;
import app.ui.feedback.DefaultAvatarDrawable;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import okhttp3.ResponseBody;

public class PageDelegate implements PageFrame {

    public FrmFrameLayout contentContainer;
    public LinearLayout rootLayout;
    public Fragment fragment;
    public View baseView;
    public Activity activity;
    /**
     * Built lazily by showMessage or setSubtitleText and reused while non-null, so a later call
     * keeps the earlier tip text; hideLoading nulls it so the next call builds a dialog with the
     * new text.
     */
    public QMUITipDialog loadingDialog;
    /**
     * Optional hooks: cleanupHook runs last in onDestroy, resumeHook from onResume and stopHook
     * from onStop; each is skipped when null.
     */
    public ReadyCallback cleanupHook;
    public DismissCallback resumeHook;
    /**
     * Cancelled in onDestroy when set.
     */
    public retrofit2.Call<ResponseBody> requestDisposable;
    /**
     * Intent extras for an activity host, fragment arguments for a fragment host; when null,
     * pageStyle defaults to 1 and no pageTitle is applied.
     */
    public Bundle pageArguments;
    public ErrorCallback stopHook;
    /**
     * Starts as the StatusViewHolder from createStatusView; setSearchBar replaces it.
     */
    public SearchBarController statusView;
    public FrmFrameLayout waterView;
    /**
     * Read by recreatePage (back) and onReload (forward); written by setTranslucent and
     * setFullScreen.
     */
    public boolean backAnimEnabled = true;
    public boolean forwardAnimEnabled = true;
    public MainHeaderBinding.NavBarListener pageListener;
    public Unbinder unbinder;
    public View contentView;
    public MainHeaderBinding currentPage;
    public SlidingLayout slidingLayout;

    /**
     * Activity host: arguments come from the launching intent, and the requested orientation is
     * applied here, which the fragment constructor does not do.
     */
    public PageDelegate(Activity activity, MainHeaderBinding.NavBarListener listener) {
        this.activity = activity;
        this.pageListener = listener;
        pageArguments = activity.getIntent().getExtras();
        applyOrientation();
    }

    /**
     * Content goes into contentContainer, so createView must already have run. Only a fragment
     * host keeps the Unbinder that refreshPage later releases.
     */
    @Override
    public void addContentView(View contentView) {
        getContentView().addView(contentView);
        if (isFragmentHost()) {
            unbinder = ButterKnife.bind(getFragment(), contentView);
        } else {
            ButterKnife.bind(activity);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setNavBar(MainHeaderBinding pageLayout) {
        // The old bar is removed only while it is still the first child; the new bar is always
        // inserted at index 0, above the content.
        if (currentPage != null && rootLayout.getChildAt(0) == currentPage.getNavBarView()) {
            rootLayout.removeViewAt(0);
        }
        currentPage = pageLayout;
        rootLayout.addView(pageLayout.getNavBarView(), 0);
        if (pageArguments != null) {
            setTitle(pageArguments.getString("pageTitle"));
        }
    }

    @Override
    public FrameLayout getContentView() {
        return contentContainer;
    }

    public retrofit2.Call<ResponseBody> getRequestDisposable() {
        return requestDisposable;
    }

    /**
     * pageStyle 2 builds a SearchBarPage, and 1 (also the default when the argument is absent)
     * builds a DefaultNavBar; any other value, e.g. 3, leaves currentPage unchanged, so on a first
     * createView no bar is added.
     */
    public final void createDefaultPage() {
        int pageStyle = 1;
        if (pageArguments != null) {
            pageStyle = pageArguments.getInt("pageStyle", 1);
        }

        if (pageStyle == 2) {
            currentPage = new SearchBarPage(getContext(), pageListener);
        } else if (pageStyle == 1) {
            currentPage = new DefaultNavBar(getContext(), pageListener);
        }

        if (currentPage != null) {
            rootLayout.addView(currentPage.getNavBarView(), 0);
        }
    }

    /**
     * The holder appends its view stub as the last child of rootLayout, after the nav bar and the
     * layout's own children.
     */
    public final void createStatusView() {
        statusView = new StatusViewHolder(this, rootLayout);
    }

    public boolean isFragmentHost() {
        return fragment != null;
    }

    /**
     * Only on devices where isTransparent holds; with immersive true it then calls
     * setSwipeEnabled(true), which sets the status-bar text mode.
     */
    public void applyImmersive(boolean immersive) {
        if (isTransparent()) {
            setTransparentStatusBar();
            if (immersive) {
                setSwipeEnabled(true);
            }
        }
    }

    public void applyOrientation() {
        int orientation = getActivity().getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only -1 through 14 are applied; e.g. 20 leaves the activity's orientation untouched.
        // Unspecified (-1) becomes USER, and a missing extra falls back to portrait.
        if (orientation > -2 && orientation < 15) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
            }
            getActivity().setRequestedOrientation(orientation);
        }
    }

    /**
     * On API 21+ it clears the translucent flag, lays content out behind the status bar and paints
     * the bar transparent; the QMUI helper then runs on every API level.
     */
    public final void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        QMUIStatusBarHelper.translucent(getActivity());
    }

    @Override
    public View getView() {
        return baseView;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Only releases bindings made for a fragment host; for an activity host unbinder stays null
     * and nothing happens.
     */
    @Override
    public void refreshPage() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public void setContentLayout(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent, so the XML root's layout params are not applied before
        // addContentView adds it.
        View detailView = inflater.inflate(layoutId, null);
        addContentView(detailView);
    }

    /**
     * When a dialog already exists, message and canceledOnTouchOutside are ignored and that dialog
     * is just shown again; a null Boolean fails on unboxing.
     */
    @Override
    public void showMessage(String message, Boolean canceledOnTouchOutside) {
        if (loadingDialog == null) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
            builder.setIconType(1);
            builder.setTipWord(message);
            loadingDialog = builder.create();
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void setSearchBar(SearchBarController searchView) {
        // getRootView inflates the old holder's status layout if it had not been, so the
        // comparison always has a view to remove.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            if (rootLayout.getChildAt(i) == statusView.getRootView()) {
                rootLayout.removeView(statusView.getRootView());
            }
        }
        statusView = searchView;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Skipped while the activity is missing or finishing.
     */
    @Override
    public void showError(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtils2.showShortToast(message);
        }
    }

    @Override
    public void hideLoading() {
        // Dismiss errors are printed, not thrown, and finally always clears the field so the next
        // show builds a fresh dialog.
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing() && getActivity() != null) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            loadingDialog = null;
        }
    }

    @Override
    public void dismissPage() {
        // Hides the watermark layer that showNotice made visible.
        waterView.setVisibility(View.GONE);
    }

    @Override
    public View findView(int viewId) {
        return baseView.findViewById(viewId);
    }

    /**
     * Passes the same flag to the MIUI and Flyme helpers, then on API 23+ sets one of two fixed
     * values on the decor view, replacing its whole system UI mask including the flags from
     * setTransparentStatusBar; on API 21 and 22 it uses QMUI light mode for true and dark mode for
     * false.
     */
    @Override
    public void setSwipeEnabled(boolean enabled) {
        if (DeviceInfo.isMiui()) {
            DeviceInfo.setMiuiStatusBarDarkMode(getActivity().getWindow(), enabled);
        }
        if (DeviceInfo.isFlyme()) {
            DeviceInfo.setFlymeStatusBarDarkMode(getActivity(), enabled);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (enabled) {
                getActivity().getWindow().getDecorView()
                        .setSystemUiVisibility(9216);
            } else {
                getActivity().getWindow().getDecorView()
                        .setSystemUiVisibility(1024);
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (enabled) {
                QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
            } else {
                QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
            }
        }
    }

    @Override
    public void recreatePage() {
        // Plays the slide-from-left transition only when backAnimEnabled.
        if (backAnimEnabled) {
            activity.overridePendingTransition(R.anim.frm_slide_in_from_left,
                    R.anim.frm_slide_out_to_right);
        }
    }

    @Override
    public int getLayoutId() {
        // Returns the status bar height from ScreenUtils, not a layout resource id.
        return ScreenUtils.getStatusBarHeight(getActivity());
    }

    @Override
    public SearchBarController getSearchBar() {
        return statusView;
    }

    @Override
    public void onReload() {
        // Plays the slide-from-right transition only when forwardAnimEnabled.
        if (forwardAnimEnabled) {
            activity.overridePendingTransition(R.anim.frm_slide_in_from_right,
                    R.anim.frm_slide_out_to_left);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the stored call, runs ImeLeakFixer only on API 21 and lower, then runs
        // cleanupHook last.
        if (getRequestDisposable() != null) {
            getRequestDisposable().cancel();
        }
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ImeLeakFixer.clearServedView(this.getContext());
        }
        if (cleanupHook != null)
            cleanupHook.invoke();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read: each single-permission request code is mapped to its
        // permission group and label, and a prompt appears only if that group is still not
        // granted; unknown codes end with no prompt.
        String[] show_permission = null;
        String show_permission_msg = null;
        if (requestCode == PermissionUtils.REQUEST_MICROPHONE) {
            show_permission = PermissionUtils.MIC_PERMS;
            show_permission_msg = getContext().getString(R.string.permission_microphone);
        } else if (requestCode == PermissionUtils.REQUEST_CAMERA) {
            show_permission = PermissionUtils.CAMERA_PERMS;
            show_permission_msg = getContext().getString(R.string.permission_camera);
        } else if (requestCode == PermissionUtils.REQUEST_SMS) {
            show_permission = PermissionUtils.SMS_PERMS;
            show_permission_msg = getContext().getString(R.string.permission_sms);
        } else if (requestCode == PermissionUtils.REQUEST_PHONE) {
            show_permission = PermissionUtils.PHONE_PERMS;
            show_permission_msg = getContext().getString(R.string.permission_phone);
        } else if (requestCode == PermissionUtils.REQUEST_CONTACTS) {
            show_permission = PermissionUtils.CONTACTS_PERMS;
            show_permission_msg = getContext().getString(R.string.permission_contacts);
        } else if (requestCode == PermissionUtils.REQUEST_LOCATION) {
            show_permission = PermissionUtils.LOCATION_PERMS;
            show_permission_msg = getContext().getString(R.string.permission_location);
        } else if (requestCode == PermissionUtils.REQUEST_CAMERA_MIC) {
            // Camera plus microphone: one prompt names both when both are missing, otherwise only
            // the missing one; e.g. camera granted, mic denied gives a microphone prompt. The
            // early return skips the generic check below.
            if (!PermissionUtils.hasPermissions(getContext(), PermissionUtils.CAMERA_PERMS)
                    && !PermissionUtils.hasPermissions(getContext(), PermissionUtils.MIC_PERMS)) {
                DialogUtils.showPermissionRequest(getContext(),
                        getContext().getString(R.string.permission_camera) + "、"
                                + getContext().getString(R.string.permission_microphone));
            } else if (!PermissionUtils.hasPermissions(getContext(), PermissionUtils.CAMERA_PERMS)) {
                DialogUtils.showPermissionRequest(getContext(), getContext().getString(R.string.permission_camera));
            } else if (!PermissionUtils.hasPermissions(getContext(), PermissionUtils.MIC_PERMS)) {
                DialogUtils.showPermissionRequest(getContext(), getContext().getString(R.string.permission_microphone));
            }
            return;
        }
        if (show_permission != null && !TextUtils.isEmpty(show_permission_msg)
                && !PermissionUtils.hasPermissions(getContext(), show_permission)) {
            DialogUtils.showPermissionRequest(getContext(), show_permission_msg);
        }
    }

    @Override
    public void onResume() {
        if (resumeHook != null) {
            resumeHook.invoke();
        }
    }

    @Override
    public void onStop() {
        if (stopHook != null) {
            stopHook.invoke();
        }
    }

    @Override
    public void showProgressMessage(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ToastUtil.showToastAtPosition(getActivity(), message, false, ToastUtil.defaultPosition);
        }
    }

    @Override
    public void setBackEnabled(Boolean enabled) {
        // True attaches slidingLayout to the activity; false only disables slide-to-close without
        // detaching. slidingLayout exists only after createView, and a null Boolean fails on
        // unboxing.
        if (enabled) {
            slidingLayout.attachToActivity(getActivity());
        } else {
            slidingLayout.setEnableSlidClose(false);
        }
    }

    @Override
    public MainHeaderBinding.NavBarListener getNavBarListener() {
        return pageListener;
    }

    @Override
    public MainHeaderBinding getNavBar() {
        return currentPage;
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles and a missing nav bar are ignored, so an absent pageTitle leaves
        // the bar's title as it is.
        if (!TextUtils.isEmpty(title) && currentPage != null) {
            currentPage.setTitleText(title);
        }
    }

    @Override
    public void showLoading() {
        // Shows the shared dialog with an empty tip; an existing dialog is shown with its current
        // text.
        setSubtitleText("");
    }

    @Override
    public boolean isTransparent() {
        // True on every device at API 21+; the MIUI and Flyme checks only matter below 21.
        return Build.VERSION.SDK_INT >= 21 || DeviceInfo.isMiui() || DeviceInfo.isFlyme();
    }

    @Override
    public void showNotice(String message) {
        // The drawable is built once, from the first message; later calls with other text only
        // make the watermark visible again.
        if (waterView.getBackground() == null) {
            DefaultAvatarDrawable drawable = new DefaultAvatarDrawable(getContext(), message);
            waterView.setBackgroundDrawable(drawable);
        }
        waterView.setVisibility(View.VISIBLE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent and container is not used. Order matters: findView needs
        // baseView, createDefaultPage needs rootLayout, and createStatusView runs last so its stub
        // follows every other child.
        baseView = inflater.inflate(R.layout.frm_base, null);
        rootLayout = (LinearLayout) findView(R.id.root_layout);
        contentView = findView(R.id.rl_baseContent);
        contentContainer = (FrmFrameLayout) findView(R.id.baseContent);
        waterView = (FrmFrameLayout) findView(R.id.baseWater);
        slidingLayout = new SlidingLayout(getContext());
        createDefaultPage();
        // Activity hosts set the view as content and apply immersive mode here; fragment hosts get
        // it back from this method instead.
        if (!isFragmentHost()) {
            activity.setContentView(baseView);
            applyImmersive(true);
        }
        // Applied after createDefaultPage, since setTitle ignores a null currentPage.
        if (pageArguments != null) {
            setTitle(pageArguments.getString("pageTitle"));
        }
        createStatusView();
        return baseView;
    }

    /**
     * Same lazy dialog as showMessage but without setting canceledOnTouchOutside; an existing
     * dialog keeps its text.
     */
    @Override
    public void setSubtitleText(String message) {
        if (loadingDialog == null) {
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
            builder.setIconType(1);
            builder.setTipWord(message);
            loadingDialog = builder.create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void finishPage() {
        if (currentPage != null && currentPage.getNavBarView() != null) {
            currentPage.setTopOffset(0);
            // measure(0, 0) uses unspecified specs, so the bar reports its natural height; each
            // call subtracts that height again, e.g. a 48 px bar takes a zero margin to -48, then
            // -96.
            currentPage.getNavBarView().measure(0, 0);
            int navHeight = currentPage.getNavBarView().getMeasuredHeight();
            // contentView must be laid out in a LinearLayout, or this cast fails.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.topMargin -= navHeight;
            contentView.setLayoutParams(params);
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Read by onReload.
        forwardAnimEnabled = fullScreen;
    }

    @Override
    public void setTranslucent(boolean translucent) {
        // Read by recreatePage.
        backAnimEnabled = translucent;
    }

    public PageDelegate(Fragment fragment, MainHeaderBinding.NavBarListener listener) {
        this.fragment = fragment;
        // The fragment must be attached, or activity is null; arguments come from the fragment and
        // no orientation is applied.
        this.activity = fragment.getActivity();
        this.pageListener = listener;
        pageArguments = fragment.getArguments();
    }

}
