package com.belrebex.qoffice.biz.announcement.data;

import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.announcement.Announcement;
import com.belrebex.protocol.announcement.AnnouncementClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The announcements of the user's organisations, from the Announcement service. The entries of
 * one run are kept by id, so one marked read stays read when the list is loaded again.
 */
public class AnnouncementManager {

    private final Map<String, OrgAnnouEntity> mEntities = new HashMap<>();

    /** The announcements of the organisation, newest first (on the main thread). */
    public Observable<List<OrgAnnouEntity>> getAnnounceData(long orgId) {
        return getAnnouceFromNet(orgId);
    }

    /** Asks the server again (after publishing). */
    public Observable<List<OrgAnnouEntity>> getAnnouceFromNet(long orgId) {
        return Observable.fromCallable(() -> {
            ArrayList<Announcement> list = new ArrayList<>();
            int code = AnnouncementClient.get().getAnnouncements(orgId, list);
            if (code != 0) {
                throw new AceException(code);
            }
            List<OrgAnnouEntity> entities = new ArrayList<>();
            synchronized (mEntities) {
                for (Announcement a : list) {
                    OrgAnnouEntity entity = mEntities.get(a.getAnnouId());
                    if (entity == null) {
                        entity = new OrgAnnouEntity();
                        entity.setAnnouId(a.getAnnouId());
                        mEntities.put(a.getAnnouId(), entity);
                    }
                    entity.setOrgId(a.getOrgId());
                    entity.setTitle(a.getTitle());
                    entity.setContent(a.getContent());
                    entity.setCreateTime(a.getCreateTime());
                    entity.setAction(a.getAction());
                    entities.add(entity);
                }
            }
            return entities;
        }).compose(TransformUtils.schedule());
    }

    /**
     * Publishes an announcement of the current organisation to the receivers (everyone when
     * null); emits the new announcement's id. The cover and attachments, already uploaded, and the
     * notify and watermark switches are not sent: the announcement the server takes has no field for them.
     */
    public Observable<Object> saveAnnounce(String title, String content, ArrayList<Long> uids, boolean notify,
                                           boolean water, String coverUrl, ArrayList<AttachmentVO> attachments) {
        return Observable.<Object>fromCallable(() -> {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            Announcement a = new Announcement();
            a.setOrgId(orgId);
            a.setTitle(title == null ? "" : title);
            a.setContent(content == null ? "" : content);
            a.setPublisher(AccountManager.getInstance().getName() == null ? "" : AccountManager.getInstance().getName());
            ArrayList<String> receivers = new ArrayList<>();
            if (uids != null) {
                for (Long uid : uids) {
                    receivers.add(String.valueOf(uid));
                }
            }
            MutableString annouId = new MutableString();
            int code = AnnouncementClient.get().publish(orgId, a, receivers, annouId);
            if (code != 0) {
                throw new AceException(code);
            }
            return annouId.get();
        }).compose(TransformUtils.schedule());
    }

    /** Deletes it on the server; the screen has already taken it off its list. */
    public void delete(OrgAnnouEntity entity) {
        deleteAnnouncement(entity.getOrgId(), entity.getAnnouId()).subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    synchronized (mEntities) {
                        mEntities.remove(entity.getAnnouId());
                    }
                }, e -> {
                });
    }

    public Completable deleteAnnouncement(long orgId, String annouId) {
        return Completable.fromAction(() -> {
            int code = AnnouncementClient.get().deleteAnnouncement(orgId, annouId);
            if (code != 0) {
                throw new AceException(code);
            }
        });
    }
}
