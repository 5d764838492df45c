/*
 * Base fragment that inflates an optional layout, binds its views, creates and attaches an
 * optional presenter, and implements the LoadDataView callbacks with one reusable progress dialog
 * and toasts. Subclasses override provideLayout and createPresenter, and onCreateView calls both.
 * onDestroy then releases the Rx subscriptions, the view bindings and the presenter. addApi runs
 * an Observable with the loading dialog shown, hides it when an item or error arrives, and keeps
 * the subscription in the composite container that onDestroy releases.
 */
package com.belrebex.base.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.StatusBarHeightUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.MyProgressDialog;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements LoadDataView {

    /**
     * Set only in onCreateView from createPresenter; it is null when the subclass supplies no
     * presenter, so getPresenter callers must handle null.
     */
    protected P mPresenter;
    /**
     * Holds addApi subscriptions; it is created in onCreate and released in onDestroy, so addApi
     * needs onCreate to have run first.
     */
    protected CompositeDisposable mCompositeSubscription;
    /**
     * One dialog is reused across show calls; hideProgressDialog sets it back to null, so the next
     * show builds a fresh one.
     */
    private MyProgressDialog mProgressDialog;
    private Unbinder mUnbinder;
    protected View mTopbar;

    protected void hideKeyBoard() {
        // 动态隐藏软键盘
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle
            savedInstanceState) {

        View view = null;
        // -1 is provideLayout's default and means no layout; then no ButterKnife binding is made
        // and mUnbinder stays null.
        if (provideLayout() != -1) {
            view = inflater.inflate(provideLayout(), container, false);
            mUnbinder = ButterKnife.bind(this, view);
        }

        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Attaching happens after the layout is inflated and bound; onDestroy detaches it.
            mPresenter.attachView(this);
        }
        if (view == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        // Only layouts containing R.id.my_status_bar get a top bar; for others mTopbar stays null.
        mTopbar = view.findViewById(R.id.my_status_bar);
        // Only inside the activity whose local class name equals this string does the placeholder
        // grow to the status bar height, and requestLayout applies the new params.
        if (TextUtils.equals(getActivity().getLocalClassName(),
                "com.belrebex.qoffice.biz.main.MainActivity")) {
            if (mTopbar != null) {
                mTopbar.getLayoutParams().height = StatusBarHeightUtil.getStatusBarHeight
                        (getActivity());
                mTopbar.requestLayout();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order is subscriptions, then view bindings, then presenter.
        RxUtils.unsubscribe(mCompositeSubscription);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected void showProgressDialog() {
        // Each overload repeats this guard because getString and dialog creation need an attached
        // activity.
        if (getActivity() == null || isDetached()) {
            return;
        }
        showProgressDialog(getString(R.string.loading));
    }

    protected void showProgressDialog(boolean init) {
        showProgressDialog(getString(R.string.loading), init);
    }

    protected void showProgressDialog(String message) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        showProgressDialog(message, true);
    }

    protected void showProgressDialog(String message, boolean init) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // Uses an empty title. The chain runs () to (loading text) to (text, true) to ("", text,
        // init).
        showProgressDialog("", message, init);

    }

    protected void showProgressDialog(String title, String message, boolean init) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        // Built once with the cancel listener; later calls only re-show the same dialog if it is
        // hidden.
        if (mProgressDialog == null) {
            mProgressDialog = MyProgressDialog.show(getActivity(), title, message, true, init,
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            mProgressDialog.dismiss();
                        }
                    });
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Nulling makes the next show call build a new dialog instead of re-showing this one.
            mProgressDialog = null;
        }
    }

    public void showToast(String message) {
        // Null or empty messages are dropped before any activity check.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (getActivity() == null || isDetached()) {
            return;
        }
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Returns the host activity's inflater rather than one derived from the fragment.
        return getActivity().getLayoutInflater();
    }

    protected void setOnClickListener(View view, View.OnClickListener listener) {
        // throttleFirst passes the first click and drops any others within the next 500 ms, so
        // taps at 0, 200 and 600 ms deliver the first and third.
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    public int provideLayout() {
        // The default -1 tells onCreateView to inflate nothing.
        return -1;
    }

    public P createPresenter() {
        return null;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        // Unlike showToast, empty messages are not filtered, but nothing shows while the activity
        // is finishing.
        if(getActivity() == null || getActivity().isFinishing() || getContext() == null){
            return;
        }
        ToastUtil.show(getContext(), message);
    }

    public <T> void addApi(Observable<T> api, BaseRxPresenter.Callback<T> callback) {
        // The dialog is shown before subscribing, and each emitted item or error hides it before
        // the callback runs.
        showLoading();

        mCompositeSubscription.add(api.compose(TransformUtils.schedule())
                .subscribe(t -> {
                    hideLoading();
                    callback.processData(t);
                }, throwable -> {
                    hideLoading();
                    callback.processError(throwable);
                })
        );
    }

}
