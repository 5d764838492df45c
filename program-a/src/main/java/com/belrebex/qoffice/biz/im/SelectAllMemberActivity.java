/*
 * Shows a read-only list of users, each row with an avatar and a name. The static starter packs
 * the users into the intent through IntentWrapper. onCreate reads them back and binds them through
 * an inline adapter; nothing is selected or returned.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All the members of a list, with their avatars (the members a group change would remove).
 */
public class SelectAllMemberActivity extends SwipeBackActivity {

    public static void startActivity(Context context, List<UserVo> users) {
        Intent intent = new Intent(context, SelectAllMemberActivity.class);
        // The copy lets the caller pass any List type, since an ArrayList is what goes into the
        // intent.
        IntentWrapper.putExtra(intent, "users", new ArrayList<>(users));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_simple_list);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.create_group_remove_members);
        List<UserVo> users = IntentWrapper.getExtra(getIntent(), "users");
        // A missing extra gives an empty list, so the screen opens blank rather than failing. The
        // list is final so the anonymous adapter can capture it.
        final List<UserVo> list = users == null ? new ArrayList<>() : users;
        ListView listView = findViewById(R.id.im_simple_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public UserVo getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when there is none to recycle. A recycled row keeps its
                // views and just gets this user's avatar and name.
                if (convertView == null) {
                    convertView = View.inflate(SelectAllMemberActivity.this, R.layout.remove_avatar_item, null);
                }
                UserVo user = getItem(position);
                ((AvatarImageView) convertView.findViewById(R.id.user_avatar)).setAvatar(user.getName(), user.getUid());
                ((TextView) convertView.findViewById(R.id.user_name)).setText(user.getName());
                return convertView;
            }
        });
    }
}
