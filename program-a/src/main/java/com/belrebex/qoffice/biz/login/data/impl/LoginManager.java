/*
 * Wraps the login, check-code, registration, account-change, web-session and identity-check calls
 * of several protocol clients behind ILoginManager. Most methods return an RxJava Observable or
 * Completable. Their subscriber checks connectivity, makes one synchronous client call and reads
 * its out-parameters, such as MutableString messages. A nonzero int result code becomes an
 * AceException. The other methods pass async client callbacks on through a handler, an EventBus
 * event or SharePrefsManager. Password, check-code and WeChat logins run in two steps: a BAAS
 * login that yields a uid and login token, then an IM uidTokenLogin, and only after both succeed
 * is the session written into the shared AccountManager singleton.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import android.app.Activity;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.Freeza;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Handlers;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.FrameworkUtils;
import com.belrebex.protocol.accountleft.AccountLeftClient;
import com.belrebex.protocol.accountleft.GetUserLeftCountCallback;
import com.belrebex.protocol.baaslogin.AuthOfPersonFaceReqDTO;
import com.belrebex.protocol.baaslogin.AuthOfPersonFaceRespDTO;
import com.belrebex.protocol.baaslogin.BAASLoginClient;
import com.belrebex.protocol.baaslogin.BaasCheckCodeLoginReq;
import com.belrebex.protocol.baaslogin.BaasLoginReq;
import com.belrebex.protocol.baaslogin.BaasLoginRsp;
import com.belrebex.protocol.baaslogin.BaasRegisterReq;
import com.belrebex.protocol.baaslogin.BaasTokenExchangeReq;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.protocol.hwiamauthlogin.HWIAMLoginCenterClient;
import com.belrebex.protocol.hwiamauthlogin.VerifyCallback;
import com.belrebex.protocol.imlogin.DelGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GetGuardDeviceCallback;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.protocol.imlogin.ScanTwoDimensionCodeCallback;
import com.belrebex.protocol.imlogin.TwoDimensionCodeConfirmCallback;
import com.belrebex.protocol.userstoragecenter.UserStorageCenterClient;
import com.belrebex.protocol.webstatus.GetNotifyCallback;
import com.belrebex.protocol.webstatus.KickOutCallback;
import com.belrebex.protocol.webstatus.SetNotifyCallback;
import com.belrebex.protocol.webstatus.WebStatusClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.WXBindActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.ILoginManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.EventLogout;
import com.belrebex.uban.Constants;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Declares no fields, so every piece of state it touches lives in the AccountManager,
 * ServiceManager, SharePrefsManager and AccountUtils singletons. Some streams are composed with
 * TransformUtils.schedule(), and firstSelectOrg uses subscribeOn. All other streams run their
 * synchronous client call on whatever thread subscribes, so the caller must choose a background
 * scheduler before subscribing.
 */
public class LoginManager extends BaseManager implements ILoginManager {

    @Override
    public Observable<TwoContainer<Boolean, String>> login(String account, String token) {
        return Observable.create(emitter -> {
            // The emitter is handed to the inherited connectivity check. When the check returns
            // false, this subscriber returns without emitting anything itself.
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            BaasLoginReq request = new BaasLoginReq();
            request.setAccount(account);
            request.setPassword(token);
            // The same hard-coded app version string is sent by many requests in this class, so a
            // version change has to touch each occurrence.
            request.setAppVersion("1.2.1");
            request.setDeviceId(CommonUtils.getImei(ApplicationContext.getInstance()));
            request.setModel(Build.MODEL);
            request.setOs("android");
            // The response and the MutableString are out-parameters. passwordLogin fills them and
            // returns only a result code, with 0 meaning success, which the branch below tests.
            BaasLoginRsp response = new BaasLoginRsp();
            MutableString message = new MutableString();
            int resultCode = BAASLoginClient.get().passwordLogin(request, response, message, 10000, false);
            if (resultCode == 0) {
                LoginStruct loginStruct = new LoginStruct();
                // Second step: the uid and login token from the BAAS response log into the IM
                // service together with the guard-device info from AppCommonUtils. The call fills
                // loginStruct, whose user name and first-login flag are read below.
                int firstCode = IMLoginClient.get().uidTokenLogin(response.getUid(), response.getLoginToken(), "1.2.1", Constants.APP_TYPE, -1, AppCommonUtils.getGuardDevice(YbApplication.getInstance()), loginStruct, 10000, false);
                if (firstCode == 0) {
                    // Reached only when both result codes are 0. A failure in either step leaves
                    // ServiceManager and AccountManager exactly as they were, because no account
                    // write happens before this point. firstHandleLogin records the new account
                    // before handleLogin applies the IM result.
                    ServiceManager.getInstance().recycle();
                    AccountManager.getInstance().firstHandleLogin(account, response.getUid(), response.getMobile(), response.getLoginToken(), response.getBusinessToken());
                    AccountManager.getInstance().handleLogin(loginStruct);
                    // The display name prefers extraData's nickname. For extraData {nickname=x} it
                    // is x. A null or empty map, a missing key or an empty value falls back to
                    // loginStruct's user name through the TextUtils.isEmpty test.
                    String nickName = null;
                    if (CollectionsUtil.isNotEmpty(response.getExtraData()) && response.getExtraData().containsKey("nickname")) {
                        nickName = response.getExtraData().get("nickname");
                    }
                    nickName = TextUtils.isEmpty(nickName) ? loginStruct.getUserName() : nickName;
                    AccountManager.getInstance().setUserName(nickName);
                    // The BAAS SSO token is stored as the JWT. refreshJwt later verifies it and
                    // getHwTicket exchanges it for a ticket.
                    AccountManager.getInstance().setJwt(response.getSsoToken());
                    AccountManager.getInstance().setMainAccount(response.getMainAccount());
                    // Emits exactly one pair of the IM first-login flag and the BAAS server
                    // message, then completes.
                    emitter.onNext(TwoContainer.zip(loginStruct.getIsFirstLogin(), message.get()));
                    emitter.onComplete();
                } else {
                    // An IM failure carries its own code and an empty message. The BAAS failure
                    // below keeps the server's message. Both attach the response's mobile.
                    emitter.onError(new AceException(firstCode, "", response.getMobile()));
                }
            } else {
                emitter.onError(new AceException(resultCode, message.get(), response.getMobile()));
            }
        });
    }

    @Override
    public Observable<Boolean> deviceLogin() {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                // Besides the early return used elsewhere, this subscriber also emits its own
                // AceException with code 1 when the connectivity check fails.
                emitter.onError(new AceException(1));
                return;
            }
            LoginStruct loginStruct = new LoginStruct();
            // A single IM login by device id, with no BAAS step. The IM response supplies the user
            // id and both tokens, and the account name and mobile are recorded as empty strings.
            int resultCode = IMLoginClient.get().deviceLogin(CommonUtils.getImei(YbApplication.getInstance()), "1.2.1", loginStruct, 10000, false);
            if (resultCode == 0) {
                ServiceManager.getInstance().recycle();
                AccountManager.getInstance().firstHandleLogin("", loginStruct.getUserId(), "", loginStruct.getLoginToken(), loginStruct.getBusinessToken());
                AccountManager.getInstance().handleLogin(loginStruct);
                // Emits only the first-login flag. No user name, JWT or main account is set on
                // this path.
                emitter.onNext(loginStruct.getIsFirstLogin());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode));
            }
        });
    }

    @Override
    public Observable<Boolean> codeLogin(String mobile, String checkCode) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            BaasCheckCodeLoginReq request = new BaasCheckCodeLoginReq();
            request.setMobile(mobile);
            request.setCheckCode(checkCode);
            request.setDeviceId(CommonUtils.getImei(YbApplication.getInstance()));
            // The model is manufacturer and model joined by an underscore: maker M and model N are
            // sent as M_N. login sends Build.MODEL alone.
            request.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
            request.setOs("android");
            BaasLoginRsp response = new BaasLoginRsp();
            MutableString message = new MutableString();
            // Check-code login with a request object. It fills the same BaasLoginRsp shape as
            // passwordLogin, so the IM step that follows is identical.
            int resultCode = BAASLoginClient.get().checkCodeLogin(request, response, message, 10000, false);
            if (resultCode == 0) {
                LoginStruct loginStruct = new LoginStruct();
                int firstCode = IMLoginClient.get().uidTokenLogin(response.getUid(), response.getLoginToken(), "1.2.1", Constants.APP_TYPE, -1, AppCommonUtils.getGuardDevice(YbApplication.getInstance()), loginStruct, 10000, false);
                if (firstCode == 0) {
                    ServiceManager.getInstance().recycle();
                    // The mobile is the first argument here and the BAAS main account the third.
                    // login passes the account and the response's mobile in those places.
                    AccountManager.getInstance().firstHandleLogin(mobile, response.getUid(), response.getMainAccount(), response.getLoginToken(), response.getBusinessToken());
                    AccountManager.getInstance().handleLogin(loginStruct);
                    String nickName = null;
                    if (CollectionsUtil.isNotEmpty(response.getExtraData()) && response.getExtraData().containsKey("nickname")) {
                        nickName = response.getExtraData().get("nickname");
                    }
                    nickName = TextUtils.isEmpty(nickName) ? loginStruct.getUserName() : nickName;
                    AccountManager.getInstance().setUserName(nickName);
                    // After handleLogin only the user name is updated. The JWT and main account
                    // set by login are not written on this path.
                    emitter.onNext(loginStruct.getIsFirstLogin());
                    emitter.onComplete();
                } else {
                    // An IM failure carries just its code. A BAAS failure below also carries the
                    // server message.
                    emitter.onError(new AceException(firstCode));
                }
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<Boolean> codeLoginC(String mobile, String checkCode) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            BaasLoginRsp response = new BaasLoginRsp();
            MutableString message = new MutableString();
            // Uses the parameter-list form of checkcodeLogin. It sends the current device info
            // from AppCommonUtils instead of building a request object.
            int resultCode = BAASLoginClient.get().checkcodeLogin(mobile, checkCode, "1.2.1", AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance()), response, message, 10000, false);
            if (resultCode == 0) {
                LoginStruct loginStruct = new LoginStruct();
                int firstCode = IMLoginClient.get().uidTokenLogin(response.getUid(), response.getLoginToken(), "1.2.1", Constants.APP_TYPE, -1, AppCommonUtils.getGuardDevice(YbApplication.getInstance()), loginStruct, 10000, false);
                if (firstCode == 0) {
                    ServiceManager.getInstance().recycle();
                    AccountManager.getInstance().firstHandleLogin(mobile, response.getUid(), response.getMobile(), response.getLoginToken(), response.getBusinessToken());
                    AccountManager.getInstance().handleLogin(loginStruct);
                    // The name comes straight from loginStruct, with no extraData nickname lookup.
                    // The JWT and main account are then stored as in login.
                    AccountManager.getInstance().setUserName(loginStruct.getUserName());
                    AccountManager.getInstance().setJwt(response.getSsoToken());
                    AccountManager.getInstance().setMainAccount(response.getMainAccount());
                    emitter.onNext(loginStruct.getIsFirstLogin());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(firstCode));
                }
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> getCheckCode(String mobile) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString verifyCode = new MutableString();
            MutableString message = new MutableString();
            // Fills verifyCode with the code the server returns.
            int resultCode = BAASLoginClient.get().getCheckCode(mobile, "1.2.1", verifyCode, message, 10000, false);
            if (resultCode == 0) {
                // Emits that code itself. The other code-sending methods below emit an empty
                // string as a bare success signal.
                emitter.onNext(verifyCode.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }

        });
    }

    @Override
    public Observable<Boolean> wxLogin(Activity activity, String wxCode) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            BaasLoginRsp response = new BaasLoginRsp();
            MutableInteger code = new MutableInteger();
            MutableString message = new MutableString();
            // weChatLogin reports two results. Its return value says whether the call itself
            // worked, and the code out-parameter carries the server status that picks the branch
            // below.
            int resultCode = BAASLoginClient.get().weChatLogin(wxCode, "1.2.1", AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance()), response, code, message);
            if (resultCode == 0) {
                // Only status 200 leads to an emitted result. Status 502 starts the bind screen
                // and any other status is logged. Neither of those branches calls the emitter.
                if (code.get() == 502) {
                    // WeChat account not bound yet: open the bind screen with the returned openId
                    if (CollectionsUtil.isEmpty(response.getExtraData()) || !response.getExtraData().containsKey("openId")) {
                        Log.d("LoginManager", "wxLogin openId is null");
                        return;
                    }
                    // The bind screen is started from the caller's Activity with the openId taken
                    // from extraData and the value 1000.
                    WXBindActivity.startActivity(activity, response.getExtraData().get("openId"), 1000);
                } else if (code.get() == 200) {
                    LoginStruct loginStruct = new LoginStruct();
                    int firstCode = IMLoginClient.get().uidTokenLogin(response.getUid(), response.getLoginToken(), "1.2.1",
                            Constants.APP_TYPE, -1, AppCommonUtils.getGuardDevice(YbApplication.getInstance()), loginStruct, 10000, false);
                    if (firstCode == 0) {
                        ServiceManager.getInstance().recycle();
                        // For a WeChat login the main account, not a typed account name, is
                        // recorded as the account in firstHandleLogin.
                        AccountManager.getInstance().firstHandleLogin(response.getMainAccount(), response.getUid(), response.getMobile(), response.getLoginToken(), response.getBusinessToken());
                        AccountManager.getInstance().handleLogin(loginStruct);
                        String accountName = "";
                        if (CollectionsUtil.isNotEmpty(response.getExtraData()) && response.getExtraData().containsKey("nickname")) {
                            accountName = response.getExtraData().get("nickname");
                        }
                        String userName = TextUtils.isEmpty(accountName) ? loginStruct.getUserName() : accountName;
                        AccountManager.getInstance().setUserName(userName);
                        AccountManager.getInstance().setJwt(response.getSsoToken());
                        AccountManager.getInstance().setMainAccount(response.getMainAccount());
                        // Written through getCommonInstance, a different prefs instance from the
                        // getInstance used elsewhere in this class.
                        SharePrefsManager.getCommonInstance().putString("login_account", response.getMobile());
                        emitter.onNext(loginStruct.getIsFirstLogin());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(firstCode));
                    }
                } else {
                    Log.d("LoginManager", "code is " + code.get());
                }
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<Boolean> wxFirstLogin(String wxCode, String account, String checkCode) {

        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableInteger code = new MutableInteger();
            MutableString message = new MutableString();
            BaasLoginRsp rsp = new BaasLoginRsp();
            // Sends the WeChat code together with an account and check code in one call. After a
            // 200 status the IM step and the account writes match the 200 branch of wxLogin.
            int resultCode = BAASLoginClient.get().weChatFirstLogin(wxCode, account, checkCode, "1.2.1",
                    AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance()), rsp, code, message);
            if (resultCode == 0) {
                if (code.get() == 200) {
                    LoginStruct loginStruct = new LoginStruct();
                    int firstCode = IMLoginClient.get().uidTokenLogin(rsp.getUid(), rsp.getLoginToken(), "1.2.1",
                            Constants.APP_TYPE, -1, AppCommonUtils.getGuardDevice(YbApplication.getInstance()), loginStruct, 10000, false);
                    if (firstCode == 0) {
                        ServiceManager.getInstance().recycle();
                        AccountManager.getInstance().firstHandleLogin(rsp.getMainAccount(), rsp.getUid(), rsp.getMobile(), rsp.getLoginToken(), rsp.getBusinessToken());
                        AccountManager.getInstance().handleLogin(loginStruct);
                        String accountName = "";
                        if (CollectionsUtil.isNotEmpty(rsp.getExtraData()) && rsp.getExtraData().containsKey("nickname")) {
                            accountName = rsp.getExtraData().get("nickname");
                        }
                        String userName = TextUtils.isEmpty(accountName) ? loginStruct.getUserName() : accountName;
                        AccountManager.getInstance().setUserName(userName);
                        AccountManager.getInstance().setJwt(rsp.getSsoToken());
                        AccountManager.getInstance().setMainAccount(rsp.getMainAccount());
                        emitter.onNext(loginStruct.getIsFirstLogin());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(firstCode));
                    }
                } else {
                    emitter.onError(new AceException(resultCode, message.get()));
                }
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> getCheckCode(String mobile, int type) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString verifyCode = new MutableString();
            MutableString message = new MutableString();
            // This sendCheckCode overload takes only the mobile, type and message. Success
            // therefore has nothing to return, and an empty string is emitted as the signal.
            int resultCode = BAASLoginClient.get().sendCheckCode(mobile, type, message);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }

        });
    }

    @Override
    public Observable<String> getLZCheckCode(String mobile, int type) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // This overload additionally sends the current device info and the same trailing
            // arguments as the login calls.
            int resultCode = BAASLoginClient.get().sendCheckCode(mobile, type, AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance()), message, 10000, false);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> getLZLoginCode(String mobile) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // Requests a login code with the current device info. Success again emits an empty
            // string.
            int resultCode = BAASLoginClient.get().getLZCheckCode(mobile, AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance())
                    , message, 10000, false);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> getRegisterCode(String mobile) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // Requests a registration code. The server message becomes the error text on failure.
            int resultCode = BAASLoginClient.get().getRegisterCode(mobile, "1.2.1", message, 10000, false);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public void refreshJwt() {
        // Re-verify the SSO token at most once a day; an invalid token logs the user out
        long last = SharePrefsManager.getInstance().getLong("jwt_timestamp", 0);
        // now is captured before the async verify starts, so a successful check stores the time of
        // the request, not of the reply.
        final long now = AccountManager.getInstance().getNowTime();
        // 24 * 3600 * 1000 is 86,400,000. With no stored timestamp, last defaults to 0, so the
        // first call verifies whenever now exceeds that value.
        if (now - last > 24 * 3600 * 1000) {
            String jwt = AccountManager.getInstance().getJwt();
            // An empty JWT returns before anything is stored, so every later call passes the time
            // test again and rechecks.
            if (TextUtils.isEmpty(jwt)) {
                return;
            }
            HWIAMLoginCenterClient.get().async_verify(jwt, new VerifyCallback() {
                @Override
                protected void process(int i, boolean b) {
                    // A nonzero i ends the callback without logout or timestamp, so the next
                    // refreshJwt call verifies again.
                    if (i == 0) {
                        if (b) {
                            // Only a confirmed-valid token pushes the timestamp forward. This
                            // starts a new one-day window measured from the request time.
                            SharePrefsManager.getInstance().putLong("jwt_timestamp", now);
                        } else {
                            // An invalid token clears the session through logout(false). It then
                            // posts an EventLogout carrying a fixed message for EventBus
                            // subscribers.
                            AccountManager.getInstance().logout(false);
                            EventLogout logout = new EventLogout();
                            logout.errorMsg = "统一认证已过期，请重新登录";
                            EventBus.getDefault().post(logout);
                        }
                    }
                }
            });
        }
    }

    @Override
    public Observable<String> getHwTicket() {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            BaasTokenExchangeReq request = new BaasTokenExchangeReq();
            // Reads the JWT that login, codeLoginC and the WeChat paths store through setJwt.
            request.setSsoToken(AccountManager.getInstance().getJwt());
            request.setDeviceId(CommonUtils.getImei(YbApplication.getInstance()));
            request.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
            request.setOs("android");
            request.setAppVersion("1.2.1");
            MutableString outAuthToken = new MutableString();
            // Only the return code is checked. On success the ticket written into outAuthToken is
            // emitted, and a failure carries just the code.
            int resultCode = BAASLoginClient.get().getThirdTicket(request, outAuthToken);
            if (resultCode == 0) {
                emitter.onNext(outAuthToken.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode));
            }
        });
    }

    @Override
    public void getConfirmToken(String uuid, String deviceInfo, final ApiCallback<String> callback) {
        // Sends the scanned two-dimension-code uuid with the device info. The returned string s is
        // delivered only when FrameworkUtils.handleLoginCode accepts i. Delivery is posted to the
        // Freeza handler rather than made inside process.
        IMLoginClient.get().async_scanTwoDimensionCode(uuid, deviceInfo, new ScanTwoDimensionCodeCallback() {
            @Override
            protected void process(int i, final String s) {
                if (FrameworkUtils.handleLoginCode(i, callback)) {
                    Freeza.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // callback may be null. The check guards only the success delivery
                            // posted here.
                            if (callback != null) {
                                callback.onDataReceived(s);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void confirmNetLogin(String uuid, String token, final ApiCallback<Void> callback) {
        // Confirms the scanned code with the given token and the app type. The client returns only
        // a code, so success delivers null.
        IMLoginClient.get().async_twoDimensionCodeConfirm(uuid, token, Constants.APP_TYPE, new TwoDimensionCodeConfirmCallback() {
            @Override
            protected void process(int i) {
                if (FrameworkUtils.handleLoginCode(i, callback)) {
                    Freeza.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public Observable<Void> confirmWebLogin(boolean isAllow) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            // A Void stream carries no item: the server's answer is the completion, or the error
            // with its code.
            int resultCode = WebStatusClient.get().confirmWebLogin(AccountUtils.getInstance().getLoginId(), isAllow);
            if (resultCode == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode));
            }
        });
    }

    @Override
    public void getGuardDevice(final ApiCallback<ArrayList<GuardDevice>> callback) {
        // Lists guard devices for the app type. The ArrayList from the client is handed to the
        // callback as received, through the same handleLoginCode gate and Freeza handler.
        IMLoginClient.get().async_getGuardDevice(Constants.APP_TYPE, new GetGuardDeviceCallback() {
            @Override
            protected void process(int i, final ArrayList<GuardDevice> s) {
                if (FrameworkUtils.handleLoginCode(i, callback)) {
                    Freeza.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(s);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void deleteGuardDevice(String deviceid, final ApiCallback<Void> callback) {
        // Removes one guard device by id for the app type. Success delivers null because the call
        // returns only a code.
        IMLoginClient.get().async_delGuardDevice(Constants.APP_TYPE, deviceid, new DelGuardDeviceCallback() {
            @Override
            protected void process(int i) {
                if (FrameworkUtils.handleLoginCode(i, callback)) {
                    Freeza.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getWebLogin() {
        // Refreshes the cached web status. When i is 0, the web session is marked logged in and b
        // is stored as the notify flag. Any other i marks it logged out and leaves the stored
        // notify flag as it was.
        WebStatusClient.get().async_getNotify(new GetNotifyCallback() {
            @Override
            protected void process(int i, boolean b) {
                EventWebLogin eventWebLogin = new EventWebLogin();
                if (i == 0) {
                    eventWebLogin.isLogin = true;
                    SharePrefsManager.getInstance().putBoolean("webstatus_islogin", true);
                    SharePrefsManager.getInstance().putBoolean("webstatus_isnotify", b);
                } else {
                    eventWebLogin.isLogin = false;
                    SharePrefsManager.getInstance().putBoolean("webstatus_islogin", false);
                }
                // Posted in both cases, directly from process without a handler, so subscribers
                // learn the result whatever i was.
                EventBus.getDefault().post(eventWebLogin);
            }
        });
    }

    @Override
    public void kickoutWebLogin(final ApiCallback<Void> callback) {
        WebStatusClient.get().async_kickOut(new KickOutCallback() {
            @Override
            protected void process(int i) {
                if (FrameworkUtils.handleLoginCode(i, callback)) {
                    // The cached flag is cleared and a logged-out event posted through
                    // Handlers.postMain before the callback runs. isWebLogin therefore already
                    // returns false inside the callback.
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            EventWebLogin eventWebLogin = new EventWebLogin();
                            eventWebLogin.isLogin = false;
                            SharePrefsManager.getInstance().putBoolean("webstatus_islogin", false);
                            EventBus.getDefault().post(eventWebLogin);
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isWebNotify() {
        // Reads only the cached flag, with no server call. It returns false until getWebLogin or
        // setNotify has stored a value.
        return SharePrefsManager.getInstance().getBoolean("webstatus_isnotify", false);
    }

    @Override
    public boolean isWebLogin() {
        // Cached flag written by getWebLogin and kickoutWebLogin. It returns false before either
        // has run.
        return SharePrefsManager.getInstance().getBoolean("webstatus_islogin", false);
    }

    @Override
    public void setNotify(boolean isNotify, final ApiCallback<Void> callback) {
        WebStatusClient.get().async_setNotify(isNotify, new SetNotifyCallback() {
            @Override
            protected void process(int i) {
                if (FrameworkUtils.handleLoginCode(i, callback)) {
                    // The flag is cached only after handleLoginCode accepts i, and before the
                    // callback is posted. A rejected request leaves isWebNotify at its previous
                    // value.
                    SharePrefsManager.getInstance().putBoolean("webstatus_isnotify", isNotify);
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getLeftSms(ApiCallback<Pair<Integer, Integer>> callback) {
        AccountLeftClient.get().async_getUserLeftCount(new GetUserLeftCountCallback() {
            @Override
            protected void process(int __retcode, int leftDurationCount, int leftSMSCount) {
                // The Runnable is posted whatever the return code, but it calls back only when
                // __retcode is 0, so a failure never reaches the callback. The Pair holds the
                // duration count first and the SMS count second.
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (__retcode == 0) {
                            callback.onDataReceived(new Pair<>(leftDurationCount, leftSMSCount));
                        }
                    }
                });
            }
        });
    }

    @Override
    public Completable firstSelectOrg(long orgId) {
        // Runs on TransformUtils' task scheduler. It completes as soon as setUidOrg returns,
        // without reading any result from it.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (!isThereInternetConnection(emitter)) {
                    return;
                }
                UserStorageCenterClient.get().setUidOrg(orgId);
                emitter.onComplete();
            }
        }).subscribeOn(TransformUtils.getTaskScheduler());
    }

    @Override
    public Observable<Object> getAuthCode(String mobile, int type, int subType) {
        // The cast fixes the lambda's type to Object. Success emits a fresh Object as a signal.
        // compose(TransformUtils.schedule()) applies the scheduling, so callers need not pick
        // threads as they must for the BAAS methods.
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            EntAdminResult result = new EntAdminResult();
            int code = EntSrvClient.get().sendAuthCode(mobile, type, subType, result);
            if (code != 0) {
                emitter.onError(new AceException(code, result.getMessage()));
            } else {
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).compose(TransformUtils.schedule());

    }

    @Override
    public Observable cancelUser(String mobile, String authCode) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                if (!isThereInternetConnection(emitter)) {
                    return;
                }
                EntAdminResult result = new EntAdminResult();
                // EntSrvClient returns a code and fills EntAdminResult. Its message becomes the
                // error text on any nonzero code.
                int code = EntSrvClient.get().cancelUser(mobile, authCode, result);
                if (code != 0) {
                    emitter.onError(new AceException(code, result.getMessage()));
                } else {
                    emitter.onNext(new Object());
                    emitter.onComplete();
                }
            }
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Observable replaceMobile(String oldMobile, String newMobile, String checkCode) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            EntAdminResult result = new EntAdminResult();
            // Same result handling as cancelUser: a nonzero code carries EntAdminResult's message,
            // and success emits a placeholder Object.
            int code = EntSrvClient.get().replaceMobile(oldMobile, newMobile, checkCode, result);
            if (code != 0) {
                emitter.onError(new AceException(code, result.getMessage()));
            } else {
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Observable transferData(String sourceMobile, String targetMobile, String checkCode) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            EntAdminResult result = new EntAdminResult();
            // Calls migrationMobile with source, target and check code in parameter order. The
            // error text again comes from EntAdminResult.
            int code = EntSrvClient.get().migrationMobile(sourceMobile, targetMobile, checkCode, result);
            if (code != 0) {
                emitter.onError(new AceException(code, result.getMessage()));
            } else {
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Observable checkPassword(String password) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            // Checks the password against the current AccountManager user id. Every nonzero code
            // gets the same fixed message instead of one from the server.
            int code = EntSrvClient.get().verifyPasswd(AccountManager.getInstance().getUserId(), password);
            if (code != 0) {
                emitter.onError(new AceException(code, "密码错误 请重试"));
            } else {
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).compose(TransformUtils.schedule());
    }

    @Override
    public Completable verifyCheckCode(String mobile, String checkCode, com.belrebex.protocol.baaslogin.GuardDevice guardDevice) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            // The 0 and the timeout are passed as they stand; a failure carries the server's code
            // (303 wrong code, 304 expired), which the screen turns into its message.
            int code = BAASLoginClient.get().verifyLoginCheckCode(mobile, checkCode, guardDevice, 0, 10000, false);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        });
    }

    @Override
    public Completable register(String mobile, String nickName, String password, String checkCode) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // Sends mobile, password and check code, in that order, with the app version. A
            // failure keeps the server message.
            int code = BAASLoginClient.get().register(mobile, password, checkCode, "1.2.1", message, 10000, false);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, message.get()));
            }
        });
    }

    @Override
    public Completable register(String mobile, String name, String account, String checkCode, String password) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            // This overload builds a BaasRegisterReq carrying the account, name, mobile, check
            // code and password, plus the device id, the manufacturer_model string, the OS and the
            // app version.
            BaasRegisterReq request = new BaasRegisterReq();
            request.setAccount(account);
            request.setName(name);
            request.setMobile(mobile);
            request.setCheckCode(checkCode);
            request.setPassword(password);
            request.setDeviceId(CommonUtils.getImei(YbApplication.getInstance()));
            request.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
            request.setOs("android");
            request.setAppVersion("1.2.1");
            MutableString message = new MutableString();
            int code = BAASLoginClient.get().registerAccount(request, message, 10000, false);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, message.get()));
            }
        });
    }

    @Override
    public Completable resetPassword(String mobile, String checkCode, String password) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // The client takes mobile, password and then check code, which differs from this
            // method's parameter order of mobile, check code and password.
            int code = BAASLoginClient.get().resetPassword(mobile, password, checkCode, message, 10000, false);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, message.get()));
            }
        });
    }

    @Override
    public Completable modifyPassword(String oldPassword, String newPassword) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // The client call receives only the two passwords and no user id.
            int code = BAASLoginClient.get().updatePassword(oldPassword, newPassword, message, 10000, false);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code, message.get()));
            }
        });
    }

    @Override
    public Observable<String> verifyLZCheckCode(String mobile, String code) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // Verifies a check code with the current device info. Success emits an empty string.
            int resultCode = BAASLoginClient.get().verifyCheckCode(mobile, code, AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance())
                    , message, 10000, false);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> modifyLZMobile(String mobile, String code, String deviceInfo) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // Sends the caller's deviceInfo and the current device's info as two separate
            // arguments.
            int resultCode = BAASLoginClient.get().updateMobileNew(mobile, code, deviceInfo
                    , AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance()), message);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> modifyLZAccount(String account, String newAccount) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // Only the old and new account and the message are passed. An empty string signals
            // success.
            int resultCode = BAASLoginClient.get().updateAccount(account, newAccount, message);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> modifyLZNickname(String account, String nickname) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            // Updates the nickname for the given account. Success emits an empty string.
            int resultCode = BAASLoginClient.get().updateNickName(account, nickname, message);
            if (resultCode == 0) {
                emitter.onNext("");
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<LZUserStatus> checkLZUserState(String account) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            LZUserStatus lzUserStatus = new LZUserStatus();
            int resultCode = BAASLoginClient.get().checkLZUserStatus(account, AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance())
                    , lzUserStatus, message, 10000, false);
            if (resultCode == 0) {
                // Emits the LZUserStatus object that checkLZUserStatus filled in.
                emitter.onNext(lzUserStatus);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<Boolean> checkLZUpdateAccount(String mobile) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString message = new MutableString();
            MutableInteger flag = new MutableInteger();
            int resultCode = BAASLoginClient.get().updateAccountOrNo(mobile, AppCommonUtils.getCurrentDeviceInfo(YbApplication.getInstance())
                    , flag, message);
            if (resultCode == 0) {
                // Only a flag of exactly 1 yields true. 0, 2 or any other value yields false.
                emitter.onNext(flag.get() == 1);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, message.get()));
            }
        });
    }

    @Override
    public Observable<String> authenticationID(String... params) {
        return Observable.create(emitter -> {
            // At least five strings are required, and they are passed by position to authOfPerson.
            // Any beyond the fifth are ignored. The count is checked before connectivity, so a
            // short list fails even offline.
            if (params.length < 5) {
                emitter.onError(new AceException("入参错误"));
                return;
            }
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString result = new MutableString();
            int resultCode = BAASLoginClient.get().authOfPerson(params[0], params[1], params[2], params[3], params[4], result);
            if (resultCode == 0) {
                // A null result becomes an empty string, because RxJava 2 rejects null items in
                // onNext.
                if (result.get() != null) {
                    emitter.onNext(result.get());
                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();
            } else {
                // On failure the same result string serves as the error message.
                emitter.onError(new AceException(resultCode, result.get()));
            }
        });

    }

    @Override
    public Observable<AuthOfPersonFaceRespDTO> doAuthByFace(AuthOfPersonFaceReqDTO reqDTO) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            AuthOfPersonFaceRespDTO result = new AuthOfPersonFaceRespDTO();
            // Sends the request DTO and emits the response DTO the client filled. A failure
            // carries only the code.
            int resultCode = BAASLoginClient.get().doAuthByFace(reqDTO, result);
            if (resultCode == 0) {
                emitter.onNext(result);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode));
            }
        });

    }

    @Override
    public Observable<String> faceAuthOfPerson(String faceData) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString result = new MutableString();
            // Same null-to-empty handling as authenticationID. A failure uses the result string as
            // its message.
            int resultCode = BAASLoginClient.get().faceAuthOfPerson(faceData, result);
            if (resultCode == 0) {
                if (result.get() != null) {
                    emitter.onNext(result.get());
                } else {
                    emitter.onNext("");
                }
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, result.get()));
            }
        });

    }

    @Override
    public Observable<Boolean> logOut(String jwt) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) {
                return;
            }
            MutableString result = new MutableString();
            // Only the server call is made. No AccountManager or prefs state is cleared here,
            // unlike the logout in refreshJwt.
            int resultCode = BAASLoginClient.get().logOut(jwt, result);
            if (resultCode == 0) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(resultCode, result.get()));
            }
        });
    }
}
