/*
 * Runs the shared login flow for the screens that extend this class. It checks the network and the
 * password, then calls the login service. On success it saves the remembered-account map, then
 * either opens hand-lock setup or fetches the user's organization list. If the fetch finds more
 * than one organization and an org change is wanted, it opens LoginSelectOrgActivity; otherwise it
 * goes straight to MainActivity, and a failed fetch makes the same choice from locally stored org
 * ids. When LoginActivity.loginCallback is set, loading functions replaces the org step, after
 * which the callback runs and the screen finishes. All subscriptions go into
 * mCompositeSubscription.
 */
package com.belrebex.qoffice.biz.login;

import android.text.TextUtils;
import android.util.Log;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.function.data.FunctionManager;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.biz.work.util.WorkUtils;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.EventLoginFinish;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginBaseActivity extends AppBaseActivity {

    /**
     * Used only when activityFrom equals "handLock": a match with the logged-in account sends the
     * user to hand-lock setup instead of organization loading.
     */
    protected String mobile;
    protected String activityFrom;
    /**
     * Maps each account to its saved password, and it is persisted through CommonUtils. It is
     * loaded lazily in onLoginSuccess while still null; an empty-string value keeps the account
     * listed without a password.
     */
    protected HashMap<String, String> rememberedAccountsMap;
    protected ForwardMessageVo messageVo;

    /**
     * Hides the keyboard first, then goes on only with a network connection; without one it shows
     * a toast and no progress dialog appears.
     */
    protected void judgeIsAllowedToLogin(String account, String password, boolean rememberAccount, boolean needChangeOrgId) {
        hideKeyBoard();

        if (NetworkUtils.isNetworkAvailable(this)) {
            serverLogin(account, password, rememberAccount, needChangeOrgId);
        } else {
            ToastUtil.show(this, getString(R.string.no_network));
        }
    }

    /**
     * An empty or null password stops here with a toast, and the account is not checked. The
     * progress dialog is shown before the request so that later steps can hide it.
     */
    protected void serverLogin(String account, String password, boolean rememberAccount, boolean needChangeOrgId) {
        if (TextUtils.isEmpty(password)) {
            showToast(getString(com.belrebex.base.R.string.password_not_null));
        } else {
            showProgressDialog(getString(com.belrebex.base.R.string.login_loading));
            login(account, password, rememberAccount, needChangeOrgId);
        }
    }

    /**
     * The service emits a pair: the second value is an optional message, toasted when non-empty,
     * and the first is the boolean passed on as needChangeOrgId, so the server's value, not this
     * method's parameter, drives the org steps.
     */
    protected void login(String account, String password, boolean rememberAccount, boolean needChangeOrgId) {
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().login(account, password).compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<TwoContainer<Boolean, String>>() {
            @Override
            public void onNext(TwoContainer<Boolean, String> container) {
                if (!TextUtils.isEmpty(container.getSecond())) {
                    toast(container.getSecond());
                }
                onLoginSuccess(account, password, rememberAccount, container.getFirst());

                afterLogin();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is hidden before the error is mapped. ErrorCodeUtil.handleLogin
                // supplies a numeric code and a display message to the lambda.
                afterLogin();

                hideProgressDialog();

                ErrorCodeUtil.handleLogin(e, (integer, s2) -> {
                    String showAccount = account;

                    // For code 325, an AceException with non-empty extra text replaces the typed
                    // account; for example, typed "a1" with extra "m1" passes "m1" to
                    // AttentionGuardDevicesActivity.
                    if (integer == 325) {
                        if (e instanceof AceException) {
                            String mobile = ((AceException) e).getExtra();

                            if (!TextUtils.isEmpty(mobile)) {
                                showAccount = mobile;
                            }
                        }
                        AttentionGuardDevicesActivity.startActivity(LoginBaseActivity.this, showAccount, password, rememberAccount);
                    } else if (integer == 336) {
                        DialogUtils.showSimpleDialog(LoginBaseActivity.this, s2);
                    } else if (integer == 339) {
                        // A separate copy is needed because showAccount is reassigned above, so
                        // the inner lambda cannot capture it as effectively final.
                        String showAc = showAccount;
                        DialogUtils.showSimpleDialog(LoginBaseActivity.this, s2, "重置密码",
                                () -> {
                                    InputPhoneActivity.startActivity(LoginBaseActivity.this, showAc, 2);
                                }, "继续尝试", null);
                    } else {
                        ToastUtil.show(LoginBaseActivity.this, s2);
                    }
                });
            }

            @Override
            public void onComplete() {
                afterLogin();
            }
        }));
    }

    /**
     * An empty hook here. The login observer calls it from onNext, onError and onComplete, so an
     * override can run more than once per attempt.
     */
    protected void afterLogin() {

    }

    /**
     * Expects rememberedAccountsMap to be non-null, which onLoginSuccess ensures. With remembering
     * on, the password replaces any existing entry; with it off, the account is stored with an
     * empty string, so it stays listed but loses its saved password.
     */
    protected void handleModifiedAccount(String account, String password, boolean rememberAccount) {
        if (rememberAccount) {
            if (!rememberedAccountsMap.containsKey(account)) {
                rememberedAccountsMap.put(account, password);
            } else {
                rememberedAccountsMap.remove(account);
                rememberedAccountsMap.put(account, password);
            }
        } else {
            rememberedAccountsMap.put(account, "");
        }
    }

    /**
     * An empty account skips all saving, including the "login_account" preference, but navigation
     * still goes on.
     */
    protected void onLoginSuccess(String account, String password, boolean rememberAccount, boolean needChangeOrgId) {
        if (!TextUtils.isEmpty(account)) {
            if (rememberedAccountsMap == null) {
                rememberedAccountsMap = CommonUtils.loadRememberedAccountInfo();
            }

            handleModifiedAccount(account, password, rememberAccount);

            CommonUtils.saveRememberedAccountInfo(rememberedAccountsMap);

            SharePrefsManager.getCommonInstance().putString("login_account", account);
        }

        WorkUtils.clearWorkVersion();

        // The hand-lock branch hides the dialog itself, because queryOrgList, whose doFinally
        // normally does that, is not called on this path.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("handLock") && mobile.equals(account)) {
            hideProgressDialog();

            //来源于手势密码界面
            LockSetupActivity.startActivity(this, "login");
        } else { //获取组织
            setLockUnanable(true);
            queryOrgList(needChangeOrgId);
        }
    }

    protected void queryOrgList(boolean needChangeOrgId) {
        String uid = AccountManager.getInstance().getUserId();
        mCompositeSubscription.add(ServiceManager.getInstance().getBaasOrgManager().getOrgMapByUid(Long.valueOf(uid)).compose(TransformUtils.schedule())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressDialog();
                        DataClick.onEvent(EventConstant.caiyunapp_click);
                        if (LoginActivity.loginCallback == null) {
                            EventBus.getDefault().post(new EventLoginFinish());
                        }
                    }
                })
                .subscribeWith(new DisposableObserver<ArrayList<OrganizationVo>>() {
                    @Override
                    public void onNext(ArrayList<OrganizationVo> organizationVos) {
                        // In callback mode the list is neither cached nor used for navigation;
                        // getFunctions handles finishing instead.
                        if (LoginActivity.loginCallback != null) {
                            getFunctions();
                        } else {
                            // The list is cached first. With needChangeOrgId set, a single
                            // organization is chosen at once and MainActivity opens. With three
                            // organizations and needChangeOrgId true the selection screen opens;
                            // with it false, MainActivity opens directly.
                            OrgHelper.getInstance().updateOrgList(organizationVos);
                            if (organizationVos.size() > 1 && needChangeOrgId) {
                                LoginSelectOrgActivity.startActivity(LoginBaseActivity.this, organizationVos);
                            } else {
                                if (needChangeOrgId && organizationVos.size() > 0) {
                                    ServiceManager.getInstance().getLoginManager().firstSelectOrg(organizationVos.get(0).id);
                                }
                                AnalyticsManager.getInstance().sendAnalyticsDot("APP#SIGNIN#projectId");
                                // Posted as sticky so that receivers registering after this point
                                // still receive the org change.
                                EventBus.getDefault().postSticky(new EventOrgChange());
                                MainActivity.startActivity(LoginBaseActivity.this, true);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an AceException shows its code in a toast, but any error falls
                        // through to the local fallback.
                        if (e instanceof AceException) {
                            int code = ((AceException) e).getCode();
                            toast("获取企业列表失败 code：" + code);
                        }
                        queryOrgFail(needChangeOrgId);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Mirrors the success branch using org ids from local storage. With more than one id it opens
     * the selection screen without a list, so that screen fetches the organizations itself.
     */
    private void queryOrgFail(boolean needChangeOrgId) {
        if (LoginActivity.loginCallback != null) {
            getFunctions();
        } else {
            //从本地数据库获取企业列表
            List<Long> orgIds = OrgHelper.getInstance().getAllOrgIds();
            if (orgIds.size() > 1 && needChangeOrgId) {
                LoginSelectOrgActivity.startActivity(LoginBaseActivity.this);
            } else {
                if (needChangeOrgId && orgIds.size() > 0) {
                    ServiceManager.getInstance().getLoginManager().firstSelectOrg(orgIds.get(0));
                }
                EventBus.getDefault().postSticky(new EventOrgChange());
                MainActivity.startActivity(LoginBaseActivity.this, true);
            }
        }
    }

    /**
     * Finishes this screen when any login flow posts EventLoginFinish, including the doFinally
     * above.
     */
    public void onEventMainThread(EventLoginFinish event) {
        finish();
    }

    /**
     * The empty body replaces the inherited handler, so logout events do nothing on this screen.
     */
    @Override
    public void onEventMainThread(EventLogout event) {
    }

    /**
     * Mini-card loading starts first, without being awaited. Success and error of the function
     * fetch take the same steps when a callback is set: post the org change and the login finish,
     * call the callback, then finish. A stream that completes without emitting does nothing.
     */
    private void getFunctions() {
        FunctionManager.getInstance().getAllMiniCards(this);
        mCompositeSubscription.add(FunctionManager.getInstance().getAllFunctions()
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<List<FunctionGroup>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        Log.d(LoginBaseActivity.class.getSimpleName(), "#### onStart thread:" + Thread.currentThread());
                    }

                    @Override
                    public void onNext(List<FunctionGroup> functionGroups) {
                        if (LoginActivity.loginCallback != null) {
                            EventBus.getDefault().postSticky(new EventOrgChange());
                            EventBus.getDefault().post(new EventLoginFinish());
                            LoginActivity.loginCallback.call();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LoginActivity.loginCallback != null) {
                            EventBus.getDefault().postSticky(new EventOrgChange());
                            EventBus.getDefault().post(new EventLoginFinish());
                            LoginActivity.loginCallback.call();
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
