/*
 * Drives the main screen after login. start() fans out the startup work: quick-start config,
 * update check, user info, privacy agreement version, notices and tabs. Results come back through
 * ResponseCallback or Rx observers into the view (PageView), the page frame and the shared
 * ConfigStore. The isFree flag serialises user checks: checkUser clears it, and the chain's
 * completion paths (delay with 0 or 1, or a failure) set it again. Loading user info ends by
 * starting the IM login step, which retries with growing waits and reports its outcome as EventBus
 * codes. onDestroy releases the update manager, the view references and the Rx subscriptions
 * collected here.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.view.OtherBindWayItemView;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.service.provider.IWplPrivacyServiceProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.callback.HomeView;
import app.callback.PageView;
import app.theme.PageFrame;
import app.account.SessionRepository;
import platform.client.app.presenter.MainPresenterAction;
import platform.client.app.receiver.peripheral.PeripheralManager;
import app.util.ImPluginManager;
import app.util.UpdateManager;
import app.util.VersionUtils;
import app.login.dialog.LoginAgreementFragment;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.StringUtils;
import app.common.util.DensityUtil;
import d.j.g.client.net.LoadingTransformers;
import d.j.g.event.EventMessage;
import app.logging.Logger;
import app.service2.ServiceLocator;
import app.api2.AgreementRepository;
import app.component.manager.ComponentManager;
import app.dialog.DialogUtils;
import app.valvirio.login.AccountAuth;
import app.valvirio.login.AppTypeHelper;
import app.valvirio.login.NoticePopupManager;
import app.valvirio.login.TabListCache;
import app.navigation.PrivacyDialog;
import floatwindow.control.AppletTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps its collaborators in public fields. onDestroy sets pageControl and mainView to null, so
 * callbacks that arrive later check pageControl before touching the UI.
 */
public class MainPresenter implements IMain.IPresenter {
    /**
     * Looked up once in the constructor. It supplies the user-info JSON, the login state, plugin
     * switches and the message-access flag that the methods below read.
     */
    public final ICommonInfoProvider mCommonInfoProvider;
    /**
     * Guard for checkUser, false while a user check is running. It is set back to true by delay
     * for values 0 and 1, by checkToken failures and by loadMessages failures.
     */
    public boolean isFree = true;
    public boolean isFirst = true;
    public AppCompatActivity activity;
    public PageView mainView;
    public HomeView mainModel;
    public PageFrame pageControl;
    public UpdateManager updateApp;
    /**
     * Set to true when onReceiveMsg sees a message-permission change. getUserInfoFinish hands it
     * to loginIm and then clears it, so it affects one IM login only.
     */
    public Boolean isAuthChange = false;
    /**
     * Tab guid requested through setSelectTabGuid. getMainPageList resets it to "" when a tab
     * matches, so the requested selection is applied once.
     */
    public String selectTabGuid = "";
    /**
     * In-progress flag for the IM login. The private loginIm returns at once while it is true, and
     * the updateTab callback clears it on success or on final failure. It starts as true.
     */
    public boolean isLoginIm = true;
    /**
     * Collects the delayed Rx work from delay and from the loginIm retries. onDestroy disposes it
     * and sets it to null, and after that delay disposes new work immediately.
     */
    public io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * mainModel is built from pageControl and its activity's launch intent, so pageControl must
     * already be attached to an activity here.
     */
    public MainPresenter(AppCompatActivity activity, PageFrame pageControl, PageView mainPage) {
        mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        this.activity = activity;
        this.pageControl = pageControl;
        this.mainView = mainPage;
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        mainModel = new SessionRepository(pageControl, pageControl.getActivity().getIntent());
    }

    @Override
    public void appHotStart() {
        // Only failures are acted on, and a success response is ignored. Codes 1010, 1000, 1003
        // and 1004 each open a non-cancelable dialog; other failure codes show nothing.
        mainModel.loadQuick(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                // Confirming this dialog ends the process with System.exit, without changing the
                // login state first.
                if (errorCode == 1010) {
                    DialogUtils.showMessageWithCancelable(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_data_del), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            System.exit(0);
                        }
                    });
                }

                // Codes 1000, 1003 and 1004 mark the user as logged out before exiting through
                // EpointAppManager, so the next launch starts logged out.
                if (errorCode == 1000) {
                    DialogUtils.showMessageWithCancelable(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_lock), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
                            EpointAppManager.getInstance().exitApp();
                        }
                    });
                }

                if (errorCode == 1003) {
                    DialogUtils.showMessageWithCancelable(pageControl.getContext(), pageControl.getContext().getString(R.string.main_equipment_people_prohibit), "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
                            EpointAppManager.getInstance().exitApp();
                        }
                    });
                }

                // Unlike the other codes, this dialog shows the server's errorMsg rather than a
                // string resource.
                if (errorCode == 1004) {
                    DialogUtils.showMessageWithCancelable(pageControl.getContext(), errorMsg, "", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
                            EpointAppManager.getInstance().exitApp();
                        }
                    });
                }
            }

            @Override
            public void onResponse(JsonObject response) {

            }
        });
    }

    /**
     * Created lazily by showTipDialog and reused on later calls. checkDevice dismisses it when one
     * of its items is clicked.
     */
    public LoginAgreementFragment firstLoginTipDialog;

    @Override
    public void checkLoginId() {
        // Only for non-valvirio app types. The binding flags are cached per login id, for
        // example "alice_isFace" = "true".
        if (!AppTypeHelper.INSTANCE.isWplType()) {
            // The login id is read before the asynchronous call, so the cache keys use the id that
            // was current when the request was made.
            String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
            mainModel.loadShortcuts(new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                }

                @Override
                public void onResponse(JsonObject response) {
                    boolean isPhone;
                    boolean isFace;
                    // A failure or a null response leaves any earlier cached flags untouched.
                    if (response != null) {
                        // A missing field counts as not bound, and only the value 1 counts as
                        // bound. For example, facebinding 0 or 2 both store "false" under
                        // "<loginid>_isFace".
                        isPhone = response.has("cellphonebinding") && response.get("cellphonebinding").getAsInt() == 1;
                        isFace = response.has("facebinding") && response.get("facebinding").getAsInt() == 1;
                        ConfigStore.Companion.putString(loginId + "_isFace", String.valueOf(isFace));
                        ConfigStore.Companion.putString(loginId + "_isPhone", String.valueOf(isPhone));
                    }
                }
            });
        }
    }

    /**
     * The verbose log line of checkDevice (MainPresenterAction): the phone number as given.
     */
    public static Object asObject(String message) {
        return message;
    }

    /**
     * Handles a click on a binding item built in showTipDialog. viewType is that item's icon
     * resource id, so the icon also serves as the action key. Any other value only dismisses the
     * prompt.
     */
    public void checkDevice(int viewType, String loginId, String phone) {
        Logger.logVerbose(new MainPresenterAction(phone));
        firstLoginTipDialog.dismiss();
        if (viewType == R.mipmap.img_verify_icon_sms) {

            // The editor is prefilled from the cached "<loginId>_mobile" value and started with
            // request code 2, so its result returns to the hosting page.
            PageRouter.getsInstance().build("/activity/personalinfoedit")
                    .withString("pageTitle", pageControl.getContext().getString(R.string.wpl_main_phone_add_title))
                    .withString("text", ConfigStore.Companion.getString(loginId + "_mobile"))
                    .withString("key", "mobile")
                    .navigation(pageControl.getContext(), 2);
        } else if (viewType == R.mipmap.img_verify_icon_face) {
            // The face component gets the user's loginid as uuid and displayname as name, plus a
            // fixed version string, and is called through the component manager by provider name.
            Map<String, String> param = new HashMap<>(3);
            param.put("method", "registerface");
            param.put("uuid", mCommonInfoProvider.getUserInfo().optString("loginid"));
            param.put("name", mCommonInfoProvider.getUserInfo().optString("displayname"));
            param.put("version", "8.2.0");
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "arcface.provider.operation", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    // Only a non-null response marks face binding as done. The key matches the one
                    // written by checkLoginId and showTipDialog, so later prompts see the face as
                    // bound.
                    if (response != null) {
                        ConfigStore.Companion.putString(mCommonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "true");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                    // The field is read again here because onDestroy may have set it to null while
                    // the component was running.
                    PageFrame pageControl = MainPresenter.this.pageControl;
                    if (pageControl != null) {
                        pageControl.showError(pageControl.getContext().getString(R.string.wpl_main_face_add_error));
                    }
                }
            });
        }
    }

    @Override
    public void checkModifyInitPwd() {
        // pwdmodifymode takes priority over forcemodifypwd. A missing or non-numeric mode becomes
        // 0 and falls through to the force flag.
        String forceModifyPwd = mCommonInfoProvider.getUserInfo().optString("forcemodifypwd");
        String modifyMode = mCommonInfoProvider.getUserInfo().optString("pwdmodifymode");
        int modifyPwdMode = StringUtils.toIntOrDefault(modifyMode, 0);

        // Modes 1 and 2 use the initial-password text, and modes 3 and 4 the regular-change text.
        // Modes 1 and 3 allow modifying; 2 and 4 do not. For example, mode 3 gives the regular
        // text with modifying allowed.
        if (modifyPwdMode >= 1 && modifyPwdMode <= 4) {
            if (pageControl == null || mainView == null) {
                return;
            }
            boolean isInitialPwd = (modifyPwdMode == 1 || modifyPwdMode == 2);
            String tipText = pageControl.getActivity().getString(isInitialPwd ? R.string.user_modify_init_pwd : R.string.user_modify_regular_pwd);
            boolean isCanModify = (modifyPwdMode == 1 || modifyPwdMode == 3);
            mainView.showPage(tipText, isCanModify);
        } else if ("1".equals(forceModifyPwd) || "true".equalsIgnoreCase(forceModifyPwd)) {
            if (mainModel.isQuickEnabled()) {
                if (mainView != null) {
                    mainView.showPage(pageControl.getActivity().getString(R.string.user_modify_init_pwd), false);
                }
            }
        }
    }

    public void checkPrivacy() {
        // Fetches the server's agreement version with the default loading transformer. Failures
        // are ignored, so the stored version stays as it was.
        AgreementRepository.INSTANCE.getAgreementVersion().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(@androidx.annotation.Nullable JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("agreementVersion")) {
                    // Gson's toString returns the JSON text, so a string value keeps its quotes.
                    // Because the same form is stored, later comparisons match.
                    String currentVersion = jsonObject.get("agreementVersion").toString();
                    String localVersion = ConfigStore.Companion.getString("wpl_privacy_version");
                    if (!TextUtils.isEmpty(currentVersion) && !TextUtils.equals(currentVersion, localVersion)) {
                        // A first run (empty local version) or quick mode stores the new version
                        // silently. Otherwise the user must accept the updated agreement.
                        if (!mainModel.isQuickEnabled() && !TextUtils.isEmpty(localVersion)) {
                            // The privacy service may handle the update itself and receives a
                            // callback that stores the version. The built-in dialog is shown only
                            // when the service returns false.
                            if (!ServiceLocator.getService(IWplPrivacyServiceProvider.class).skipPrivacyDialog(activity.getSupportFragmentManager(), () -> {
                                ConfigStore.Companion.putString("wpl_privacy_version", currentVersion);
                                return null;
                            })) {
                                PrivacyDialog privacyDialog = new PrivacyDialog("", "file:///android_asset/service_privacy_update.html");
                                // Accepting stores the version so the dialog does not return.
                                // Declining ends the process, and the dialog cannot be cancelled,
                                // so one of these two always happens.
                                privacyDialog.setDismissListener(result -> {
                                    if (result) {
                                        ConfigStore.Companion.putString("wpl_privacy_version", currentVersion);
                                    } else {
                                        System.exit(0);
                                    }
                                    return null;
                                });
                                privacyDialog.setCancelable(false);
                                privacyDialog.showIn(((AppCompatActivity) pageControl.getActivity()).getSupportFragmentManager());
                            }
                        } else {
                            ConfigStore.Companion.putString("wpl_privacy_version", currentVersion);
                        }
                    }
                }
            }

            @Override
            public void handleFailure(int code, String errorMsg, @androidx.annotation.Nullable JsonObject responseObj) {
            }
        });
    }

    public void checkToken() {
        // Success continues the user check chain with getUserInfo. Failure first sets isFree back
        // to true.
        mainModel.refreshTabs(AppContext.getApplication(), new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                isFree = true;
                // A 401 while the page is alive logs the user out. Any other failure schedules
                // value 0, which posts 4098 after 500 ms.
                if (errorCode == 401 && pageControl != null) {
                    onLogout(errorMsg);
                } else {
                    delay(io.reactivex.Observable.just(0), 500);
                }
            }

            @Override
            public void onResponse(Object response) {
                getUserInfo();
            }
        });
    }

    @Override
    public void checkUpdateApp() {
        // A new manager is created on each call and kept in updateApp, so onDestroy can destroy
        // the latest one. It shows progress but no toast when no update exists.
        updateApp = new UpdateManager(pageControl);
        updateApp.setShowProgress(true);
        updateApp.setShowNoUpdateToast(false);
        updateApp.checkUpdate();
    }

    @Override
    public void checkUser() {
        // Does nothing while another check is running or after onDestroy, and marks itself busy
        // for the rest of the chain.
        if (isFree && pageControl != null) {
            isFree = false;
            // With both quick and tabs enabled, no request is made, and value 1 is scheduled to
            // post 4102 and free the guard after 500 ms.
            if (mainModel.isQuickEnabled() && mainModel.isTabsEnabled()) {
                delay(io.reactivex.Observable.just(1), 500);
            } else {
                // Otherwise the chain is loadMessages, then checkToken, then getUserInfo. A
                // loadMessages failure frees the guard and logs out.
                mainModel.loadMessages(null, new ResponseCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                        isFree = true;
                        onLogout(errorMsg);
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (pageControl != null) {
                            checkToken();
                        }
                    }
                });
            }
        }
    }

    public void delay(io.reactivex.Observable<Integer> observable, long time) {
        // Emits the single value after time milliseconds on the io scheduler. Value 0 posts 4098
        // and value 1 posts 4102, and both free isFree; any other value posts nothing. For
        // example, delay(just(0), 500) posts 4098 half a second later.
        io.reactivex.disposables.Disposable disposable = observable.delay(time, TimeUnit.MILLISECONDS).map(integer -> {
            String msg = "";
            if (integer == 0 || integer == 1) {
                if (integer == 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(4098));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(4102));
                }
                isFree = true;
            }
            return msg;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        // The subscription is kept so onDestroy cancels a pending post. Once the container is
        // gone, the work is disposed at once and never runs.
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        } else {
            disposable.dispose();
        }
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    @Override
    public void getAppQuickStart() {
        mainModel.loadQuickList(null);
    }

    public Boolean getAuthChange() {
        return isAuthChange;
    }

    public LoginAgreementFragment getFirstLoginTipDialog() {
        return firstLoginTipDialog;
    }

    @Override
    public HomeView getMainModel() {
        return mainModel;
    }

    @Override
    public TabsBean getMainPage(int position) {
        // Returns null when no tabs are cached or the index is out of range. For example, with 3
        // cached tabs, position 3 gives null.
        if (mainModel.getCachedTabs() != null && position >= 0 && position < mainModel.getCachedTabs().size()) {
            return mainModel.getCachedTabs().get(position);
        }
        return null;
    }

    /**
     * Chooses the start tab and stores its index in the model. A tab matching selectTabGuid wins,
     * then the first tab with ismaindefault 1, then index 0. For example, with [A, B(default), C]
     * and C's guid selected, the index is 2; with no guid it is 1.
     */
    public List<TabsBean> getMainPageList() {
        List<TabsBean> tabsBeans = getTabsBean();
        int selectIndex = -1;
        int defaultIndex = 0;
        boolean hasDefault = false;
        if (tabsBeans != null) {
            for (int i = 0; i < tabsBeans.size(); i++) {
                TabsBean tabsBean = tabsBeans.get(i);
                if (TextUtils.equals(selectTabGuid, tabsBean.tabguid)) {
                    selectTabGuid = "";
                    selectIndex = i;
                }
                if (tabsBean.ismaindefault == 1 && !hasDefault) {
                    defaultIndex = i;
                    hasDefault = true;
                }
            }
        }
        // A null list still sets index 0 and returns null.
        if (selectIndex == -1) {
            mainModel.setTabIndex(defaultIndex);
        } else {
            mainModel.setTabIndex(selectIndex);
        }
        return tabsBeans;
    }

    public PageView getMainView() {
        return mainView;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    @Override
    public List<TabsBean> getTabsBean() {
        return mainModel.getTabsBean();
    }

    public UpdateManager getUpdateApp() {
        return updateApp;
    }

    //获取用户信息。
    public void getUserInfo() {
        // When the login page should be shown, user info is not requested, but value 0 is still
        // scheduled so isFree is released.
        if (AccountAuth.INSTANCE.shouldShowLogin()) {
            delay(io.reactivex.Observable.just(0), 500);
            return;
        }
        // 请求用户信息接口
        mainModel.loadTabs(AppContext.getApplication(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // 用户信息保存本地
                String jsonString = response.toString();
                // The whole response is stored as the user info, so the later password check reads
                // the fresh forcemodifypwd and pwdmodifymode values.
                mCommonInfoProvider.setUserInfo(jsonString);
                //发现IM Plugin
                ImPluginManager.getInstance().detectPlugin();
                checkModifyInitPwd();
                getUserInfoFinish();
                delay(io.reactivex.Observable.just(0), 500);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                // Success and failure both finish the same way, so the IM step runs and isFree is
                // freed after 500 ms either way.
                getUserInfoFinish();
                delay(io.reactivex.Observable.just(0), 500);
            }
        });
    }

    public void getUserInfoFinish() {
        // Skipped after onDestroy. Otherwise it starts the IM login with the pending
        // permission-change flag, clears that flag and posts 24577.
        if (pageControl != null) {
            loginIm(isAuthChange);
            isAuthChange = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(24577));
        }
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isFree() {
        return isFree;
    }

    private void loginIm(Boolean shouldUpdate) {
        // Only one IM login runs at a time. The retries go through the public overload below, so
        // they bypass this guard.
        if (isLoginIm) return;
        isLoginIm = true;
        loginIm(shouldUpdate, 0);
    }

    public void loginIm(Boolean shouldUpdate, int retryCount) {
        if (pageControl == null) return;

        // retryCount is passed to the model, and the callback also owns the reset of isLoginIm.
        mainModel.updateTab(AppContext.getApplication(), shouldUpdate, retryCount, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3002));
                isLoginIm = false;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                // Failure codes 0 to 3 retry after errorCode × 5000 ms with a count of errorCode +
                // 1. For example, code 2 waits 10 s and retries with count 3, and code 0 retries
                // at once. The count comes from the error code, not from retryCount.
                if (errorCode <= 3 && errorCode >= 0) {
                    // retry with a delay that grows with the attempt number
                    io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.just(errorCode)
                            .delay(errorCode * 5000, TimeUnit.MILLISECONDS)
                            .map(integer -> {
                                int first = errorCode + 1;
                                loginIm(shouldUpdate, first);
                                return "";
                            })
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(s -> {
                            }, Throwable::printStackTrace);
                    compositeDisposable.add(disposable);
                } else {
                    isLoginIm = false;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3003));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The update manager is destroyed before its reference is dropped. Disposing the container
        // cancels pending delays and IM retries.
        if (updateApp != null) {
            updateApp.destroy();
            updateApp = null;
        }

        if (mainView != null) {
            mainView = null;
        }

        if (pageControl != null) {
            pageControl = null;
        }


        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }

    }

    public void onLogout(final String prompt) {
        // Acts only when logged in and the page is alive. The login state is cleared before the
        // dialog appears. An empty prompt falls back to the login-expired text, and confirming
        // exits the app.
        if (mCommonInfoProvider.isLogin()) {
            if (pageControl == null) {
                return;
            }
            mCommonInfoProvider.setLoginState(false);
            DialogUtils.showMessageWithCancelable(pageControl.getContext(),
                    pageControl.getContext().getString(R.string.prompt), TextUtils.isEmpty(prompt) ? pageControl.getContext().getString(R.string.login_expire) : prompt,
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EpointAppManager.getInstance().exitApp();
                        }
                    });
        }
    }

    @Override
    public void onReceiveMsg(EventMessage msg) {
        // Code 3270 reloads user info. The permission checks below still run for the same message.
        if (msg.code == 3270) {
            getUserInfo();
        }
        if (mCommonInfoProvider.isMsgAccessControl()) {
            // Codes 20481 and 20482 are handled only when message access control is enabled. Their
            // "content" parameter is parsed as a JSON object.
            if (20481 == msg.code || 20482 == msg.code) {
                Object object = msg.params.get("content");
                if (object != null && !TextUtils.isEmpty(object.toString())) {
                    String content = object.toString();
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(content).getAsJsonObject();
                    if (jsonObject != null) {
                        if (jsonObject.has("msgauth")) {
                            String msgauth = jsonObject.get("msgauth").getAsString();
                            // && binds tighter than ||, so this means (msgauth "0" and a non-empty
                            // sequenceid) or (msgauth "1" and an empty sequenceid). In other
                            // words, the server's flag disagrees with the stored user info.
                            if (TextUtils.equals("0", msgauth) && !TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid")) || TextUtils.equals("1", msgauth) && TextUtils.isEmpty(mCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
                                String message = "";
                                BackHomeListener backHomeListener = null;
                                // Revocation calls openTab, shows the cancel text and attaches
                                // BackHomeListener. A grant shows its text with no listener.
                                if (TextUtils.equals("0", msgauth)) {
                                    mainModel.openTab(AppContext.getApplication());
                                    backHomeListener = new BackHomeListener();
                                    message = pageControl.getContext().getString(R.string.wpl_im_permission_cancle);
                                } else {
                                    message = pageControl.getContext().getString(R.string.wpl_im_permission_grant);
                                }
                                // The dialog uses the foreground activity when there is one, so it
                                // appears over whatever screen is open, and falls back to the
                                // page's own activity.
                                Activity activity = EpointAppManager.getInstance().getCurrentActivity();
                                DialogUtils.showMessageWithCancelable(
                                        activity == null ? pageControl.getActivity() : activity,
                                        pageControl.getContext().getString(R.string.prompt),
                                        message,
                                        false,
                                        backHomeListener);
                                // Flags the change and reloads user info, so getUserInfoFinish
                                // passes true to the IM login.
                                isAuthChange = true;
                                getUserInfo();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPageList(List<TabsBean> allList) {
        List<TabsBean> tabsBean;
        // A null list rebuilds the tabs from the model through getMainPageList, which also sets
        // the selected index. A given list is saved as it is.
        if (allList == null) {
            tabsBean = getMainPageList();
        } else {
            tabsBean = allList;
        }
        mainModel.saveTabs(tabsBean);
    }


    @Override
    public void setSelectTabGuid(String selectTabGuid) {
        this.selectTabGuid = selectTabGuid;
    }

    @Override
    public void showPageFragment() {
        if (mainView != null) {
            // Skipped once onDestroy has cleared the view.
            mainView.showTabs(mainModel.getCachedTabs(), mainModel.getTabCount());
        }
    }

    //登录第一次展示绑定手机号或者绑定人脸弹窗
    @Override
    public void showTipDialog() {
        String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
        // "0" means the user opted out of this prompt for this login id. The value is read before
        // the request is sent.
        String isFirstSkip = ConfigStore.Companion.getString(loginId + "_isShowTip");
        mainModel.loadShortcuts(new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {

            }

            @Override
            public void onResponse(JsonObject detail) {
                if (detail != null) {
                    // datacenter is true when the face is not bound yet, the arcface plugin is
                    // enabled and the "hasface" setting is "1".
                    boolean datacenter = detail.has("facebinding") && detail.get("facebinding").getAsInt() == 0 && mCommonInfoProvider.pluginEnable("arcface") && TextUtils.equals(ConfigStore.Companion.getString("hasface"), "1");
                    boolean isPhone = detail.has("cellphonebinding") && detail.get("cellphonebinding").getAsInt() == 1;
                    boolean isFace = detail.has("facebinding") && detail.get("facebinding").getAsInt() == 1;
                    ConfigStore.Companion.putString(loginId + "_isFace", String.valueOf(isFace));
                    ConfigStore.Companion.putString(loginId + "_isPhone", String.valueOf(isPhone));

                    // The prompt is skipped when datacenter and isPhone are both true, or after an
                    // opt-out. For example, phone bound, face unbound, plugin on and hasface "1"
                    // gives no prompt; an unbound phone gives a prompt with only the phone item.
                    if (!(datacenter && isPhone) && !TextUtils.equals(isFirstSkip, "0")) {
                        // The dialog and its listeners are built once, so later calls show the
                        // same dialog with the values captured at its first creation.
                        if (firstLoginTipDialog == null) {
                            firstLoginTipDialog = new LoginAgreementFragment();
                            firstLoginTipDialog.setViewCreatedListener((dialog, view) -> {
                                ((LoginAgreementFragment) dialog).getBinding().tvTitle.setText(pageControl.getContext().getString(R.string.wpl_main_info_add));
                                ArrayList<Pair<String, String>> guideList = new ArrayList<>();
                                ArrayList<Pair<Integer, Integer>> iconList = new ArrayList<>();

                                // The phone item is added when the phone is unbound, and the face
                                // item when datacenter is false. The two lists are filled
                                // together, so index i pairs a text with its icon.
                                if (!isPhone) {
                                    guideList.add(new Pair<>(pageControl.getContext().getString(R.string.wpl_main_phone_explain),
                                            pageControl.getContext().getString(R.string.sms_verification_code)));
                                    iconList.add(new Pair<>(R.mipmap.img_verify_icon_sms,
                                            androidx.core.content.ContextCompat.getColor(pageControl.getContext(), R.color.item_background_FFF0E4)));
                                }

                                if (!datacenter) {
                                    guideList.add(new Pair<>(pageControl.getContext().getString(R.string.wpl_main_face_explain),
                                            pageControl.getContext().getString(R.string.face_verification)));
                                    iconList.add(new Pair<>(R.mipmap.img_verify_icon_face,
                                            androidx.core.content.ContextCompat.getColor(pageControl.getContext(), R.color.item_background_E1EDFE)));
                                }

                                for (int i = 0; i < guideList.size(); i++) {
                                    OtherBindWayItemView tabView = new OtherBindWayItemView(pageControl.getContext());
                                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.bottomMargin = DensityUtil.dp2px(pageControl.getContext(), 20.0F);
                                    Pair<String, String> data = guideList.get(i);
                                    Pair<Integer, Integer> icon = iconList.get(i);
                                    tabView.setText(data.second);
                                    tabView.setTextExplain(data.first);
                                    tabView.setBackgroundColor(icon.second);
                                    com.bumptech.glide.Glide.with(pageControl.getContext()).load(icon.first).into(tabView.getIvIcon());
                                    ((LoginAgreementFragment) dialog).getBinding().llOtherWaysContainer.addView(tabView, layoutParams);
                                    // The clicked item's icon resource id tells checkDevice which
                                    // action to run. The phone number comes from "cellphone", or
                                    // is empty when that field is missing.
                                    tabView.setOnClickListener(v -> checkDevice(icon.first, loginId, detail.has("cellphone") ? detail.get("cellphone").getAsString() : ""));
                                }
                            });
                            // Both buttons store the opt-out only when the checkbox is ticked and
                            // always close the dialog. The agreement button also opens the
                            // security settings.
                            firstLoginTipDialog.setPrivacyClickListener(view -> {
                                if (firstLoginTipDialog.isChecked()) {
                                    ConfigStore.Companion.putString(loginId + "_isShowTip", "0");
                                }
                                firstLoginTipDialog.dismiss();
                            });
                            firstLoginTipDialog.setAgreementClickListener(view -> {
                                if (firstLoginTipDialog.isChecked()) {
                                    ConfigStore.Companion.putString(loginId + "_isShowTip", "0");
                                }
                                firstLoginTipDialog.dismiss();
                                PageRouter.getsInstance().build("/activity/securitysetting").navigation();
                            });
                        }

                        firstLoginTipDialog.show(activity.getSupportFragmentManager(), "first_dialog");
                    }

                }
            }
        });
    }

    @Override
    public void start() {
        // In quick mode only the password check runs here. Otherwise the update check and the user
        // info load start.
        mCommonInfoProvider.setMainActivityAlive(true);
        if (mainModel.isQuickEnabled()) {
            checkModifyInitPwd();
        } else {
            checkUpdateApp();
            getUserInfo();
        }

        // The agreement version is checked only when the privacy service reports that privacy mode
        // is off for this activity.
        if (!ServiceLocator.getService(IWplPrivacyServiceProvider.class).isPrivacyModeEnabled((AppCompatActivity) pageControl.getActivity())) {
            checkPrivacy();
        }

        if (mCommonInfoProvider.isLogin()) {
            NoticePopupManager.INSTANCE.loadNotices();
        }

        if (VersionUtils.isGestureCheckEnabled()) {
            mainModel.loadNotice(null);
        }

        // get quick start
        getAppQuickStart();
        PeripheralManager.instance.tipNextPeripheral(null);
        // After a language change, the cached tab list is cleared to "" and the banner is
        // reloaded. Success and failure both rebuild the tabs from the model before showing them.
        boolean languageChange = pageControl.getActivity().getIntent().getBooleanExtra("languageChange", false);
        if (languageChange) {
            TabListCache.INSTANCE.saveTabList("");
            mainModel.loadBanner(new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    setPageList(null);
                    showPageFragment();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject failResponse) {
                    setPageList(null);
                    showPageFragment();
                }
            });
        } else {
            showPageFragment();
        }
    }

    /**
     * Used as the confirm action when message permission is revoked. It returns to the main screen
     * if IM-related screens are open.
     */
    public static class BackHomeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            List<Activity> activityList = EpointAppManager.getInstance().getActivityList();
            boolean isDeeper = false;
            boolean isStack = false;
            // Scans from the top of the stack down to index 1. isStack takes its value from the
            // lowest ChoosePersonActivity opened from IM, and isDeeper is set by any class name
            // containing either prefix.
            for (int i = activityList.size() - 1; i > 0; i--) {
                Activity activity = activityList.get(i);
                if (activity.getLocalClassName().contains("com.quaralia.app.widget.chooseperson")) {
                    if (activity instanceof ChoosePersonActivity) {
                        isStack = ((ChoosePersonActivity) activity).getChooseConfig().isFromIm();
                    }
                }
                if (activity.getLocalClassName().contains("com.kook") || activity.getLocalClassName().contains("com.quaralia.ccim.ui")) {
                    isDeeper = true;
                }
            }

            // When either flag is set, the task is brought to the front, and every activity that
            // is not finishing, except MainActivity, is finished.
            if (isDeeper || isStack) {
                AppletTaskManager.moveCurrentTaskToFront();
                for (Activity activity : activityList) {
                    if (activity != null && !activity.isFinishing()) {
                        if (activity instanceof MainActivity) {
                            continue;
                        }
                        activity.finish();
                    }
                }
            }
        }
    }
}
