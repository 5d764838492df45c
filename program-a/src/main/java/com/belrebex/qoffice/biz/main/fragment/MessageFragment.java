package com.belrebex.qoffice.biz.main.fragment;

import android.support.v4.app.Fragment;

/**
 * The message tab of the main screen (menu type 1/1). Only what MainActivity calls stands here;
 * the message list comes with the messaging part.
 */
public class MessageFragment extends Fragment {

    /**
     * Scrolls the list to the next unread conversation (a second tap on the tab).
     */
    public void setUnreadPosition() {
    }
}
