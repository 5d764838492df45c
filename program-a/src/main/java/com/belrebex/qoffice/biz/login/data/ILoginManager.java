/*
 * Declares the login and account-security operations: code, password, WeChat and device login,
 * registration, password changes, web-login control, guard devices, SMS codes, and the LZ account
 * and identity checks. Most calls return RxJava Observable or Completable streams, so results and
 * failures reach a caller only through a subscription; the rest report through an ApiCallback. A
 * Completable signals only completion or failure, while the Observable forms carry a value such as
 * a success flag or a code string.
 */
package com.belrebex.qoffice.biz.login.data;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.protocol.baaslogin.AuthOfPersonFaceReqDTO;
import com.belrebex.protocol.baaslogin.AuthOfPersonFaceRespDTO;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.protocol.imlogin.GuardDevice;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public interface ILoginManager {

    Observable<Boolean> codeLogin(String phone, String code);

    Observable<Boolean> codeLoginC(String phone, String code);

    Completable firstSelectOrg(long orgId);

    Observable<Boolean> wxLogin(Activity activity, String code);

    /**
     * Binds a WeChat code to an account checked by SMS code, then logs in.
     */
    Observable<Boolean> wxFirstLogin(String wxCode, String account, String checkCode);

    Completable register(String phone, String pwd, String invite, String name);

    /**
     * Same as the four-argument register, with an inviteCode added alongside invite.
     */
    Completable register(String phone, String pwd, String invite, String name, String inviteCode);

    Completable resetPassword(String phone, String pwd, String code);

    Completable modifyPassword(String oldPwd, String newPwd);

    Observable<Boolean> logOut(String pushToken);

    Observable<Object> checkPassword(String key);

    Observable<Object> cancelUser(String phone, String pwd);

    Observable<Void> confirmWebLogin(boolean confirm);

    /**
     * Takes the baaslogin GuardDevice type, whereas getGuardDevice returns the imlogin GuardDevice
     * of the same simple name, so one cannot be passed where the other is expected without
     * conversion.
     */
    Completable verifyCheckCode(String phone, String code, com.belrebex.protocol.baaslogin.GuardDevice guardDevices);

    void getWebLogin();

    boolean isWebNotify();

    boolean isWebLogin();

    void setNotify(boolean need, ApiCallback<Void> callback);

    void kickoutWebLogin(ApiCallback<Void> callback);

    void confirmNetLogin(String token, String name, ApiCallback<Void> callback);

    void getGuardDevice(ApiCallback<ArrayList<GuardDevice>> callback);

    void getConfirmToken(String key, String tag, ApiCallback<String> callback);

    void deleteGuardDevice(String id, ApiCallback<Void> callback);

    Observable<String> getCheckCode(String phone);

    Observable<String> getHwTicket();

    /**
     * Overload of getCheckCode(String) that also takes a sceneType int chosen by the caller.
     */
    Observable<String> getCheckCode(String mobile, int sceneType);

    Observable<Object> getAuthCode(String phone, int regionCode, int type);

    Observable<String> getRegisterCode(String phone);

    /**
     * The callback receives a pair of two integers rather than a single count.
     */
    void getLeftSms(ApiCallback<Pair<Integer, Integer>> callback);

    void refreshJwt();

    Observable<LZUserStatus> checkLZUserState(String phone);

    Observable<Boolean> checkLZUpdateAccount(String phone);

    Observable<String> getLZLoginCode(String phone);

    Observable<String> verifyLZCheckCode(String phone, String code);

    Observable<String> getLZCheckCode(String phone, int sceneType);

    Observable<String> modifyLZMobile(String newPhone, String code, String tag);

    Observable<String> modifyLZNickname(String nickname, String tag);

    Observable<Object> transferData(String phone, String suid, String tag);

    Observable<String> modifyLZAccount(String newPhone, String code);

    Observable<Object> replaceMobile(String phone, String code, String tag);

    /**
     * Takes its certification values as varargs, so any number of strings, including none, can be
     * passed.
     */
    Observable<String> authenticationID(String... certification);

    Observable<AuthOfPersonFaceRespDTO> doAuthByFace(AuthOfPersonFaceReqDTO reqDTO);

    Observable<String> faceAuthOfPerson(String tag);

    Observable<Boolean> deviceLogin();

    /**
     * Emits a TwoContainer pairing a Boolean with a String, instead of the plain Boolean that
     * codeLogin emits.
     */
    Observable<TwoContainer<Boolean, String>> login(String phone, String pwd);

}
