package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.qoffice.biz.circle.model.MessageVO;

import java.util.List;

/**
 * The likes and comments others left on the user's posts.
 */
public interface CircleMessageView extends LoadDataView {

    void onGetNewMsg(List<MessageVO> list);
}
