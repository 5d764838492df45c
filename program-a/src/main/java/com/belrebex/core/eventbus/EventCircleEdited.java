/*
 * Event carrying a work-circle post that changed; the one-argument constructor leaves delete
 * false, which marks an edit rather than a removal.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.circle.model.FeedVO;

/**
 * A work-circle post was edited or (delete) removed.
 */
public class EventCircleEdited {
    public FeedVO feedVO;
    public boolean delete;

    public EventCircleEdited(FeedVO feedVO) {
        this.feedVO = feedVO;
    }

    public EventCircleEdited(FeedVO feedVO, boolean delete) {
        this.feedVO = feedVO;
        this.delete = delete;
    }

    public FeedVO getFeedVO() {
        return feedVO;
    }

    public boolean isDelete() {
        return delete;
    }
}
