/*
 * Reads feedId and orgId from the intent, loads that feed through CircleManagerImp and lists the
 * SpeakFreeVO's scan users by name. The same users are kept in mUsers in the order their names
 * enter the adapter, so a tapped row's position picks the matching user. A load error is handed to
 * ErrorCodeUtil and shown as a toast.
 */
package com.belrebex.qoffice.biz.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The colleagues the author of a work-circle post let see it (the post's relation members, chosen
 * under "who can see" when it was published), loaded with the post; a tap opens a colleague's
 * details.
 */
public class RelationMembersActivity extends SwipeBackActivity {

    /**
     * Parallel to the adapter's rows: index i here is the user whose name is in row i.
     */
    private final List<SimpleUser> mUsers = new ArrayList<>();

    /**
     * Both ids go in as long extras under the keys that onCreate reads.
     */
    public static void startActivity(Context context, long feedId, long orgId) {
        Intent intent = new Intent(context, RelationMembersActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_members);
        initBack();
        // A missing extra reads as 0, which is then passed on to getFeed and to the detail screen.
        long orgId = getIntent().getLongExtra("orgId", 0);
        TextView count = findViewById(R.id.relation_count);
        ListView list = findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            SimpleUser user = mUsers.get(position);
            PersonDetailActivity.startActivity(this, orgId, user.getUserId(), user.getName(), "", SourceEnum.SOURCE_CONTACTS, null);
        });
        mCompositeSubscription.add(CircleManagerImp.getInstance().getFeed(orgId, getIntent().getLongExtra("feedId", 0))
                .compose(TransformUtils.schedule())
                .subscribe(feed -> {
                    // The feed's VO is cast to SpeakFreeVO, so this screen serves only posts of
                    // that kind.
                    List<SimpleUser> users = ((SpeakFreeVO) feed.getFeedVO()).getScanUsers();
                    mUsers.clear();
                    mUsers.addAll(users);
                    for (SimpleUser user : users) {
                        adapter.add(user.getName());
                    }
                    // Shows users.size() through the relation-count string, so an empty list shows
                    // zero.
                    count.setText(getString(R.string.people_a29c_relation_count, users.size()));
                }, e -> ErrorCodeUtil.handleCommon(e, (code, msg) -> ToastUtil.show(this, msg))));
    }
}
