/*
 * Lists the not yet active members of an organisation or departments and sends invitation SMS.
 * onCreate reads orgId and optional deptIds, builds an adapter over mUsers and subscribes to
 * inactive, which walks the department tree breadth-first and collects members with isLogin false.
 * invite sends one SMS; on success it records the uid in mInvited, which sets each row's label and
 * lets invite-all skip members already done.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Invites the not yet active members of an organisation or of some of its departments (and the
 * departments under them): a tap on a member, or "invite all", sends each the invitation SMS.
 */
public class InviteActivity extends SwipeBackActivity {

    /**
     * The adapter wraps this list itself, so adding to it and notifying is enough to show rows.
     */
    private final List<UserVo> mUsers = new ArrayList<>();
    /**
     * Uids whose SMS succeeded; held only in memory and empty again after the activity is
     * recreated.
     */
    private final Set<Long> mInvited = new HashSet<>();
    private ArrayAdapter<UserVo> mAdapter;
    private long orgId;

    public static void startActivity(Context context, long orgId, long[] deptIds) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptIds", deptIds);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.a6_admin_inactivated);
        // A missing orgId falls back to the current organisation, which InviteAllActivity's
        // no-argument launcher relies on.
        orgId = getIntent().getLongExtra("orgId", AccountManager.getInstance().getCurrentOrgId());
        long[] deptIds = getIntent().getLongArrayExtra("deptIds");
        mAdapter = new ArrayAdapter<UserVo>(this, R.layout.item_packet_row, R.id.packet_row_name, mUsers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills the name view from the item's toString, which the next line
                // overwrites with the name.
                View row = super.getView(position, convertView, parent);
                UserVo vo = getItem(position);
                ((TextView) row.findViewById(R.id.packet_row_name)).setText(vo.name);
                ((TextView) row.findViewById(R.id.packet_row_sub)).setText(vo.departName + "  " + vo.mobile);
                ((TextView) row.findViewById(R.id.packet_row_amount)).setText(mInvited.contains(vo.uid)
                        ? R.string.people_a29b_invited : R.string.people_a29b_invite);
                return row;
            }
        };
        ListView list = findViewById(R.id.invite_list);
        list.setAdapter(mAdapter);
        // A row tap always sends, even to a member already invited; only invite-all skips them.
        list.setOnItemClickListener((parent, view, position, id) -> invite(mUsers.get(position)));
        findViewById(R.id.invite_all).setOnClickListener(v -> {
            for (UserVo vo : mUsers) {
                // mInvited fills only when a send succeeds, so members whose send is pending or
                // failed are sent again on the next tap.
                if (!mInvited.contains(vo.uid)) {
                    invite(vo);
                }
            }
        });
        // On load the summary shows the count and invite-all is disabled for an empty result;
        // errors go through ErrorCodeUtil as a toast.
        mCompositeSubscription.add(inactive(deptIds).compose(TransformUtils.schedule()).subscribe(users -> {
            mUsers.addAll(users);
            mAdapter.notifyDataSetChanged();
            ((TextView) findViewById(R.id.invite_summary)).setText(getString(R.string.people_a29b_inactive_count, users.size()));
            findViewById(R.id.invite_all).setEnabled(!users.isEmpty());
        }, e -> ErrorCodeUtil.handleCommon(e, (code, msg) -> toast(msg))));
    }

    /** The members not active yet in the departments (the whole organisation when none) and below. */
    private Observable<List<UserVo>> inactive(long[] deptIds) {
        return Observable.fromCallable(() -> {
            IContactManager contacts = ServiceManager.getInstance().getContactManager();
            Deque<Long> todo = new ArrayDeque<>();
            // Null or empty deptIds start the walk at department 0.
            if (deptIds == null || deptIds.length == 0) {
                todo.add(0L);
            } else {
                for (long id : deptIds) {
                    todo.add(id);
                }
            }
            Set<Long> seen = new HashSet<>();
            Map<Long, UserVo> users = new LinkedHashMap<>();
            while (!todo.isEmpty()) {
                long deptId = todo.poll();
                // Each department is queried once: with deptIds 5 and 7, where 7 also sits under
                // 5, department 7 is skipped when reached again.
                if (!seen.add(deptId)) {
                    continue;
                }
                // blockingFirst waits for each query's first result, so departments are read one
                // after another inside the callable.
                EventQueryOrgItems items = contacts.queryOrgItems(orgId, deptId).blockingFirst();
                for (BranchVo branch : items.branchVoList) {
                    todo.add(branch.departmentId);
                }
                for (UserVo vo : items.userVoList) {
                    // Only members with isLogin false are kept, and a uid seen in several
                    // departments keeps its first entry; LinkedHashMap keeps discovery order, so
                    // members of the start departments come before those of sub-departments.
                    if (!vo.isLogin && !users.containsKey(vo.uid)) {
                        users.put(vo.uid, vo);
                    }
                }
            }
            return new ArrayList<>(users.values());
        });
    }

    private void invite(UserVo vo) {
        ServiceManager.getInstance().getContactManager().sendInstallSms(orgId, vo.mobile, new ApiCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                // Posted to the UI thread so the adapter and the toast are touched only there.
                runOnUiThread(() -> {
                    mInvited.add(vo.uid);
                    mAdapter.notifyDataSetChanged();
                    toast(getString(R.string.people_a29b_invite_sent, vo.name));
                });
            }

            @Override
            public void onException(int errCode, String errMsg) {
                runOnUiThread(() -> toast(errMsg));
            }
        });
    }
}
