/*
 * Shows how many new friend requests are stored under FriendManager.KEY_NEW_FRIEND_COUNT, which
 * addNewFriends raises by one per request. It then resets the stored count to zero.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.friends.data.impl.FriendManager;
import com.belrebex.uban.R;

/**
 * New friend requests. Opening the screen marks the requests counted so far as seen.
 */
public class NewFriendsActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewFriendsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.contacts_new_friends);
        int count = SharePrefsManager.getInstance().getInt(FriendManager.KEY_NEW_FRIEND_COUNT, 0);
        ((TextView) findViewById(R.id.new_friends_count)).setText(getString(R.string.contacts_new_friends_count, count));
        // The reset comes after the text is set, so the screen shows the count read before the
        // reset. Opening the screen again shows 0 until another request arrives.
        SharePrefsManager.getInstance().putInt(FriendManager.KEY_NEW_FRIEND_COUNT, 0);
    }
}
