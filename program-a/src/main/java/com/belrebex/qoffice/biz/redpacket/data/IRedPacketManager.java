package com.belrebex.qoffice.biz.redpacket.data;

import com.belrebex.protocol.redpacketstruct.RedPacketCheckInfo;
import com.belrebex.qoffice.biz.redpacket.model.RedPacketDetailVO;
import com.belrebex.qoffice.biz.redpacket.model.SubRedPacketDetailVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * Red-packet account operations: the SMS check before an Alipay account is bound or unbound; sending,
 * checking and opening a red packet, its details and the user's records.
 */
public interface IRedPacketManager {

    /** Sends an SMS code to the account's phone for the given scene ("bindAccount", "unbindAccount"). */
    Completable sendSms(int type, String scene);

    /** Checks the SMS code for the scene; for "bindAccount" the account is bound with it. */
    Completable verifySmsCode(String code, String scene);

    /** Checks the SMS code and unbinds the Alipay account. */
    Completable unbindAliAccount(String code);

    /** Opens the red packet at the user's position (latitude x, longitude y; 0 when unknown). */
    Observable<SubRedPacketDetailVO> openRedPacket(String packetId, double x, double y);

    /** Sends a red packet of amount fen to one person; gives the packet's id. */
    Observable<String> sendSinglePacket(String uid, long amount, String title);

    /** Whether the user can open the packet, and who sent it. */
    Observable<RedPacketCheckInfo> checkRedPacket(String packetId);

    Observable<RedPacketDetailVO> getPacketDetail(String packetId);

    /** type 0: the packets sent to the user; 1: those the user sent. */
    Observable<List<RedPacketDetailVO>> getPacketRecords(int type);
}
