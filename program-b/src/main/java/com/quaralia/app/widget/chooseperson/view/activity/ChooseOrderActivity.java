/*
 * Shows the users, organisational units and chat groups chosen on an earlier screen so they can be
 * reviewed, deleted or cleared, with users reorderable by drag, and returns the edited lists to
 * the caller. go launches it through the page router with a config and three ordered sets as
 * serializable extras. initData copies those sets into lists, splitting groups by whether groupid
 * is empty, and builds one adapter per list, all sharing a delete listener that refreshes section
 * visibility. initView wires four non-scrolling RecyclerViews plus a drag helper on the user list.
 * On finish or back, saveResult writes the lists onto the launching intent as the RESULT_OK
 * result.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderOuAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderPersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.ChooseOrderActivityBinding;
import app.factory.PoolHolder;
import app.image.util.ViewBackground;
import app.contact.choose.api.ChooseConfig;
import app.common2.ToastUtils2;
import app.dialog.DialogUtils;
import app.ui.recycler.ScrollStateListener;
import app.util.LayoutKt;
import app.choose.util.ReorderCallback;
import app.choose.util.SelectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 调整排序选择的人员
 */
@Route(path = "/activity/chooseorder")
public class ChooseOrderActivity extends FrmBaseActivity {
    public ChooseOrderActivityBinding binding;

    /**
     * Taken from the "builder" extra, or from ChoosePersonBuilder.fromActivity when absent; its
     * isShowLoading flag picks the title and whether the OU adapter hides counts.
     */
    public ChooseConfig builder;
    /**
     * These four list instances are handed to the adapters (and users also to ReorderCallback) and
     * are the same instances saveResult returns, so the result reflects whatever those objects
     * change in them.
     */
    public ArrayList<OUBean> ous = new ArrayList<>();
    public ArrayList<UserBean> users = new ArrayList<>();
    public ArrayList<ChatGroupBean> groups = new ArrayList<>();
    /**
     * Groups whose groupid is null or empty; shown in the chat-room section rather than the
     * chat-group section.
     */
    public ArrayList<ChatGroupBean> groupsWithoutId = new ArrayList<>();

    /**
     * The extra keys here must match those read in initData and written in saveResult, including
     * the "choosedCHatGroup" spelling; LinkedHashSet keeps the selection order, and requestCode is
     * what the caller's onActivityResult will see.
     */
    public static void go(Activity activity, ChooseConfig builder, LinkedHashSet<UserBean> users, LinkedHashSet<OUBean> ous, LinkedHashSet<ChatGroupBean> chatGroupBeans, int requestCode) {
        PageRouter.getsInstance().build("/activity/chooseorder")
                .withSerializable("builder", builder)
                .withSerializable("choosedUser", users)
                .withSerializable("choosedOu", ous)
                .withSerializable("choosedCHatGroup", chatGroupBeans)
                .navigation(activity, requestCode);
    }

    public ChooseOrderPersonAdapter personAdapter;
    public ChooseOrderOuAdapter ouAdapter;
    public ChooseOrderChatGroupAdapter emptyGroupAdapter;
    public ChooseOrderChatGroupAdapter chatGroupAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChooseOrderActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // initData must run before initView, which reads builder and attaches the adapters created
        // here.
        initData();
        initView();
    }

    public void initData() {
        // Any exception while reading extras, such as a failed cast, is printed and shown as a
        // toast, leaving the lists with whatever was added before it.
        try {
            Intent data = getIntent();
            if (data.hasExtra("builder")) {
                builder = (ChooseConfig) data.getSerializableExtra("builder");
            } else {
                builder = ChoosePersonActivity.ChoosePersonBuilder.fromActivity(this);
            }
            if (data.hasExtra("choosedUser")) {
                LinkedHashSet<UserBean> temp = (LinkedHashSet<UserBean>) data.getSerializableExtra("choosedUser");
                // addAll copies in the set's iteration order, which for a LinkedHashSet is its
                // insertion order.
                users.addAll(temp);
            }
            if (data.hasExtra("choosedOu")) {
                LinkedHashSet<OUBean> temp = (LinkedHashSet<OUBean>) data.getSerializableExtra("choosedOu");
                ous.addAll(temp);
            }
            if (data.hasExtra("choosedCHatGroup")) {
                LinkedHashSet<ChatGroupBean> temp = (LinkedHashSet<ChatGroupBean>) data.getSerializableExtra("choosedCHatGroup");
                // 没有 groupid 的群组单独归为一类
                for (ChatGroupBean bean : temp) {
                    // TextUtils.isEmpty is true for both null and "", so either sends the group to
                    // groupsWithoutId.
                    if (TextUtils.isEmpty(bean.groupid)) {
                        groupsWithoutId.add(bean);
                    } else {
                        groups.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showShortToast(e.getMessage());
        }

        // One listener is shared by all four adapters, so a delete in any section re-evaluates
        // every section's visibility.
        ChooseOrderBaseAdapter.OnItemDeleteListener listener = new ChooseOrderBaseAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(RecyclerView.ViewHolder holder, int position) {
                refreshEmptyViews();
            }
        };
        // Adapters are created by name through the pool and cast; both chat-group adapters come
        // from the same key but get different lists.
        personAdapter = (ChooseOrderPersonAdapter) PoolHolder.adapterPool.create("ChooseOrderPersonAdapter", this, users);
        personAdapter.setDeleteListener(listener);
        ouAdapter = (ChooseOrderOuAdapter) PoolHolder.adapterPool.create("ChooseOrderOuAdapter", this, ous);
        // The same flag that selects the OU title in initView also hides the OU counts.
        ouAdapter.setHideCount(builder.isShowLoading());
        ouAdapter.setDeleteListener(listener);
        emptyGroupAdapter = (ChooseOrderChatGroupAdapter) PoolHolder.adapterPool.create("ChooseOrderChatGroupAdapter", this, groupsWithoutId);
        emptyGroupAdapter.setDeleteListener(listener);
        chatGroupAdapter = (ChooseOrderChatGroupAdapter) PoolHolder.adapterPool.create("ChooseOrderChatGroupAdapter", this, groups);
        chatGroupAdapter.setDeleteListener(listener);
    }

    /**
     * Each section is hidden when its list is empty; the reminder text and its line follow only
     * users. For example, with 0 users and 2 OUs, the OU section shows and the reminder is hidden;
     * with all four lists empty, the status page shows the empty image and text.
     */
    public void refreshEmptyViews() {
        int hidden = View.GONE;
        int visible = View.VISIBLE;
        binding.chooseOrderOuLl.setVisibility(ous.size() <= 0 ? hidden : visible);
        binding.llChatGroup.setVisibility(groups.size() <= 0 ? hidden : visible);
        binding.llChatRoom.setVisibility(groupsWithoutId.size() <= 0 ? hidden : visible);
        binding.tvRemind.setVisibility(users.size() <= 0 ? hidden : visible);
        binding.remindLine.setVisibility(users.size() <= 0 ? hidden : visible);
        if (ous.size() <= 0 && users.size() <= 0 && groups.size() <= 0 && groupsWithoutId.size() <= 0) {
            binding.tvRemind.setVisibility(View.GONE);
            binding.remindLine.setVisibility(View.GONE);
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg, pageControl.getContext().getString(R.string.choose_person_empty));
        }
    }

    public void saveResult() {
        // Id groups come first, then groups without an id, regardless of the order they arrived
        // in; input [C (no id), A] is returned as [A, C].
        ArrayList<ChatGroupBean> allGroups = new ArrayList<>(groups);
        allGroups.addAll(groupsWithoutId);
        // The launching intent is reused as the result, overwriting the three keys with ArrayLists
        // in place of the incoming sets.
        Intent data = getIntent();
        data.putExtra("choosedUser", users);
        data.putExtra("choosedOu", ous);
        data.putExtra("choosedCHatGroup", allGroups);
        setResult(RESULT_OK, data);
    }

    @Override
    public void finish() {
        // Saving before super.finish ensures setResult runs before the activity ends, so every
        // finish call returns the edited lists.
        saveResult();
        super.finish();
    }

    public void initView() {
        if (builder.isShowLoading()) {
            setTitle(getString(R.string.choose_ou_checked));
        } else {
            setTitle(getString(R.string.choose_person_checked));
        }
        // The first right-hand navigation bar view becomes the Clear button; its click arrives in
        // onNbRight.
        TextView tv = getNbViewHolder().nbRight[0];
        tv.setText(getString(R.string.clear));
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.login_black_2E3033));
        LayoutKt.setMarginDp(tv, 13, Gravity.END);

        // Vertical scrolling is disabled in each list's layout manager so no list scrolls on its
        // own.
        binding.chooseOrderOuRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseOrderOuRv.setAdapter(ouAdapter);
        binding.chooseChatRoomRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseChatRoomRv.setAdapter(emptyGroupAdapter);
        binding.chooseChatGroupRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseChatGroupRv.setAdapter(chatGroupAdapter);
        binding.chooseOrderPersonRv.addOnScrollListener(new ScrollStateListener());
        binding.chooseOrderPersonRv.setHasFixedSize(true);
        // Nested scrolling is also turned off for the user list, matching its non-scrolling layout
        // manager.
        binding.chooseOrderPersonRv.setNestedScrollingEnabled(false);
        binding.chooseOrderPersonRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseOrderPersonRv.setAdapter(personAdapter);
        // ReorderCallback gets the same users list as the adapter, so a drag changes the order
        // saveResult returns.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ReorderCallback<>(users, personAdapter));
        touchHelper.attachToRecyclerView(binding.chooseOrderPersonRv);
        // Sets initial visibility once all adapters are attached, including the empty status page
        // when nothing was passed in.
        refreshEmptyViews();
        ViewBackground.clearText(pageControl);
    }

    @Override
    public void onBackPressed() {
        saveResult();
        super.onBackPressed();
    }

    @Override
    public void onNbRight(View view, int location) {
        super.onNbRight(view, location);
        // Confirm dialog with a null negative listener; only the positive click clears.
        DialogUtils.showConfirmCancelWithMessage(this, getString(R.string.confirm), getString(R.string.choose_person_confrim_clear),
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Applied to all four lists before refreshEmptyViews so visibility
                        // reflects the cleared sizes; notifyDataSetChanged then redraws every
                        // adapter in full.
                        SelectionUtils.removeSelected(users);
                        SelectionUtils.removeSelected(ous);
                        SelectionUtils.removeSelected(groups);
                        SelectionUtils.removeSelected(groupsWithoutId);
                        refreshEmptyViews();
                        personAdapter.notifyDataSetChanged();
                        ouAdapter.notifyDataSetChanged();
                        emptyGroupAdapter.notifyDataSetChanged();
                        chatGroupAdapter.notifyDataSetChanged();
                    }
                }, null);
    }
}
