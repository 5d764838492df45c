package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;

/**
 * Friends outside the user's organizations.
 */
public interface IFriendManager {

    /**
     * Fetches the friend requests that arrived and marks them new.
     */
    void addNewFriends();

    /**
     * Sends a friend request to uid with the verification text; cardId names the card it came
     * from and source where the user was found.
     */
    void inviteFriendByUid(String uid, String cardId, SourceEnum source, String remark, String content, ApiCallback<Void> apiCallback);
}
