package com.belrebex.core.db;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.GroupMessageDao;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored messages of group conversations, by message id.
 */
public class DbGroupMessageManager {

    /** The stored message, or null. */
    public MessageVo query(long mid) {
        GroupMessageDao dao = dao();
        if (dao == null) {
            return null;
        }
        List<GroupMessage> list = dao.queryBuilder().where(GroupMessageDao.Properties.Mid.eq(mid)).limit(1).list();
        return list.isEmpty() ? null : toVo(list.get(0));
    }

    /** The stored messages from specially followed members that are not deleted, newest first. */
    public List<MessageVo> querySpecial() {
        List<MessageVo> result = new ArrayList<>();
        GroupMessageDao dao = dao();
        if (dao == null) {
            return result;
        }
        for (GroupMessage entity : dao.queryBuilder()
                .where(GroupMessageDao.Properties.Special.eq(true), GroupMessageDao.Properties.IsDelete.eq(false))
                .orderDesc(GroupMessageDao.Properties.SendTime).list()) {
            result.add(toVo(entity));
        }
        return result;
    }

    private GroupMessageDao dao() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        return session == null ? null : session.getGroupMessageDao();
    }

    private static MessageVo toVo(GroupMessage entity) {
        MessageVo vo = new MessageVo();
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
