/*
 * Declares the calls a presenter makes to drive the work-circle feed screen: whole and paged feed
 * lists, personal feeds, pull-to-refresh results, a change or removal at a list position, the
 * refresh indicator and a no-permission state.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;

import java.util.List;

/**
 * The work-circle feed screen (the organisation's feed or one person's posts).
 */
public interface WorkCircleView extends LoadDataView {

    void deleteFeed(int position, long feedId);

    void showChanged(int position);

    void showPullRefresh(PullRefreshVo pullRefreshVo);

    void showLoadMore(LoadedFeeds loadedFeeds);

    void showPersonalFeeds(LoadedFeeds loadedFeeds);

    void hideRefreshing();

    void showRefreshing();

    void showNotPermission();

    void showFeeds(List<FeedVO> feedVOS);
}
