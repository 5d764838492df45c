/*
 * Shows the names of the given users, one per row, in a ListView built in code. startActivity
 * copies each user's name into the "names" string-list extra. onCreate reads that same key back
 * and feeds it to a plain ArrayAdapter.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked people who cannot receive the bonus.
 */
public class UnValidUsersActivity extends SwipeBackActivity {

    public static void startActivity(Context context, List<UserVo> users) {
        ArrayList<String> names = new ArrayList<>();
        for (UserVo user : users) {
            names.add(user.name);
        }
        Intent intent = new Intent(context, UnValidUsersActivity.class);
        intent.putStringArrayListExtra("names", names);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        ArrayList<String> names = getIntent().getStringArrayListExtra("names");
        // Without the extra the list shows empty instead of the adapter getting null.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names == null ? new ArrayList<String>() : names));
        setContentView(list);
    }
}
