/*
 * Implements CircleManager by wrapping each WorkCircleClient call in a deferred Observable or
 * Completable. Nothing runs until subscription. Each client call fills out-parameters (Mutable
 * wrappers or lists) and returns an int code, and check turns any nonzero code into an
 * AceException that reaches the subscriber as an error. Server Feed and FeedComment objects are
 * mapped into FeedVO and CommentVO by the static toVo methods, which treat null lists as empty.
 * Besides the lazily created singleton no state is held, and the work runs on whatever thread
 * subscribes.
 */
package com.belrebex.qoffice.biz.circle.data;

import android.text.TextUtils;
import android.util.Pair;

import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.workcircle.CircleMessage;
import com.belrebex.protocol.workcircle.Feed;
import com.belrebex.protocol.workcircle.FeedComment;
import com.belrebex.protocol.workcircle.FeedUser;
import com.belrebex.protocol.workcircle.ShieldDept;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.Location;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.model.IBranchVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The work circle over the WorkCircle service: every call goes to the server, nothing is kept here.
 */
public class CircleManagerImp implements CircleManager {

    /** Posts per page. */
    public static final int PAGE_SIZE = 10;
    /**
     * Feed type sent with every post from publishTalk; toVo copies whatever type the server
     * returns without checking it.
     */
    private static final int TYPE_SPEAK_FREE = 1;

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CircleManagerImp sInstance;

    /**
     * Lazily creates one shared instance. The outer null test skips the lock once the instance
     * exists, and the inner one stops two threads that both passed the first test from each
     * creating one.
     */
    public static CircleManagerImp getInstance() {
        if (sInstance == null) {
            synchronized (CircleManagerImp.class) {
                if (sInstance == null) {
                    sInstance = new CircleManagerImp();
                }
            }
        }
        return sInstance;
    }

    /**
     * Zero is the only success code. Any other value becomes an AceException carrying it, which
     * fromCallable and fromAction deliver as onError, so no value is emitted.
     */
    private static void check(int code) throws AceException {
        if (code != 0) {
            throw new AceException(code);
        }
    }

    @Override
    public Observable<FeedVO> publishTalk(SpeakFreeVO speakFreeVO) {
        // Runs on subscription, not here, and again for every subscriber, so subscribing twice
        // publishes twice.
        return Observable.fromCallable(() -> {
            // Emptiness is decided by SpeakFreeVO.isEmpty; such a draft fails with code -1 before
            // any server call.
            if (speakFreeVO.isEmpty()) {
                throw new AceException(-1, "empty feed");
            }
            // The post goes to the account's current organisation, since this method takes no
            // orgId.
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            Feed feed = new Feed();
            feed.setOrgId(orgId);
            feed.setFeedType(TYPE_SPEAK_FREE);
            // Null text and null user names are sent as empty strings. Null images or scan users
            // become empty lists. A missing location, address or department leaves that field
            // unset.
            feed.setContent(speakFreeVO.getContent() == null ? "" : speakFreeVO.getContent());
            ArrayList<String> images = new ArrayList<>();
            if (speakFreeVO.getImages() != null) {
                for (ImageVO image : speakFreeVO.getImages()) {
                    images.add(image.getUrl());
                }
            }
            feed.setImages(images);
            if (speakFreeVO.getLocation() != null && speakFreeVO.getLocation().getAddress() != null) {
                feed.setAddress(speakFreeVO.getLocation().getAddress());
            }
            if (speakFreeVO.getDepartmentName() != null) {
                feed.setDeptName(speakFreeVO.getDepartmentName());
            }
            // An empty list is sent when the draft names no scan users, and toVo later reads an
            // empty list as relation false.
            ArrayList<FeedUser> scanUsers = new ArrayList<>();
            for (SimpleUser user : nonNull(speakFreeVO.getScanUsers())) {
                FeedUser feedUser = new FeedUser();
                feedUser.setUid(user.getUserId());
                feedUser.setName(user.getName() == null ? "" : user.getName());
                scanUsers.add(feedUser);
            }
            feed.setScanUsers(scanUsers);
            MutableLong feedId = new MutableLong();
            // The server writes the new id into feedId. A failing code throws here, so the fields
            // below are only filled after a successful publish.
            check(WorkCircleClient.get().publish(orgId, feed, feedId));
            feed.setFeedId(feedId.get());
            // Author and time are filled locally from AccountManager rather than read back from
            // the server, so the returned post carries no likes or comments.
            feed.setUserId(AccountManager.getInstance().getUserId());
            feed.setUserName(AccountManager.getInstance().getName());
            feed.setCreateTime(AccountManager.getInstance().getNowTime());
            FeedVO vo = toVo(feed);
            // The draft replaces the content toVo built, so the caller gets back its own
            // SpeakFreeVO instead of one rebuilt from bare URL strings.
            vo.setFeedVO(speakFreeVO);
            return vo;
        });
    }

    @Override
    public Observable<Boolean> isManager(long orgId) {
        return Observable.fromCallable(() -> {
            // The answer is read from a MutableBoolean the client fills, and only after check
            // passes.
            MutableBoolean r = new MutableBoolean();
            check(WorkCircleClient.get().isManager(orgId, r));
            return r.get();
        });
    }

    @Override
    public Observable<Boolean> canUse(long orgId) {
        return Observable.fromCallable(() -> {
            MutableBoolean r = new MutableBoolean();
            check(WorkCircleClient.get().canUse(orgId, r));
            return r.get();
        });
    }

    @Override
    public Observable<PullRefreshVo> pullRefresh(long orgId) {
        return Observable.fromCallable(() -> {
            ArrayList<Feed> feeds = new ArrayList<>();
            MutableInteger count = new MutableInteger();
            // An empty uid and a last id of 0 ask for the organisation-wide first page; count
            // receives the number of new messages, which load ignores.
            check(WorkCircleClient.get().getFeeds(orgId, "", 0, PAGE_SIZE, feeds, count));
            PullRefreshVo vo = new PullRefreshVo();
            vo.setFeedVOS(toVos(feeds));
            NewMessageVO newMessageVO = new NewMessageVO();
            newMessageVO.setNewMsgCount(count.get());
            vo.setNewMessageVO(newMessageVO);
            return vo;
        });
    }

    @Override
    public Observable<LoadedFeeds> loadMore(long orgId, long lastFeedId) {
        return load(orgId, "", lastFeedId);
    }

    @Override
    public Observable<LoadedFeeds> loadPersonalFeeds(long orgId, String uid, long lastFeedId) {
        // A null uid is sent as empty, which makes this the same request as loadMore.
        return load(orgId, uid == null ? "" : uid, lastFeedId);
    }

    private Observable<LoadedFeeds> load(long orgId, String uid, long lastFeedId) {
        return Observable.fromCallable(() -> {
            ArrayList<Feed> feeds = new ArrayList<>();
            MutableInteger count = new MutableInteger();
            check(WorkCircleClient.get().getFeeds(orgId, uid, lastFeedId, PAGE_SIZE, feeds, count));
            LoadedFeeds loaded = new LoadedFeeds();
            // Example: with PAGE_SIZE 10, a page of 7 marks the end; a full page of 10 does not,
            // even if nothing follows, so one more load returning 0 is needed to reach the end.
            loaded.setFeedVOS(toVos(feeds));
            // A short page is the last one.
            loaded.setEnd(feeds.size() < PAGE_SIZE);
            return loaded;
        });
    }

    @Override
    public Completable deleteFeed(long orgId, long feedId) {
        // The Completable completes on code 0 and errors with the AceException otherwise; nothing
        // runs until it is subscribed.
        return Completable.fromAction(() -> check(WorkCircleClient.get().deleteFeed(orgId, feedId)));
    }

    @Override
    public Observable<FeedVO> like(FeedVO feedVO) {
        return Observable.fromCallable(() -> {
            Feed feed = new Feed();
            // Only the org and feed ids are sent. The emitted FeedVO is a new object built from
            // the server's reply, so the caller's feedVO is not changed.
            check(WorkCircleClient.get().like(feedVO.getOrgId(), feedVO.getFeedId(), feed));
            return toVo(feed);
        });
    }

    @Override
    public Observable<CommentVO> comment(FeedVO feedVO, String content, String toUid, String toName) {
        return Observable.fromCallable(() -> {
            FeedComment comment = new FeedComment();
            // A null toUid or toName becomes empty, and toVo turns an empty replied id back into
            // null, so a reply and a plain comment differ only by these values.
            check(WorkCircleClient.get().comment(feedVO.getOrgId(), feedVO.getFeedId(), content,
                    toUid == null ? "" : toUid, toName == null ? "" : toName, comment));
            return toVo(comment);
        });
    }

    @Override
    public Completable deleteComment(long orgId, long feedId, long commentId) {
        return Completable.fromAction(() -> check(WorkCircleClient.get().deleteComment(orgId, feedId, commentId)));
    }

    @Override
    public Observable<FeedVO> getFeed(long orgId, long feedId) {
        return Observable.fromCallable(() -> {
            Feed feed = new Feed();
            // Any nonzero code, such as that for a deleted post, reaches the subscriber as an
            // AceException through check.
            check(WorkCircleClient.get().getFeed(orgId, feedId, feed));
            return toVo(feed);
        });
    }

    @Override
    public Observable<List<MessageVO>> getMessages(long orgId) {
        return Observable.fromCallable(() -> {
            ArrayList<CircleMessage> list = new ArrayList<>();
            check(WorkCircleClient.get().getMessages(orgId, list));
            List<MessageVO> messages = new ArrayList<>();
            // Messages keep the order the server returned; each one is copied field by field into
            // a MessageVO.
            for (CircleMessage m : list) {
                MessageVO vo = new MessageVO();
                vo.setFeedId(m.getFeedId());
                vo.setUserId(m.getUserId());
                vo.setUserName(m.getUserName());
                vo.setType(m.getType());
                vo.setContent(m.getContent());
                vo.setTime(m.getTime());
                messages.add(vo);
            }
            return messages;
        });
    }

    @Override
    public Observable<List<WQGagUserInfo>> getGagUsers(long orgId) {
        return Observable.fromCallable(() -> {
            ArrayList<WQGagUserInfo> users = new ArrayList<>();
            // The client's own list is emitted unconverted, as WQGagUserInfo protocol objects.
            check(WorkCircleClient.get().getGagUsers(orgId, users));
            return users;
        });
    }

    @Override
    public Completable addGagUser(long orgId, WQGagUserInfo user) {
        return Completable.fromAction(() -> {
            check(WorkCircleClient.get().addGagUser(orgId, user));
        });
    }

    @Override
    public Completable delGagUser(long orgId, String uid) {
        return Completable.fromAction(() -> check(WorkCircleClient.get().delGagUser(orgId, uid)));
    }

    @Override
    public Observable<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>> getShield(long orgId) {
        return Observable.fromCallable(() -> {
            ArrayList<FeedUser> users = new ArrayList<>();
            ArrayList<ShieldDept> depts = new ArrayList<>();
            // Both lists are filled by one call. They are then copied in server order into
            // WQShieldUserInfo and WQShieldDeptInfo and emitted together as a Pair, users first
            // and departments second.
            check(WorkCircleClient.get().getShield(orgId, users, depts));
            List<WQShieldUserInfo> userInfos = new ArrayList<>();
            for (FeedUser u : users) {
                WQShieldUserInfo info = new WQShieldUserInfo();
                info.setUid(u.getUid());
                info.setName(u.getName());
                userInfos.add(info);
            }
            List<WQShieldDeptInfo> deptInfos = new ArrayList<>();
            for (ShieldDept d : depts) {
                WQShieldDeptInfo info = new WQShieldDeptInfo();
                info.setDeptId(d.getDeptId());
                info.setName(d.getName());
                deptInfos.add(info);
            }
            return Pair.create(userInfos, deptInfos);
        });
    }

    @Override
    public Completable setShield(long orgId, List<UserVo> users, List<IBranchVo> depts) {
        // A null users or depts list makes its loop throw, which the Completable reports as an
        // error. Uids are sent as the decimal string of vo.uid, and null names are sent as empty.
        return Completable.fromAction(() -> {
            ArrayList<FeedUser> userList = new ArrayList<>();
            for (UserVo vo : users) {
                FeedUser u = new FeedUser();
                u.setUid(String.valueOf(vo.uid));
                u.setName(vo.name == null ? "" : vo.name);
                userList.add(u);
            }
            ArrayList<ShieldDept> deptList = new ArrayList<>();
            for (IBranchVo vo : depts) {
                ShieldDept d = new ShieldDept();
                d.setDeptId(vo.getDepartmentId());
                d.setName(vo.getName() == null ? "" : vo.getName());
                deptList.add(d);
            }
            check(WorkCircleClient.get().setShield(orgId, userList, deptList));
        });
    }

    @Override
    public Observable<List<String>> getFilterWords(long orgId) {
        return Observable.fromCallable(() -> {
            ArrayList<String> words = new ArrayList<>();
            check(WorkCircleClient.get().getFilterWords(orgId, words));
            // The cast widens ArrayList<String> to List<String> so that fromCallable infers the
            // declared element type.
            return (List<String>) words;
        });
    }

    @Override
    public Completable addFilterWord(long orgId, String word) {
        return Completable.fromAction(() -> check(WorkCircleClient.get().addFilterWord(orgId, word)));
    }

    @Override
    public Completable delFilterWord(long orgId, String word) {
        return Completable.fromAction(() -> check(WorkCircleClient.get().delFilterWord(orgId, word)));
    }

    /**
     * Keeps the server order; an empty page gives an empty list.
     */
    private static List<FeedVO> toVos(List<Feed> feeds) {
        List<FeedVO> list = new ArrayList<>();
        for (Feed feed : feeds) {
            list.add(toVo(feed));
        }
        return list;
    }

    /**
     * Every list field of the Feed is read through nonNull, so each list in the result is
     * non-null, though possibly empty. Images keep only their URLs, with width and height 0.
     */
    static FeedVO toVo(Feed feed) {
        FeedVO vo = new FeedVO(feed.getFeedId(), feed.getOrgId());
        vo.setUserId(feed.getUserId());
        vo.setUserName(feed.getUserName());
        vo.setFeedType(feed.getFeedType());
        vo.setCreateTime(feed.getCreateTime());
        vo.setLikeNum(feed.getLikeNum());
        vo.setSelfLike(feed.getSelfLike());
        SpeakFreeVO content = new SpeakFreeVO();
        content.setContent(feed.getContent());
        List<ImageVO> images = new ArrayList<>();
        for (String url : nonNull(feed.getImages())) {
            images.add(new ImageVO(url, 0, 0));
        }
        content.setImages(images);
        // An empty or null department name or address leaves that field unset, so a Location
        // exists only when there is an address.
        if (!TextUtils.isEmpty(feed.getDeptName())) {
            content.setDepartmentName(feed.getDeptName());
        }
        if (!TextUtils.isEmpty(feed.getAddress())) {
            Location location = new Location();
            location.setAddress(feed.getAddress());
            content.setLocation(location);
        }
        vo.setFeedVO(content);
        List<SimpleUser> likeUsers = new ArrayList<>();
        for (FeedUser user : nonNull(feed.getLikeUsers())) {
            likeUsers.add(new SimpleUser(user.getUid(), user.getName()));
        }
        vo.setLikeUsers(likeUsers);
        // a post that only the colleagues its author chose may see (its relation members)
        List<SimpleUser> scanUsers = new ArrayList<>();
        for (FeedUser user : nonNull(feed.getScanUsers())) {
            scanUsers.add(new SimpleUser(user.getUid(), user.getName()));
        }
        content.setScanUsers(scanUsers);
        // Example: a post with two scan users gives relation true; one with none gives relation
        // false.
        vo.setRelation(!scanUsers.isEmpty());
        List<CommentVO> comments = new ArrayList<>();
        for (FeedComment comment : nonNull(feed.getComments())) {
            comments.add(toVo(comment));
        }
        vo.setCommentList(comments);
        // The count is the number of comments carried in this Feed, so a Feed sent without
        // comments gives 0.
        vo.setCommentNum(comments.size());
        return vo;
    }

    /**
     * Returns the list itself when it is present, otherwise a fresh empty ArrayList, so callers
     * can iterate without null tests.
     */
    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    static CommentVO toVo(FeedComment comment) {
        CommentVO vo = new CommentVO();
        vo.setCommentId(comment.getCommentId());
        vo.setUserId(comment.getUserId());
        vo.setUserName(comment.getUserName());
        // Empty or null replied fields become null, so a null repliedId marks a comment that
        // replies to no one.
        vo.setRepliedId(TextUtils.isEmpty(comment.getRepliedId()) ? null : comment.getRepliedId());
        vo.setRepliedName(TextUtils.isEmpty(comment.getRepliedName()) ? null : comment.getRepliedName());
        vo.setContent(comment.getContent());
        vo.setTime(comment.getTime());
        return vo;
    }
}
