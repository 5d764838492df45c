package com.belrebex.qoffice.biz.redpacket.data;

import io.reactivex.Completable;

/**
 * Red-packet account operations: the SMS check before an Alipay account is bound or unbound.
 */
public interface IRedPacketManager {

    /** Sends an SMS code to the account's phone for the given scene ("bindAccount", "unbindAccount"). */
    Completable sendSms(int type, String scene);

    /** Checks the SMS code for the scene. */
    Completable verifySmsCode(String code, String scene);

    /** Checks the SMS code and unbinds the Alipay account. */
    Completable unbindAliAccount(String code);
}
