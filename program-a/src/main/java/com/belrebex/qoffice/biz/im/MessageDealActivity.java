/*
 * Shows the deal messages stored in the local database and lets the user open one in chat, mark
 * one as finished with a long press, or enter an edit mode to pick and remove several at once.
 * onCreate binds the views and calls initView, which wires the adapter callbacks and loads the
 * list on a background stream into messageList, the list the adapter was built on. The selection
 * lives in mSelectList, filled from the adapter's select listener and cleared by setEditMode and
 * both delete paths. The top-right button text and the bottom bar follow editMode, and a back
 * press leaves edit mode before it closes the screen.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.db.entity.DealMessage;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.im.adapter.MessageDealAdapter;
import com.belrebex.qoffice.biz.im.model.DealMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.mapper.MessageMapper;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MessageDealActivity extends SwipeBackActivity {
    @BindView(R.id.tv_right)
    TextView tvEdit;
    @BindView(R.id.tv_select)
    CustomizedButton tvSelect;
    @BindView(R.id.tv_delete)
    CustomizedButton tvDelete;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(com.belrebex.base.R.id.recycler_view)
    MyRecyclerView recyclerView;
    /**
     * Backing list passed to the adapter by reference; it is only cleared and refilled in place,
     * so notifyDataSetChanged on the adapter sees each change.
     */
    List<DealMessageVo> messageList = new ArrayList<>();
    MessageDealAdapter adapter;

    /**
     * Ids of the rows chosen in edit mode, copied from the adapter's select listener; it decides
     * between select-all and cancel and names the rows a batch delete removes.
     */
    private List<Long> mSelectList = new ArrayList<>();
    /**
     * While true, a tap toggles selection instead of opening chat, and a long press shows no
     * dialog.
     */
    boolean editMode = false;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MessageDealActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_deal);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        adapter = new MessageDealAdapter(this, messageList);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position) {
                DealMessageVo vo = (DealMessageVo) data;
                // In edit mode the adapter owns the toggle and reports the new selection back
                // through the select listener set below.
                if (editMode) {
                    adapter.clickItem(position, vo);
                } else {
                    // A row with no group name is looked up in the single-message store and opened
                    // with 1; otherwise it comes from the group store and opens with the group
                    // name and 2.
                    if (TextUtils.isEmpty(vo.groupName)) {
                        long mid = vo.mid;
                        MessageVo message = DatabaseManager.getInstance().getSingleMessageManager().query(mid);
                        // type 9 messages cannot be opened in the chat
                        if (null == message || message.isDelete || message.getType() == 9) {
                            toast(com.belrebex.base.R.string.message_not_exist);
                            return;
                        }
                        ChatDetailActivity.startActivity(MessageDealActivity.this, vo.cid, vo.name, 1, vo.sendTime, false);
                    } else {
                        long mid = vo.mid;
                        MessageVo message = DatabaseManager.getInstance().getGroupMessageManager().query(mid);
                        if (null == message || message.isDelete || message.getType() == 9) {
                            toast(com.belrebex.base.R.string.message_not_exist);
                            return;
                        }
                        ChatDetailActivity.startActivity(MessageDealActivity.this, vo.cid, vo.groupName, 2, vo.sendTime, false);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int i) {
                // The dialog has one entry; choosing it asks for confirmation before the
                // long-pressed row i is removed by its mid.
                if (!editMode) {
                    List<String> list = new ArrayList<>();
                    list.add(getString(com.belrebex.base.R.string.deal_finish));
                    ListDialog dialog = new ListDialog(MessageDealActivity.this, list);
                    dialog.setOnItemListener((adapterView, view1, i1, l) -> {
                        showDeleteDialog(messageList.get(i).mid);
                        dialog.dismiss();
                    });
                    dialog.show();
                }
                // Returns false in both modes.
                return false;
            }
        });
        // The adapter reports the whole current selection each time, so the local copy is replaced
        // rather than merged. With 2 of 5 rows chosen the header keeps select all and delete is
        // enabled; with 5 of 5 it shows cancel; with none, delete is disabled.
        adapter.setOnSelectItemListener(selectList -> {
            mSelectList.clear();
            if(CollectionsUtil.isEmpty(selectList)) {
                tvEdit.setText(com.belrebex.base.R.string.select_all);
                tvDelete.setEnabled(false);
            } else {
                mSelectList.addAll(selectList);
                tvDelete.setEnabled(true);
                if (selectList.size() < messageList.size()) {
                    tvEdit.setText(com.belrebex.base.R.string.select_all);
                } else {
                    tvEdit.setText(com.belrebex.base.R.string.phone_select_all_cancel);
                }
            }
        });
        // 1 = vertical orientation
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));

        recyclerView.setAdapter(adapter);

        StandardEmptyView emptyView = new StandardEmptyView(this);
        emptyView.setImageRes(com.belrebex.base.R.drawable.empty_activity);
        emptyView.setTitle(com.belrebex.base.R.string.deal_empty);
        emptyView.setMainButtonVisibility(View.GONE);
        recyclerView.setEmptyParentLevel(2);
        // The query runs through TransformUtils.schedule and the subscription is kept in
        // mCompositeSubscription; onError and onComplete do nothing, so a failed load leaves the
        // list as it was.
        mCompositeSubscription.add(loadFromDb().compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<List<DealMessageVo>>() {
            @Override
            public void onNext(List<DealMessageVo> dealVos) {
                // The empty view is attached only once a result arrives, so the empty state
                // reflects the loaded list.
                recyclerView.setEmptyView(emptyView);
                messageList.clear();
                // The edit button is hidden when there is nothing to edit, since edit mode needs
                // at least one row.
                if (CollectionsUtil.isEmpty(dealVos)) {
                    tvEdit.setVisibility(View.GONE);
                } else {
                    tvEdit.setVisibility(View.VISIBLE);
                    messageList.addAll(dealVos);
                }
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
     * The query and the mapping to view objects run inside Observable.create, so they execute on
     * the scheduler the caller composes in; it emits one list and then completes.
     */
    private Observable<List<DealMessageVo>> loadFromDb() {
        return Observable.create(e -> {
            List<DealMessage> dbList = DatabaseManager.getInstance().getDealMessageManager().queryAll();
            List<DealMessageVo> list = MessageMapper.INSTANCE.dealDbListToVo(dbList);
            e.onNext(list);
            e.onComplete();
        });
    }

    /**
     * Removes the record from the database first, then drops the first matching row found scanning
     * from the end; the break stops after one match. Leaving edit mode afterwards resets the
     * header and bottom bar.
     */
    private void delete(long mid) {
        DatabaseManager.getInstance().getDealMessageManager().deleteByMid(mid);
        for (int i = messageList.size() - 1; i >= 0; i--) {
            DealMessageVo vo = messageList.get(i);
            if (mid == vo.mid) {
                messageList.remove(vo);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        setEditMode(false);
        mSelectList.clear();
    }

    /**
     * Deletes every selected id in one database call, then walks the rows backwards so removals do
     * not shift indices still to visit; the inner break removes each row at most once even if its
     * id appears twice.
     */
    private void delete() {
        DatabaseManager.getInstance().getDealMessageManager().deleteByMids(mSelectList);
        for (int i = messageList.size() - 1; i >= 0; i--) {
            DealMessageVo vo = messageList.get(i);
            for (Long vol : mSelectList) {
                if (vol == vo.mid) {
                    messageList.remove(vo);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        setEditMode(false);
        mSelectList.clear();
    }


    /**
     * Every bound click lands here and is dispatched by view id.
     */
    @OnClick({R.id.tv_right, R.id.tv_select, R.id.tv_delete, com.belrebex.push.R.id.back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // In edit mode the header toggles: with 3 of 5 selected it selects all, with 5 of
                // 5 it clears all. Outside edit mode it enters edit mode only when the list has
                // rows.
                if(editMode) {
                    if(mSelectList.size() < messageList.size()) {
                        adapter.selectAll(true);
                    } else {
                        adapter.selectAll(false);
                    }
                } else if(CollectionsUtil.isNotEmpty(messageList)){
                    setEditMode(true);
                }
                break;
            case R.id.tv_select:
                setEditMode(false);
                break;
            case R.id.tv_delete:
                // Delete with nothing selected just leaves edit mode without asking.
                if(CollectionsUtil.isNotEmpty(mSelectList)) {
                    showDeleteDialog();
                } else{
                    setEditMode(false);
                }
                break;
            case com.belrebex.push.R.id.back:
                // finish交给了onBackPressed
                onBackPressed();
                break;
        }
    }

    /**
     * Asks for confirmation first; the row is removed only when the user confirms.
     */
    final void showDeleteDialog(long mid) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(getString(com.belrebex.base.R.string.deal_finish_confirm));
        dialog.setConfirmListener(() -> delete(mid));
        dialog.show();
    }

    /**
     * Batch variant of the confirmation; mSelectList is read when the user confirms, not when the
     * dialog opens.
     */
    private void showDeleteDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(getString(com.belrebex.base.R.string.deal_finish_confirm));
        dialog.setConfirmListener(() -> delete());
        dialog.show();

    }

    /**
     * Keeps the activity flag and the adapter in step and always drops the selection. Entering
     * shows the bottom bar and disables delete until something is picked; leaving restores the
     * batch label and hides the header button when the list is empty.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        adapter.setEditMode(edit);
        mSelectList.clear();
        if (edit) {
            tvEdit.setText(com.belrebex.base.R.string.select_all);
            bottomLayout.setVisibility(View.VISIBLE);
            tvDelete.setEnabled(false);
        } else {
            tvEdit.setText(com.belrebex.base.R.string.deal_batch);
            if(CollectionsUtil.isEmpty(messageList)) {
                tvEdit.setVisibility(View.GONE);
            } else {
                tvEdit.setVisibility(View.VISIBLE);
            }
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * In edit mode a back press only leaves edit mode; otherwise the normal close runs.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }
}
