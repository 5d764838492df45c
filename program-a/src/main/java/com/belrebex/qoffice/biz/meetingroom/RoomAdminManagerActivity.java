/*
 * Shows an organisation's meeting-room administrators and opens a person's detail screen when one
 * is tapped. startActivity passes the organisation id as an extra, and onCreate reads it back.
 * onCreate binds the views and attaches an inline adapter that reads mAdmins. It then combines two
 * role queries into one list and refreshes the adapter when that list arrives.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议室管理员: the organisation's meeting-room administrators (role 9) and its admins; a tap opens the person to contact.
 */
public class RoomAdminManagerActivity extends AppBaseActivity {
    @BindView(R.id.admin_list)
    RecyclerView adminList;
    @BindView(R.id.ttb_title)
    TitleTopBar mTitleTopBar;

    /**
     * The adapter's only data source. It is cleared and refilled in place, never replaced, so the
     * adapter keeps reading the same list object.
     */
    private final List<UserVo> mAdmins = new ArrayList<>();

    public static void startActivity(Activity context, long orgId) {
        Intent intent = new Intent(context, RoomAdminManagerActivity.class);
        // The key "orgId" must match the key read in onCreate, or the fallback organisation is
        // used instead.
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_admin_manager);
        // Binding must run before adminList and mTitleTopBar are touched below, otherwise they are
        // still null.
        ButterKnife.bind(this);
        mTitleTopBar.setTitle(R.string.room_admin_title);
        adminList.setLayoutManager(new LinearLayoutManager(this));
        adminList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_meeting_room, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                UserVo admin = mAdmins.get(position);
                ((TextView) holder.itemView.findViewById(R.id.room_name)).setText(admin.name);
                // Each row's listener captures its own admin and passes the uid as a string.
                holder.itemView.setOnClickListener(v -> PersonDetailActivity.startActivity(RoomAdminManagerActivity.this,
                        admin.name, String.valueOf(admin.uid)));
            }

            @Override
            public int getItemCount() {
                return mAdmins.size();
            }
        });
        // Without the extra, for example when the activity is launched by other means, the user's
        // current organisation is used.
        long orgId = getIntent().getLongExtra("orgId", AccountManager.getInstance().getCurrentOrgId());
        // the meeting-room admins, then the organisation's admins, who manage the rooms too
        mCompositeSubscription.add(Observable.zip(ServiceManager.getInstance().getContactManager().getAdminByRole(orgId, 9, false, 10),
                ServiceManager.getInstance().getContactManager().getAdminByRole(orgId, 0, false, 10), (room, org) -> {
                    // zip emits once both queries have returned. The organisation admins are
                    // appended to the room list, so room admins come first. A person holding both
                    // roles appears twice.
                    room.addAll(org);
                    return room;
                })
                .compose(TransformUtils.schedule())
                .subscribe(admins -> {
                    mAdmins.clear();
                    mAdmins.addAll(admins);
                    // The whole list changed, so every row is rebound.
                    adminList.getAdapter().notifyDataSetChanged();
                }, throwable -> {
                }));
    }

    @OnClick(com.belrebex.push.R.id.back)
    void onViewClicked() {
        finish();
    }
}
