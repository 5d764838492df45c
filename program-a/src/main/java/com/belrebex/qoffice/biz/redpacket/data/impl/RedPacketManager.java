package com.belrebex.qoffice.biz.redpacket.data.impl;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.redpacket.data.IRedPacketManager;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The SMS codes of the red-packet account go through the login service's codes for the account's
 * phone; the bound Alipay account is kept in the preferences.
 */
public class RedPacketManager implements IRedPacketManager {

    private static final String KEY_ALI_ACCOUNT = "red_packet_ali_account";

    @Override
    public Completable sendSms(int type, String scene) {
        return ServiceManager.getInstance().getLoginManager()
                .getLZCheckCode(AccountManager.getInstance().getPhone(), type).ignoreElements();
    }

    @Override
    public Completable verifySmsCode(String code, String scene) {
        return ServiceManager.getInstance().getLoginManager()
                .verifyLZCheckCode(AccountManager.getInstance().getPhone(), code).ignoreElements();
    }

    @Override
    public Completable unbindAliAccount(String code) {
        return verifySmsCode(code, "unbindAccount")
                .doOnComplete(() -> SharePrefsManager.getCommonInstance().putString(KEY_ALI_ACCOUNT, ""));
    }

    /**
     * Opening a red packet is the red-packet server's to do, and the program has no client for it:
     * the call fails, so the dialog shows the error.
     */
    @Override
    public Observable<SubRedPacketDetailVO> openRedPacket(String packetId, double x, double y) {
        return Observable.error(new AceException(-1, "red packet service missing"));
    }
}
