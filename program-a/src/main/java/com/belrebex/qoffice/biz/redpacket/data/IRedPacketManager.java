package com.belrebex.qoffice.biz.redpacket.data;

import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Red-packet account operations: the SMS check before an Alipay account is bound or unbound; opening a
 * red packet.
 */
public interface IRedPacketManager {

    /** Sends an SMS code to the account's phone for the given scene ("bindAccount", "unbindAccount"). */
    Completable sendSms(int type, String scene);

    /** Checks the SMS code for the scene. */
    Completable verifySmsCode(String code, String scene);

    /** Checks the SMS code and unbinds the Alipay account. */
    Completable unbindAliAccount(String code);

    /** Opens the red packet at the user's position (latitude x, longitude y; 0 when unknown). */
    Observable<SubRedPacketDetailVO> openRedPacket(String packetId, double x, double y);
}
