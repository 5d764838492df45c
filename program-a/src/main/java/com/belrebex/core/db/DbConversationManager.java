/*
 * Keeps the conversation list in the conversation table, one row per cid. refresh finds the row of
 * the cid and writes the new state under that row's id, query rebuilds conversation objects from
 * all rows, and delete drops one cid or the whole table. The last message is stored as JSON text,
 * written with Jsons.toJson in refresh and read back as a MessageVo in query. Without a database
 * session every method returns at once, and query returns an empty list.
 */
package com.belrebex.core.db;

import com.belrebex.base.core.db.generator.Conversation;
import com.belrebex.base.core.db.generator.ConversationDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.component.util.Jsons;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored conversations of the message tab, by cid; the last message is kept as JSON.
 */
public class DbConversationManager {

    /** Stores the conversation, replacing the stored one with its cid. */
    public void refresh(ConversationImpl impl) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null || impl == null) {
            return;
        }
        ConversationDao dao = session.getConversationDao();
        // Only the stored row's id is needed here. Reusing it makes insertOrReplace overwrite that
        // row. With no stored row the id stays null and a new row is inserted, so a cid keeps one
        // row.
        List<Conversation> list = dao.queryBuilder().where(ConversationDao.Properties.Cid.eq(impl.getCid())).limit(1).list();
        // A null last message is stored as a null column, and query turns that back into null
        // instead of parsing it.
        Conversation entity = new Conversation(list.isEmpty() ? null : list.get(0).getId(), impl.getCid(),
                impl.getName(), impl.getConversationType(), impl.getUnreadCount(),
                impl.getLastMessage() == null ? null : Jsons.toJson(impl.getLastMessage()),
                impl.getLastModifyTime(), impl.isTop(), impl.isNotification());
        dao.insertOrReplace(entity);
    }

    /** The stored conversations. */
    public List<ConversationImpl> query() {
        List<ConversationImpl> result = new ArrayList<>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return result;
        }
        // loadAll applies no ordering, so the list comes back in whatever order the table yields.
        for (Conversation entity : session.getConversationDao().loadAll()) {
            ConversationImpl impl = new ConversationImpl(entity.getCid(), entity.getConversationType());
            impl.setName(entity.getName());
            impl.setUnreadCount(entity.getUnreadCount());
            impl.setLastMessage(entity.getLastMessage() == null ? null : Jsons.fromJson(entity.getLastMessage(), MessageVo.class));
            impl.setLastModifyTime(entity.getLastModifyTime());
            impl.setTop(entity.getIsTop());
            impl.setNotification(entity.getIsNotification());
            result.add(impl);
        }
        return result;
    }

    /** Removes the stored conversation with this cid, or all of them when cid is null. */
    public void delete(String cid) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        // A null cid empties the table. Any other value deletes only that cid's rows, and an
        // unknown cid deletes nothing.
        if (cid == null) {
            session.getConversationDao().deleteAll();
            return;
        }
        session.getConversationDao().queryBuilder().where(ConversationDao.Properties.Cid.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
