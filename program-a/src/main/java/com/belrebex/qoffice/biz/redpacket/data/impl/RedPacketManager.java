/*
 * Implements IRedPacketManager by wrapping blocking client calls in Rx sources (fromAction,
 * fromCallable), so no call runs until subscription and any exception it throws becomes an error.
 * JSON answers from the red-packet client are parsed with Jsons into the model classes. The bound
 * account string is kept in the common preferences under KEY_ALI_ACCOUNT: written by a successful
 * bind and set to "" after an unbind completes.
 */
package com.belrebex.qoffice.biz.redpacket.data.impl;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.protocol.redpacketstruct.RedPacketClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.redpacket.data.IRedPacketManager;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;
import com.belrebex.qoffice.common.ServiceManager;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * The SMS codes of the red-packet account go through the login service's codes for the account's
 * phone; binding and unbinding with a code go to the red-packet server, and the bound account is kept
 * in the preferences. Red packets are sent, checked, opened and listed by the red-packet server.
 */
public class RedPacketManager implements IRedPacketManager {

    /**
     * Preference key of the cached bound account.
     */
    private static final String KEY_ALI_ACCOUNT = "red_packet_ali_account";

    @Override
    public Completable sendSms(int type, String scene) {
        // Asks the login service for a code for the account's phone; ignoreElements drops its
        // value and keeps only completion or error.
        return ServiceManager.getInstance().getLoginManager()
                .getLZCheckCode(AccountManager.getInstance().getPhone(), type).ignoreElements();
    }

    @Override
    public Completable verifySmsCode(String code, String scene) {
        // Only the "bindAccount" scene binds; any other scene just verifies the code through the
        // login service.
        if ("bindAccount".equals(scene)) {
            // Stores the string bindAccount returns; if the bind throws, the Completable errors
            // and nothing is written.
            return Completable.fromAction(() -> SharePrefsManager.getCommonInstance()
                    .putString(KEY_ALI_ACCOUNT, RedPacketClient.get().bindAccount(code)));
        }
        return ServiceManager.getInstance().getLoginManager()
                .verifyLZCheckCode(AccountManager.getInstance().getPhone(), code).ignoreElements();
    }

    @Override
    public Completable unbindAliAccount(String code) {
        // doOnComplete clears the stored account only after unbindAccount returns normally, so a
        // failed unbind leaves it as it was.
        return Completable.fromAction(() -> RedPacketClient.get().unbindAccount(code))
                .doOnComplete(() -> SharePrefsManager.getCommonInstance().putString(KEY_ALI_ACCOUNT, ""));
    }

    @Override
    public Observable<SubRedPacketDetailVO> openRedPacket(String packetId, double x, double y) {
        // Coordinates go out as rounded millionths of a degree: 31.2304 becomes 31230400, and an
        // unknown 0 stays 0.
        return Observable.fromCallable(() -> Jsons.fromJson(RedPacketClient.get()
                .open(packetId, Math.round(x * 1e6), Math.round(y * 1e6)), SubRedPacketDetailVO.class));
    }

    @Override
    public Observable<String> sendSinglePacket(String uid, long amount, String title) {
        return Observable.fromCallable(() -> RedPacketClient.get().sendSingle(uid, amount, title));
    }

    @Override
    public Observable<RedPacketCheckInfo> checkRedPacket(String packetId) {
        return Observable.fromCallable(() -> RedPacketClient.get().check(packetId));
    }

    @Override
    public Observable<RedPacketDetailVO> getPacketDetail(String packetId) {
        return Observable.fromCallable(() -> Jsons.fromJson(RedPacketClient.get().detail(packetId), RedPacketDetailVO.class));
    }

    @Override
    public Observable<List<RedPacketDetailVO>> getPacketRecords(int type) {
        // The TypeToken subclass carries the full List<RedPacketDetailVO> type, which a plain
        // class literal cannot express for a generic list.
        return Observable.fromCallable(() -> Jsons.fromJson(RedPacketClient.get().records(type),
                new TypeToken<List<RedPacketDetailVO>>() {
                }));
    }
}
