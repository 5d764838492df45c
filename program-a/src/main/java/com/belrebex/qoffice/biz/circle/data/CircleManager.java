package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;

import io.reactivex.Observable;

/**
 * The work circle feeds of the user's organization.
 */
public interface CircleManager {

    /**
     * Publishes a free-speech feed and emits it as stored.
     */
    Observable<FeedVO> publishTalk(SpeakFreeVO speakFreeVO);
}
