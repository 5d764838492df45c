/*
 * Reads and writes one-to-one chat messages through the greenDAO SingleMessageDao, matching rows
 * by the message id (mid) rather than by the row's primary key. Each method first fetches the DAO
 * from the shared DatabaseManager session. When no session is open, a method does nothing, or
 * returns null or an empty list. Rows become MessageVo objects through toVo, and refresh copies a
 * MessageVo back into a row.
 */
package com.belrebex.core.db;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.db.generator.SingleMessageDao;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored messages of one-to-one conversations, by message id.
 */
public class DbSingleMessageManager {

    /** The stored message, or null. */
    public MessageVo query(long mid) {
        SingleMessageDao dao = dao();
        if (dao == null) {
            return null;
        }
        // limit(1) keeps only the first matching row if more than one row shares the mid.
        List<SingleMessage> list = dao.queryBuilder().where(SingleMessageDao.Properties.Mid.eq(mid)).limit(1).list();
        return list.isEmpty() ? null : toVo(list.get(0));
    }

    /** Stores the message, replacing the stored one with its id. */
    public void refresh(MessageVo vo) {
        SingleMessageDao dao = dao();
        if (dao == null || vo == null) {
            return;
        }
        List<SingleMessage> list = dao.queryBuilder().where(SingleMessageDao.Properties.Mid.eq(vo.messageId)).limit(1).list();
        // Reusing the found row's primary key makes insertOrReplace overwrite that row; when no
        // row has this mid the key is null and a new row is inserted.
        SingleMessage entity = new SingleMessage(list.isEmpty() ? null : list.get(0).getId(), vo.messageId, vo.cid,
                vo.sendId, vo.name, vo.content, vo.extData, vo.type, vo.sendTime, vo.status, vo.unreadCount,
                vo.isBida, vo.isNeedBack, vo.isMsmSend, vo.isDelete, vo.isEnc);
        dao.insertOrReplace(entity);
    }

    /** The stored messages of the conversation, in the order they were sent. */
    public List<MessageVo> query(String cid) {
        List<MessageVo> result = new ArrayList<>();
        SingleMessageDao dao = dao();
        if (dao == null) {
            return result;
        }
        // Ties in sendTime are broken by mid, so messages sent at the same instant still come back
        // in a stable order.
        for (SingleMessage entity : dao.queryBuilder().where(SingleMessageDao.Properties.Cid.eq(cid))
                .orderAsc(SingleMessageDao.Properties.SendTime, SingleMessageDao.Properties.Mid).list()) {
            result.add(toVo(entity));
        }
        return result;
    }

    /** Forgets the stored message (deleted from this device's chat); mid 0: all of them. */
    public void delete(long mid) {
        SingleMessageDao dao = dao();
        // Zero is the wipe-all signal, so a message stored with mid 0 cannot be deleted on its own
        // through this method.
        if (dao != null && mid == 0) {
            dao.deleteAll();
        } else if (dao != null) {
            // Deletes by query without detaching the session's cached entities, so objects already
            // loaded through this DAO may remain in memory.
            dao.queryBuilder().where(SingleMessageDao.Properties.Mid.eq(mid)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private SingleMessageDao dao() {
        // The session is looked up on every call rather than kept in a field.
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        return session == null ? null : session.getSingleMessageDao();
    }

    private static MessageVo toVo(SingleMessage entity) {
        // getMessageVo builds the MessageVo for the message type from content and extra data; the
        // assignments below then set every field from the row, content and extData included.
        MessageVo vo = MessageVo.getMessageVo(entity.getType(), entity.getContent(), entity.getExtData());
        vo.messageId = entity.getMid();
        vo.cid = entity.getCid();
        vo.sendId = entity.getSendId();
        vo.name = entity.getName();
        vo.content = entity.getContent();
        vo.extData = entity.getExtData();
        vo.type = entity.getType();
        vo.sendTime = entity.getSendTime();
        vo.status = entity.getStatus();
        vo.unreadCount = entity.getUnreadCount();
        vo.isBida = entity.getIsBida();
        vo.isNeedBack = entity.getIsNeedBack();
        vo.isMsmSend = entity.getIsMsmSend();
        vo.isDelete = entity.getIsDelete();
        vo.isEnc = entity.getIsEnc();
        return vo;
    }
}
