/*
 * Lists the special messages held in the group message store and opens each one in group chat.
 * When no special users exist yet, the empty state offers a button that starts
 * SelectPersonActivity with request code 111. onActivityResult maps the returned users to members,
 * and addEspecially saves them, updates the empty view and calls loadData again. loadData queries
 * in the background, replaces the contents of messageList, which the adapter shares, and installs
 * a plain empty view.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.MessageEspecialAdapter;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MessageSpecialActivity extends SwipeBackActivity {
    @BindView(R.id.recycler_view)
    MyRecyclerView recyclerView;
    private MessageEspecialAdapter adapter;
    /**
     * Backing list shared with the adapter; only cleared and refilled, never replaced.
     */
    private List<MessageVo> messageList = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MessageSpecialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_message_special);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initBack();
        adapter = new MessageEspecialAdapter(this, messageList);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                MessageVo vo = (MessageVo) data;
                // Opens the conversation with an empty name and 2, using the message's cid and
                // send time.
                ChatDetailActivity.startActivity(MessageSpecialActivity.this, vo.cid, "", 2, vo.sendTime, false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int i) {
                // Long press has no action here and returns false.
                return false;
            }
        });
        // 1 = vertical orientation
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyParentLevel(2);

        StandardEmptyView emptyView = new StandardEmptyView(this);
        // The add-people empty view is set only when no special users exist; otherwise no empty
        // view is set until loadData's first result.
        if (CollectionsUtil.isEmpty(ServiceManager.getInstance().getEspeciallyMemberManager().getAllEspeciallyUser())) {
            emptyView.setImageRes(R.drawable.empty_activity);
            emptyView.setTitle(R.string.special_empty);
            emptyView.setSubTitle(R.string.special_empty_subtitle);
            emptyView.setMainButton(R.string.special_add);
            emptyView.setMainButtonClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    List<UserVo> selectedList = new ArrayList<>();
                    // Starts with an empty preselection; 111 is the request code onActivityResult
                    // checks.
                    SelectPersonActivity.startCommonActivityForResult(MessageSpecialActivity.this, 0, 1,
                            50, 1, 19, selectedList, 0, 111);
                }
            });
            recyclerView.setEmptyView(emptyView);
        }
        loadData();

    }

    /**
     * Each result installs a fresh empty view without a button, replacing the one from initView,
     * then refills the list; onError and onComplete do nothing.
     */
    final void loadData() {
        mCompositeSubscription.add(loadFromDb().compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<List<MessageVo>>() {
            @Override
            public void onNext(List<MessageVo> messageVos) {
                StandardEmptyView emptyView = new StandardEmptyView(MessageSpecialActivity.this);
                emptyView.setImageRes(R.drawable.empty_activity);
                emptyView.setTitle(R.string.special_message_empty);
                emptyView.setMainButtonVisibility(View.GONE);
                recyclerView.setEmptyView(emptyView);
                messageList.clear();
                messageList.addAll(messageVos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * The query runs inside Observable.create, so it executes on the scheduler composed in by
     * loadData; one list is emitted, then completion.
     */
    private Observable<List<MessageVo>> loadFromDb() {
        return Observable.create(e -> {
            List<MessageVo> list = DatabaseManager.getInstance().getGroupMessageManager().querySpecial();
            e.onNext(list);
            e.onComplete();
        });
    }

    /**
     * Acts only on RESULT_OK with request code 111; the userList extra is cast to a list of users
     * without a check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (111 == requestCode) {
                List<UserVo> userList = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                List<MemberVo> members = WorkbenchMapper.INSTANCE.userVotoMemberVos(userList);
                addEspecially(members);
            }
        }
    }

    /**
     * A null or empty member list returns before any request. The progress dialog is hidden in
     * both the success and the error path.
     */
    private void addEspecially(List<MemberVo> members) {
        if (CollectionsUtil.isEmpty(members)) {
            return;
        }
        showProgressDialog();
        ServiceManager.getInstance().getEspeciallyMemberManager().addEspecially(members).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                hideProgressDialog();
                toast(R.string.especially_add_success);
                // Switches the current empty view in place to the no-messages state, hiding the
                // subtitle and add button; loadData then replaces it when its result arrives.
                View emptyView = recyclerView.getEmptyView();
                if (emptyView != null && emptyView instanceof StandardEmptyView) {
                    StandardEmptyView empty = (StandardEmptyView)emptyView;
                    empty.setImageRes(R.drawable.empty_activity);
                    empty.setTitle(R.string.special_message_empty);
                    empty.setSubTitleVisable(View.GONE);
                    empty.setMainButtonVisibility(View.GONE);
                }
                loadData();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorCodeUtil.handleCommon(e, (code, msg) -> {
                    // Code 999 gets its own string resource; any other code shows the message
                    // passed in by ErrorCodeUtil.
                    if (code == 999) {
                        toast(R.string.especially_add_error_max);
                    } else {
                        toast(msg);
                    }
                });
            }
        });
    }
}
