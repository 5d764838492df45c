package com.belrebex.qoffice.biz.workbench.meetremind.presenter;

import com.belrebex.base.core.LoadDataView;

/**
 * The members of a meeting by their answer.
 */
public interface MeetMembersStatusView extends LoadDataView {

    /** The unread members were reminded; warmTip, when not empty, is the server's note instead. */
    void onPromptSuccess(String warmTip);
}
