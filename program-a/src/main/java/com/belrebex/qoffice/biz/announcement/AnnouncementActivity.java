/*
 * Lists the current organisation's announcements. Org or super admins can start writing a new one,
 * and any listed item can be deleted by long press. loaddata fills signEntities, the list the
 * adapter also holds. An adapter observer switches between the list and the empty view after full
 * refreshes and removals. Tapping an item opens its action link and marks it read in the local
 * database. Returning from WriteAnnounceActivity with RESULT_OK under code 111 reloads the list
 * from the network. onClick serves both item taps and the next-step button, because this activity
 * is their click listener.
 */
package com.belrebex.qoffice.biz.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.widget.dialog.IDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.announcement.adapter.SignAdapter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementActivity extends SwipeBackActivity {
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.empty_view)
    StandardEmptyView mEmptyview;
    @BindView(R.id.next_step)
    View mNextView;
    SignAdapter mAdapter;

    /**
     * Shared with mAdapter: change it first, then call the matching notify method so the adapter
     * and the empty-state check stay in step.
     */
    List<OrgAnnouEntity> signEntities = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AnnouncementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        initBack();
        initView();
        loaddata();
    }

    private void initView() {
        // The next-step button is made visible here only for admins; for everyone else it keeps
        // whatever visibility the layout gives it.
        boolean isOrgAdmin = AccountManager.getInstance().isOrgOrSuperAdmin(AccountManager.getInstance().getCurrentOrgId(),
                AccountManager.getInstance().getUserId());
        if (isOrgAdmin) {
            mNextView.setVisibility(View.VISIBLE);
        }
        mNextView.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, 1, false);
        // The activity is passed as the item click listener, handled under item_root in onClick.
        // The long-press listener reads the item's entity from the view's tag.
        mAdapter = new SignAdapter(this, signEntities, this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                OrgAnnouEntity entity = (OrgAnnouEntity) view.getTag();
                if (entity != null) {
                    // The dialog has a single option, so any item click means delete and the
                    // position is not checked.
                    String[] ss = {getString(R.string.delete)};
                    ListDialog dialog = new ListDialog(AnnouncementActivity.this, ss);
                    dialog.setOnItemListener(new IDialog.OnItemListener() {
                        @Override
                        public void onItemClick(IDialog dialog, int position) {
                            dialog.dismiss();
                            // The delete request goes through the manager, and then the entity is
                            // removed from the local list by its index. A missing index skips the
                            // UI update.
                            ServiceManager.getInstance().getAnnouncementManager().delete(entity);
                            int index = signEntities.indexOf(entity);
                            if (index >= 0) {
                                signEntities.remove(index);
                                mAdapter.notifyItemRemoved(index);
                                mAdapter.notifyItemChanged(0);
                            }
                        }
                    });
                    dialog.show();
                }
                return false;
            }
        });
        mList.setAdapter(mAdapter);
        // Registered before any data loads. notifyDataSetChanged reaches onChanged and
        // notifyItemRemoved reaches onItemRangeRemoved, so both update the empty view.
        // notifyItemChanged alone does not trigger this check.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmpty();
            }
        });
        mList.setLayoutManager(mLayoutManager);
        mList.addItemDecoration(new RecycleViewDivider(
                this, 0, 1, getResources().getColor(com.belrebex.push.R.color.c_gray2), CommonUtils.dip2px(
                this, 8)));
    }

    private void loaddata() {
        showProgressDialog();
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // onNext replaces the whole list. onError still notifies, so checkEmpty runs and shows the
        // empty view when nothing has been loaded.
        mCompositeSubscription.add(ServiceManager.getInstance().getAnnouncementManager().getAnnounceData(orgId).subscribeWith(new DisposableObserver<List<OrgAnnouEntity>>() {
            @Override
            public void onNext(List<OrgAnnouEntity> orgAnnouEntities) {
                hideProgressDialog();
                signEntities.clear();
                if (orgAnnouEntities.size() > 0) {
                    signEntities.addAll(orgAnnouEntities);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    private void checkEmpty() {
        // An empty list hides the RecyclerView and shows the empty view; otherwise the reverse.
        if (signEntities == null || signEntities.size() == 0) {
            mEmptyview.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            mEmptyview.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 matches the request started by the next-step button, so a published
        // announcement triggers a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            // The reload fetches from the network without a progress dialog. Errors are ignored,
            // leaving the current list on screen.
            mCompositeSubscription.add(ServiceManager.getInstance().getAnnouncementManager().getAnnouceFromNet(orgId).subscribeWith(new DisposableObserver<List<OrgAnnouEntity>>() {
                @Override
                public void onNext(List<OrgAnnouEntity> orgAnnouEntities) {
                    signEntities.clear();
                    if (orgAnnouEntities.size() > 0) {
                        signEntities.addAll(orgAnnouEntities);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_root:
                DataClick.onEvent(EventConstant.bulletin_readsituation_click);
                OrgAnnouEntity entity = (OrgAnnouEntity) v.getTag();
                // The callback parameter is appended to the stored action; an action of
                // "page?id=5", for example, becomes "page?id=5&callback=notifyworkanno".
                if (!TextUtils.isEmpty(entity.getAction())) {
                    CommonRedirectActivity.startActivity(this, entity.getAction() + "&callback=notifyworkanno");
                }
                // Only unread items are updated. The rebind from notifyItemChanged happens on a
                // later layout pass, so it already sees the read flag set just after, and the
                // entity is then written back to the database.
                if (!entity.getReadType()) {
                    int position = signEntities.indexOf(entity);
                    if (position >= 0) {
                        mAdapter.notifyItemChanged(position);
                    }
                    entity.setReadType(true);
                    DatabaseManager.getInstance().getDbSignManager().replace(entity);
                }
                break;
            // Opens the announcement writer for result under code 111, which onActivityResult
            // handles.
            case R.id.next_step:
                DataClick.onEvent(EventConstant.notice_send_click);
                WriteAnnounceActivity.startActivity(this, 111);
                break;
        }
    }

}
