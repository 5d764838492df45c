package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a pull-to-refresh: the first page of feeds and the unread message count.
 */
public class PullRefreshVo implements Serializable {

    private List<FeedVO> feedVOS;

    private NewMessageVO newMessageVO;

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }

    public void setFeedVOS(List<FeedVO> feedVOS) {
        this.feedVOS = feedVOS;
    }

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }

    public void setNewMessageVO(NewMessageVO newMessageVO) {
        this.newMessageVO = newMessageVO;
    }
}
