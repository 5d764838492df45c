/*
 * Implements the agenda on ScheduleSrvClient. Each method builds a protocol object and runs a
 * blocking client call inside call(). check() turns any nonzero return code into an AceException,
 * and the result is then mapped to view models. The team is cached per organization in
 * SharePrefsManager under teamKey(), items read by getWorkbenchList are copied into the local
 * workbench table, and delete removes the local copy as well. getTeamDetailFromLocal and
 * getOrgMembers run synchronously on the calling thread without the server; every returned
 * Observable runs on the subscriber's thread and repeats the server call on each subscription.
 */
package com.belrebex.qoffice.biz.workbench.data.impl;

import android.text.TextUtils;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.core.eventbus.EventModifyTeam;
import com.belrebex.protocol.schedulesrv.ScheduleItem;
import com.belrebex.protocol.schedulesrv.ScheduleMember;
import com.belrebex.protocol.schedulesrv.ScheduleSrvClient;
import com.belrebex.protocol.schedulesrv.ScheduleTeam;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.router.model.MemberAble;
import com.belrebex.uban.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The agenda through ScheduleSrv. The team is kept in the user's preferences; the loaded items
 * are mirrored into the workbench table (read by mini-apps).
 */
public class TeamScheduleManagerImpl extends BaseManager implements TeamScheduleManager {

    /**
     * Prefix of the preferences key; teamKey() appends the organization id so each organization
     * keeps its own cached team.
     */
    private static final String KEY_TEAM_DETAIL = "team_schedule_detail";
    private final Gson mGson = new Gson();

    @Override
    public TeamMemberDetailVo getTeamDetailFromLocal() {
        // Returns whatever getTeamDetailsFromNet or saveTeam last stored for the current
        // organization, without touching the network.
        return SharePrefsManager.getInstance().getBean(teamKey(), TeamMemberDetailVo.class);
    }

    /**
     * For an organization id of 42 this gives team_schedule_detail42, so switching organization
     * switches which cached team is read and written.
     */
    private static String teamKey() {
        return KEY_TEAM_DETAIL + AccountManager.getInstance().getCurrentOrgId();
    }

    @Override
    public void getTeamDetailsFromNet() {
        // Fire-and-forget: it subscribes itself on the io scheduler, so the cache write and the
        // EventGetTeamDetail post both happen off the main thread.
        call(() -> {
            ScheduleTeam team = new ScheduleTeam();
            check(ScheduleSrvClient.get().getTeam(AccountManager.getInstance().getCurrentOrgId(), team));
            return team;
        }).subscribeOn(Schedulers.io()).subscribe(team -> {
            // A team id of 0 from the server means the organization has no team, so the cached
            // entry is removed rather than left stale.
            if (team.getTeamId() == 0) {
                SharePrefsManager.getInstance().remove(teamKey());
            } else {
                TeamMemberDetailVo vo = new TeamMemberDetailVo();
                vo.setTeamId(team.getTeamId());
                vo.setTeamName(team.getTeamName());
                List<MemberVo> members = new ArrayList<>();
                // Only uid and name are kept for each member; the other ScheduleMember fields are
                // not cached.
                for (ScheduleMember m : team.getMembers()) {
                    MemberVo member = new MemberVo();
                    member.setUid(m.getUid());
                    member.setName(m.getName());
                    members.add(member);
                }
                vo.setMembers(members);
                SharePrefsManager.getInstance().setBean(teamKey(), vo);
            }
            // Posted after the cache is updated, so listeners that then call
            // getTeamDetailFromLocal see the new value; the error branch posts the same event with
            // the cache untouched, so listeners are told in both cases.
            EventBus.getDefault().post(new EventGetTeamDetail());
        }, e -> EventBus.getDefault().post(new EventGetTeamDetail()));
    }

    @Override
    public Observable<Long> saveTeam(TeamMemberDetailVo vo) {
        // A teamId of 0 in vo asks the server to create a team; the id the server returns is
        // written back into vo before caching, so the caller's object and the cache both carry the
        // real id.
        return call(() -> {
            ScheduleTeam team = new ScheduleTeam();
            team.setTeamId(vo.getTeamId());
            team.setTeamName(vo.getTeamName());
            team.setMembers(toMembers(vo.getMembers()));
            MutableLong teamId = new MutableLong();
            check(ScheduleSrvClient.get().saveTeam(AccountManager.getInstance().getCurrentOrgId(), team, teamId));
            vo.setTeamId(teamId.get());
            SharePrefsManager.getInstance().setBean(teamKey(), vo);
            // Reached only after check passes; on failure check throws first, so neither the cache
            // nor the event is touched.
            EventBus.getDefault().post(new EventModifyTeam());
            return teamId.get();
        });
    }

    @Override
    public Observable<List<WorkbenchDetailVo>> getWorkbenchList(int type, long start, long end, List<String> uids) {
        return call(() -> {
            ArrayList<ScheduleItem> items = new ArrayList<>();
            check(ScheduleSrvClient.get().getItemList(AccountManager.getInstance().getCurrentOrgId(), type, start, end,
                    uids == null ? null : new ArrayList<>(uids), items));
            // One pass builds two outputs: view models for the caller and WorkbenchEntity rows for
            // the local table.
            List<WorkbenchDetailVo> list = new ArrayList<>();
            List<WorkbenchEntity> entities = new ArrayList<>();
            for (ScheduleItem item : items) {
                WorkbenchDetailVo vo = new WorkbenchDetailVo();
                vo.setId(item.getId());
                vo.setType(item.getType());
                vo.setTitle(item.getContent());
                vo.setFromUser(item.getCreatorName());
                vo.setBeginTime(item.getBeginTime());
                vo.setEndTime(item.getEndTime());
                vo.setStatus(item.getStatus());
                vo.setCreator(item.getCreator());
                // Member names become one comma-joined string, e.g. members n1 and n2 give n1,n2;
                // an item without members gives an empty string.
                List<String> names = new ArrayList<>();
                if (item.getMembers() != null) {
                    for (ScheduleMember m : item.getMembers()) {
                        names.add(m.getName());
                    }
                }
                vo.setTeamJoiners(TextUtils.join(",", names));
                list.add(vo);
                entities.add(new WorkbenchEntity(item.getId(), item.getType(), item.getContent(), item.getCreatorName(),
                        vo.getTeamJoiners(), item.getBeginTime(), item.getBeginTime(), item.getEndTime()));
            }
            // The table write is skipped when there is no database session or the server returned
            // no items; insertOrReplace overwrites rows with the same key, so loading overlapping
            // ranges does not duplicate rows.
            DaoSession session = DatabaseManager.getInstance().getDaoSession();
            if (session != null && !entities.isEmpty()) {
                session.getWorkbenchEntityDao().insertOrReplaceInTx(entities);
            }
            return list;
        });
    }

    @Override
    public <T> Observable<T> getDetail(long id, Class<T> clazz) {
        return call(() -> {
            ScheduleItem item = new ScheduleItem();
            check(ScheduleSrvClient.get().getItem(id, item));
            // The detail string holds the settings saved by save(); it is parsed as a JSON object
            // and the common fields are added on top, so a settings key named like id, type or
            // content is replaced by the server value. An empty detail starts from an empty
            // object, and a detail that is not a JSON object makes getAsJsonObject throw, which
            // reaches the subscriber as an error.
            JsonObject json = TextUtils.isEmpty(item.getDetail()) ? new JsonObject()
                    : new JsonParser().parse(item.getDetail()).getAsJsonObject();
            json.addProperty("id", item.getId());
            json.addProperty("type", item.getType());
            json.addProperty("content", item.getContent());
            json.addProperty("beginTime", item.getBeginTime());
            json.addProperty("endTime", item.getEndTime());
            json.addProperty("status", item.getStatus());
            json.addProperty("creator", item.getCreator());
            json.addProperty("creatorName", item.getCreatorName());
            json.addProperty("createTime", item.getCreateTime());
            // Members are always written as an array, empty when the item has none, so a list
            // field in clazz receives an empty list rather than null.
            JsonArray members = new JsonArray();
            if (item.getMembers() != null) {
                for (ScheduleMember m : item.getMembers()) {
                    JsonObject member = new JsonObject();
                    member.addProperty("uid", m.getUid());
                    member.addProperty("name", m.getName());
                    member.addProperty("status", m.getStatus());
                    member.addProperty("reply", m.getReply());
                    // The member's reply time is exposed under the key gmtReply, which clazz must
                    // use to receive it.
                    member.addProperty("gmtReply", m.getReplyTime());
                    members.add(member);
                }
            }
            json.add("members", members);
            // Gson maps the merged object onto clazz by field name, and keys that clazz lacks are
            // ignored.
            return mGson.fromJson(json, clazz);
        });
    }

    @Override
    public Observable<Long> save(int type, long id, String content, long beginTime, long endTime,
                                 List<? extends MemberAble> members, Object vo) {
        return call(() -> {
            ScheduleItem item = new ScheduleItem();
            item.setId(id);
            item.setType(type);
            // Null content and a null vo are sent as empty strings, so the protocol object never
            // carries null text.
            item.setContent(content == null ? "" : content);
            item.setBeginTime(beginTime);
            item.setEndTime(endTime);
            item.setMembers(toMembers(members));
            // vo is stored as JSON in the detail field and getDetail merges it back later, so a
            // settings field named like a common key is overridden by the server value when read.
            item.setDetail(vo == null ? "" : mGson.toJson(vo));
            MutableLong newId = new MutableLong();
            check(ScheduleSrvClient.get().saveItem(AccountManager.getInstance().getCurrentOrgId(), item, newId));
            // newId is filled by the server; when id is 0 it is the id of the newly created item.
            return newId.get();
        });
    }

    @Override
    public Observable<Boolean> delete(long id) {
        return call(() -> {
            // The server delete comes first; if check throws, the local row stays, so the table
            // does not lose an item the server still has.
            check(ScheduleSrvClient.get().deleteItem(id));
            DaoSession session = DatabaseManager.getInstance().getDaoSession();
            if (session != null) {
                session.getWorkbenchEntityDao().deleteByKey(id);
            }
            return true;
        });
    }

    @Override
    public Observable<Boolean> setStatus(long id, int status) {
        // check returns true on success, which becomes the emitted Boolean; a failure arrives as
        // an error, never as false.
        return call(() -> check(ScheduleSrvClient.get().setItemStatus(id, status)));
    }

    @Override
    public Observable<Boolean> reply(long id, int status, String reply) {
        // A null reply is sent as an empty string.
        return call(() -> check(ScheduleSrvClient.get().replyItem(id, status, reply == null ? "" : reply)));
    }

    @Override
    public Observable<Boolean> remindMembers(long id, List<? extends MemberAble> members, String content, boolean msg, boolean phone) {
        return call(() -> {
            ArrayList<String> uids = new ArrayList<>();
            // Unlike save and saveTeam, where toMembers accepts null, members must not be null
            // here; only uids are sent and the names are dropped.
            for (MemberAble m : members) {
                uids.add(m.getUid());
            }
            return check(ScheduleSrvClient.get().remindMembers(id, uids, content, msg, phone));
        });
    }

    @Override
    public List<MemberVo> getOrgMembers() {
        // Reads the local database on the calling thread.
        List<MemberVo> list = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            for (User user : session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())).list()) {
                String uid = String.valueOf(user.getUid());
                // The same uid can appear in several rows; only the first row's name is kept.
                if (!uids.contains(uid)) {
                    uids.add(uid);
                    MemberVo vo = new MemberVo();
                    vo.setUid(uid);
                    vo.setName(user.getName());
                    list.add(vo);
                }
            }
        }
        // The current user goes to the front when the table does not list them, including when
        // there is no session, so the returned list is never empty.
        if (!uids.contains(AccountManager.getInstance().getUserId())) {
            MemberVo me = new MemberVo();
            me.setUid(AccountManager.getInstance().getUserId());
            me.setName(AccountManager.getInstance().getUserName());
            list.add(0, me);
        }
        return list;
    }

    /**
     * A null list gives an empty list and a null name becomes an empty string; uid is passed
     * through unchanged.
     */
    private static ArrayList<ScheduleMember> toMembers(List<? extends MemberAble> members) {
        ArrayList<ScheduleMember> list = new ArrayList<>();
        if (members != null) {
            for (MemberAble m : members) {
                ScheduleMember member = new ScheduleMember();
                member.setUid(m.getUid());
                member.setName(m.getName() == null ? "" : m.getName());
                list.add(member);
            }
        }
        return list;
    }

    /**
     * Code 0 is success and returns true, so the single-call methods can emit the result directly.
     * Codes 801 to 804 each pick their own message string, and any other nonzero code falls back
     * to the network error string.
     */
    private static boolean check(int code) throws AceException {
        if (code != 0) {
            String message;
            switch (code) {
                case 801:
                    message = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.resource_does_not_exist);
                    break;
                case 802:
                    message = ApplicationContext.getInstance().getString(R.string.wb_error_not_owner);
                    break;
                case 803:
                    message = ApplicationContext.getInstance().getString(R.string.content_empty);
                    break;
                case 804:
                    message = ApplicationContext.getInstance().getString(R.string.wb_error_not_member);
                    break;
                default:
                    message = ApplicationContext.getInstance().getString(R.string.net_error);
                    break;
            }
            throw new AceException(code, message);
        }
        return true;
    }

    /**
     * A local form of Callable; call() catches whatever it throws.
     */
    private interface Call<T> {
        T run() throws Exception;
    }

    /**
     * Cold: the body runs once per subscription, on the subscribing thread unless a scheduler is
     * applied. The body runs only when isThereInternetConnection(emitter) returns true; otherwise
     * this code emits nothing itself. tryOnError keeps an error that arrives after the subscriber
     * has disposed from reaching the global error handler.
     */
    private <T> Observable<T> call(Call<T> call) {
        return Observable.create((ObservableOnSubscribe<T>) emitter -> {
            if (isThereInternetConnection(emitter)) {
                try {
                    emitter.onNext(call.run());
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }
}
