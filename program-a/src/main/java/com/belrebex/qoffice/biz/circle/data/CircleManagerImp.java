package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the feeds the user published in the user's preferences, newest first.
 */
public class CircleManagerImp implements CircleManager {

    private static final String KEY_FEEDS = "work_circle_my_feeds";
    private static final int TYPE_SPEAK_FREE = 1;

    private static volatile CircleManagerImp sInstance;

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

    @Override
    public Observable<FeedVO> publishTalk(SpeakFreeVO speakFreeVO) {
        return Observable.fromCallable(() -> {
            if (speakFreeVO.isEmpty()) {
                throw new AceException(-1, "empty feed");
            }
            synchronized (CircleManagerImp.this) {
                List<FeedVO> feeds = SharePrefsManager.getInstance().getBean(KEY_FEEDS, new TypeToken<List<FeedVO>>() {
                }.getType());
                if (feeds == null) {
                    feeds = new ArrayList<>();
                }
                long now = AccountManager.getInstance().getNowTime();
                FeedVO feed = new FeedVO();
                feed.setFeedId(now);
                feed.setOrgId(AccountManager.getInstance().getCurrentOrgId());
                feed.setUserId(AccountManager.getInstance().getUserId());
                feed.setUserName(AccountManager.getInstance().getName());
                feed.setFeedType(TYPE_SPEAK_FREE);
                feed.setFeedVO(speakFreeVO);
                feed.setCreateTime(now);
                feeds.add(0, feed);
                SharePrefsManager.getInstance().setBean(KEY_FEEDS, feeds);
                return feed;
            }
        });
    }
}
