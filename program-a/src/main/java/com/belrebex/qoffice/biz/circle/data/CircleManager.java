package com.belrebex.qoffice.biz.circle.data;

import android.util.Pair;

import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IBranchVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * The work circle feeds of the user's organization.
 */
public interface CircleManager {

    /**
     * Publishes a free-speech feed and emits it as stored.
     */
    Observable<FeedVO> publishTalk(SpeakFreeVO speakFreeVO);

    Observable<Boolean> isManager(long orgId);

    /** False when the organisation closed the circle to the user. */
    Observable<Boolean> canUse(long orgId);

    /** The first page of the organisation's feed and the count of new comments and likes. */
    Observable<PullRefreshVo> pullRefresh(long orgId);

    /** The page after lastFeedId. */
    Observable<LoadedFeeds> loadMore(long orgId, long lastFeedId);

    /** One person's posts after lastFeedId (0: the first page). */
    Observable<LoadedFeeds> loadPersonalFeeds(long orgId, String uid, long lastFeedId);

    Completable deleteFeed(long orgId, long feedId);

    /** Likes the post or takes the like back; emits the post as the server has it then. */
    Observable<FeedVO> like(FeedVO feedVO);

    /** A comment, or a reply to toUid; emits it as stored. */
    Observable<CommentVO> comment(FeedVO feedVO, String content, String toUid, String toName);

    Completable deleteComment(long orgId, long feedId, long commentId);

    /** One post with all its comments; error 404 once it is deleted. */
    Observable<FeedVO> getFeed(long orgId, long feedId);

    /** The likes and comments of others on the user's posts, newest first. */
    Observable<List<MessageVO>> getMessages(long orgId);

    // ---- managers only ----

    /** The members who may not post or comment now. */
    Observable<List<WQGagUserInfo>> getGagUsers(long orgId);

    Completable addGagUser(long orgId, WQGagUserInfo user);

    Completable delGagUser(long orgId, String uid);

    /** The members and departments who do not see the circle. */
    Observable<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>> getShield(long orgId);

    /** Replaces both lists. */
    Completable setShield(long orgId, List<UserVo> users, List<IBranchVo> depts);

    Observable<List<String>> getFilterWords(long orgId);

    Completable addFilterWord(long orgId, String word);

    Completable delFilterWord(long orgId, String word);
}
