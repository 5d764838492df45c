package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of feeds and whether it is the last.
 */
public class LoadedFeeds implements Serializable {

    private List<FeedVO> feedVOS;

    private boolean end;

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }

    public void setFeedVOS(List<FeedVO> feedVOS) {
        this.feedVOS = feedVOS;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
