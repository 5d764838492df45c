/*
 * Lets the user walk an organisation's departments and tick people, then returns them to the
 * caller or, in one mode, opens a new group chat with them. Every static starter builds its intent
 * through intent(), which writes orgId, count, the people already picked and the root department
 * ids; each starter then adds its own extras. onCreate seeds mSelected, load fetches the items of
 * the current level, and show lists departments before people. Tapping a department pushes it on
 * mPath, and tapping a person runs toggle under the count limit. Back pops a level before leaving,
 * and confirm hands over the picks.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.CreateGroupActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Picks people of an organisation: its departments are walked down and members ticked, at most
 * "count" of them. The people picked go back to the caller as "userList" (a list of UserVo).
 * People passed in as picked start ticked. The start methods carry the callers' modes (flag,
 * type, selectMeType) along in the intent.
 */
public class SelectPersonActivity extends SwipeBackActivity {
    /**
     * Intent keys shared by the starters here and by subclasses that call intent().
     */
    public static final String EXTRA_ORG_ID = "orgId";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_BRANCH_IDS = "branchIds";
    /** The most people one pick may hold when the caller names no count. */
    public static final int DEFAULT_COUNT = 1000;

    /** A page of the picker that shows the picks (SelectMultiFragment). */
    public interface OnSelectListener {
        void onRefresh();
    }

    /**
     * Organisation being browsed; 0 from the intent becomes the account's current organisation.
     */
    long mOrgId;
    /**
     * Most people that can be ticked, always at least 1 after onCreate: a missing, zero or
     * negative extra becomes DEFAULT_COUNT.
     */
    private int count;
    /**
     * Departments that replace the organisation as the top level; null or empty means the top
     * level is department 0.
     */
    private ArrayList<Long> rootBranchIds;
    /** Picked people by uid, in the order picked. */
    private final Map<Long, UserVo> mSelected = new LinkedHashMap<>();
    /** The departments walked into; empty at the organisation (or the caller's departments). */
    private final Stack<BranchVo> mPath = new Stack<>();
    /**
     * Rows of the current level and the backing list of mAdapter, so show changes it in place and
     * then notifies.
     */
    private final List<OrgViewItem> mItems = new ArrayList<>();
    private ArrayAdapter<OrgViewItem> mAdapter;
    private TextView mTitle;
    private TextView mConfirm;

    // ---------------------------------------------------------------- start methods of the callers

    public static void starForAddUser(Context context, int selectType, int flag, int count, int selectMeType, int type, long orgId, long branchId, String branchName) {
        // Starts without asking for a result, carrying the given department id and name as extras
        // beside the modes.
        Intent intent = intent(context, orgId, count, null, null);
        intent.putExtra("selectType", selectType);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    public static void startChatActivity(Context context, int flag, int count, int type) {
        // orgId 0 makes onCreate use the current organisation; no result is asked for.
        Intent intent = intent(context, 0, count, null, null);
        intent.putExtra("flag", flag);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /** People of the organisation under the given departments (all of it when empty). */
    public static void startOrgBranchActivityForResult(Context context, long orgId, String orgName, ArrayList<Long> branchIds,
                                                       int flag, int count, int selectMeType, int type, ArrayList<UserVo> selected,
                                                       int requestCode, long zbUid, long zbId) {
        // Nothing in this class reads zbUid and zbId; they are only carried along in the intent.
        Intent intent = intent(context, orgId, count, selected, branchIds);
        intent.putExtra("orgName", orgName);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        intent.putExtra("zbUid", zbUid);
        intent.putExtra("zbId", zbId);
        start(context, intent, requestCode);
    }

    public static void startOrgBranchActivityForResult(Context context, long orgId, String orgName, ArrayList<Long> branchIds,
                                                       int flag, int count, int selectMeType, int type, ArrayList<UserVo> selected,
                                                       int requestCode) {
        // Passes 0 for zbUid and zbId.
        startOrgBranchActivityForResult(context, orgId, orgName, branchIds, flag, count, selectMeType, type, selected, requestCode, 0, 0);
    }

    public static void startOrgBranchActivityForResult(Context context, long orgId, ArrayList<Long> branchIds, ArrayList<UserVo> selected,
                                                       int count, int requestCode) {
        // The shortest form: only orgId, count, picks and root ids, with no mode extras.
        start(context, intent(context, orgId, count, selected, branchIds), requestCode);
    }

    public static void startOrgActivityForResult(Context context, int flag, int count, int selectMeType, long orgId, String orgName,
                                                 int type, ArrayList<UserVo> selected, int requestCode) {
        // No root ids are given, so the walk starts at the organisation itself.
        Intent intent = intent(context, orgId, count, selected, null);
        intent.putExtra("orgName", orgName);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        start(context, intent, requestCode);
    }

    public static void startOrgActivityForResult(Context context, long orgId, int selectType, int type, int flag, int count, int requestCode) {
        Intent intent = intent(context, orgId, count, null, null);
        intent.putExtra("selectType", selectType);
        intent.putExtra("type", type);
        intent.putExtra("flag", flag);
        start(context, intent, requestCode);
    }

    public static void startCommonActivityForResult(Context context, int flag, int count, int selectMeType, int type, int requestCode) {
        // orgId 0 falls back to the current organisation in onCreate.
        Intent intent = intent(context, 0, count, null, null);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        start(context, intent, requestCode);
    }

    public static void startCommonActivityForResult(Context context, int selectType, int flag, int count, int selectMeType, int type,
                                                    List<UserVo> selected, long orgId, int requestCode) {
        // Copies the list into an ArrayList for intent(); null stays null, so no selected extra is
        // written.
        Intent intent = intent(context, orgId, count, selected == null ? null : new ArrayList<>(selected), null);
        intent.putExtra("selectType", selectType);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        start(context, intent, requestCode);
    }

    public static void startCommonActivity(Context context, long orgId, int type, int flag, int count, int selectMeType, int selectType) {
        // Starts without asking for a result; with flag 8, confirm then goes on to
        // CreateGroupActivity.
        Intent intent = intent(context, orgId, count, null, null);
        intent.putExtra("type", type);
        intent.putExtra("flag", flag);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("selectType", selectType);
        context.startActivity(intent);
    }

    public static void startCommonActivity(Context context, int flag, int selectType, int count, int selectMeType, int type) {
        // Same kind of start with orgId 0, so the current organisation is used.
        Intent intent = intent(context, 0, count, null, null);
        intent.putExtra("flag", flag);
        intent.putExtra("selectType", selectType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    static Intent intent(Context context, long orgId, int count, ArrayList<UserVo> selected, ArrayList<Long> branchIds) {
        // Opens this class; the overload below lets a subclass open its own screen with the same
        // extras.
        return intent(context, SelectPersonActivity.class, orgId, count, selected, branchIds);
    }

    static Intent intent(Context context, Class<? extends SelectPersonActivity> screen, long orgId, int count,
                         ArrayList<UserVo> selected, ArrayList<Long> branchIds) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_COUNT, count);
        // Picks go in through IntentWrapper, which onCreate also uses to read them back. A null
        // list or null ids write no extra, so onCreate reads null and starts with nothing picked
        // and at the root.
        if (selected != null) {
            IntentWrapper.putExtra(intent, EXTRA_SELECTED, selected);
        }
        if (branchIds != null) {
            intent.putExtra(EXTRA_BRANCH_IDS, branchIds);
        }
        return intent;
    }

    static void start(Context context, Intent intent, int requestCode) {
        // startActivityForResult needs an Activity; from any other context the screen opens in a
        // new task and requestCode goes unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A context that is not an Activity must ask for a new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // ---------------------------------------------------------------- the screen

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person);
        initBack();
        mOrgId = getIntent().getLongExtra(EXTRA_ORG_ID, 0);
        if (mOrgId == 0) {
            mOrgId = AccountManager.getInstance().getCurrentOrgId();
        }
        // For example, count 0 or -3 becomes 1000, while count 5 stays 5.
        count = getIntent().getIntExtra(EXTRA_COUNT, DEFAULT_COUNT);
        if (count <= 0) {
            count = DEFAULT_COUNT;
        }
        rootBranchIds = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_BRANCH_IDS);
        // Keyed by uid, so a person passed twice is picked once.
        List<UserVo> selected = IntentWrapper.getExtra(getIntent(), EXTRA_SELECTED);
        if (selected != null) {
            for (UserVo vo : selected) {
                mSelected.put(vo.uid, vo);
            }
        }
        mTitle = findViewById(R.id.title);
        mConfirm = findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);
        ListView listView = findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<OrgViewItem>(this, android.R.layout.simple_list_item_multiple_choice, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the built-in multiple-choice row. Every field
                // is set on each bind because a reused row may have shown the other kind of item.
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                OrgViewItem item = getItem(position);
                if (item.type == 1) {
                    view.setText(item.branchVo.name + " >");
                    // Department rows show no check mark; the trailing ">" marks that a tap walks
                    // in.
                    view.setCheckMarkDrawable(null);
                } else {
                    view.setText(item.userVo.name);
                    // The check mark drawable follows the checked state: the off box is set first,
                    // then swapped for the on box when mSelected holds the uid.
                    view.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
                    view.setChecked(mSelected.containsKey(item.userVo.uid));
                    if (view.isChecked()) {
                        view.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
                    }
                }
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        // Row taps go through onItemClick, which decides between walking in and ticking.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(mItems.get(position)));
        load();
    }

    private void load() {
        mTitle.setText(mPath.isEmpty() ? AccountManager.getInstance().getOrgNameByOid(mOrgId) : mPath.peek().name);
        // At the top with root ids, the listed departments are queried; otherwise the department
        // on top of mPath is queried, or 0 at the top. Errors show only as a toast of the message.
        mCompositeSubscription.add((mPath.isEmpty() && rootBranchIds != null && !rootBranchIds.isEmpty()
                ? ServiceManager.getInstance().getContactManager().queryOrgItems(mOrgId, rootBranchIds)
                : ServiceManager.getInstance().getContactManager().queryOrgItems(mOrgId, mPath.isEmpty() ? 0 : mPath.peek().departmentId))
                .compose(TransformUtils.<EventQueryOrgItems>schedule())
                .subscribe(this::show, e -> ToastUtil.show(this, e.getMessage())));
    }

    private void show(EventQueryOrgItems items) {
        // Rows are rebuilt from the reply, departments first and then people; either list may be
        // null.
        mItems.clear();
        if (items.branchVoList != null) {
            for (BranchVo branch : items.branchVoList) {
                OrgViewItem item = new OrgViewItem();
                item.type = 1;
                item.branchVo = branch;
                mItems.add(item);
            }
        }
        if (items.userVoList != null) {
            for (UserVo user : items.userVoList) {
                OrgViewItem item = new OrgViewItem();
                item.type = 2;
                item.userVo = user;
                mItems.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Refreshed so the label shows the picks, which are kept across levels.
        updateConfirm();
    }

    void onItemClick(OrgViewItem item) {
        if (item.type == 1) {
            // Entering a department keeps the picks; only the rows and the title change.
            mPath.push(item.branchVo);
            load();
            return;
        }
        toggle(item.userVo);
    }

    /**
     * Picks the person or takes the pick back; false (and a hint) when the pick already holds
     * "count" people.
     */
    public boolean toggle(UserVo user) {
        // Unticking works even at the limit.
        if (mSelected.containsKey(user.uid)) {
            mSelected.remove(user.uid);
        } else {
            // For example, with count 2 and two people ticked, a third tick returns false before
            // anything changes.
            if (mSelected.size() >= count) {
                ToastUtil.show(this, getString(R.string.select_person_max, count));
                return false;
            }
            mSelected.put(user.uid, user);
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
        return true;
    }

    private void updateConfirm() {
        mConfirm.setText(getString(R.string.select_person_confirm, mSelected.size(), count));
    }

    public List<UserVo> getSelected() {
        // A new list in picking order, so changing it leaves the picks alone.
        return new ArrayList<>(mSelected.values());
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level and reloads; only at the top does the screen close.
        if (!mPath.isEmpty()) {
            mPath.pop();
            load();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Only when started without a result and with flag 8 does confirm open
            // CreateGroupActivity instead of returning a result.
            if (getCallingActivity() == null && getIntent().getIntExtra("flag", 0) == 8) {
                // a new group chat (the contacts' groups tab): its members are the people picked
                CreateGroupActivity.startActivity(this, new ArrayList<>(mSelected.values()));
                finish();
                return;
            }
            Intent data = new Intent();
            // The picks go back in picking order under "userList", with "branchList" always an
            // empty list of ids.
            IntentWrapper.putExtra(data, "userList", new ArrayList<>(mSelected.values()));
            IntentWrapper.putExtra(data, "branchList", new ArrayList<Long>());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        super.onClick(v);
    }
}
