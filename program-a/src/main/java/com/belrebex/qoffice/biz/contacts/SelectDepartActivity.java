/*
 * Lets the user tick departments of an organisation and send them back to the screen that opened
 * it. onCreate reads the extras, seeds mBranches with departments already picked and builds the
 * list. load queries the items of the current level and show turns them into rows. A tap on a row
 * goes to toggle, which keeps to mCount, while the row's arrow pushes its department on mPath and
 * reloads; back pops it again. Confirm returns result(); withUsers and result are the hooks a
 * subclass overrides to also list and return people.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Picks departments of an organisation for a result: a row ticks its department, "下级" walks
 * down into it. The walk starts at the organisation, or at the caller's departments
 * ("branchIds"); departments passed as "selected" start ticked; at most "count" (0: any number),
 * one alone when "single". The departments picked go back as "userList" (a list of BranchVo),
 * as the web page's selectdepartments and the circle's restrictions read it.
 */
public class SelectDepartActivity extends SwipeBackActivity {

    /**
     * Starts at the given root departments with some departments already ticked. An Activity
     * context gets the result back under requestCode; any other context only starts the screen.
     */
    public static void startActivity(Context context, long orgId, ArrayList<Long> branchIds, ArrayList<IBranchVo> selected, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchIds", branchIds);
        intent.putExtra("selected", selected);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same start, but single true makes onCreate set the limit to 1 whatever count says, so each
     * new tick replaces the last one.
     */
    public static void startActivity(Context context, long orgId, ArrayList<Long> branchIds, boolean single, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchIds", branchIds);
        intent.putExtra("single", single);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Starts at the whole organisation (no branchIds extra) with the given departments ticked.
     */
    public static void startActivity(Context context, long orgId, ArrayList<IBranchVo> selected, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("selected", selected);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Starts at the whole organisation with nothing ticked; count 0 lets any number be picked.
     */
    public static void startActivity(Context context, long orgId, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Organisation whose tree is walked; 0 in the intent falls back to the account's current
     * organisation.
     */
    protected long mOrgId;
    /**
     * Most picks allowed across departments and people together; 0 means no limit, and 1 means a
     * new tick replaces the old one.
     */
    private int mCount;
    /**
     * Departments listed at the top level instead of the organisation root; null or empty means
     * the root (id 0) is queried.
     */
    private ArrayList<Long> mRootIds;
    /** Picked departments by id, in the order picked. */
    protected final Map<Long, IBranchVo> mBranches = new LinkedHashMap<>();
    /** Picked people by uid (SelectPersonNewActivity). */
    protected final Map<Long, UserVo> mUsers = new LinkedHashMap<>();
    /**
     * Departments walked into, deepest on top; empty at the top level, which load reads as the
     * root.
     */
    private final Stack<BranchVo> mPath = new Stack<>();
    /**
     * Rows now on screen, rebuilt by show after each query; both the adapter and the item click
     * index into it.
     */
    private final List<OrgViewItem> mItems = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView mTitle;
    private TextView mConfirm;

    /** Whether the members of a department are listed to be picked too. */
    protected boolean withUsers() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person);
        initBack();
        mOrgId = getIntent().getLongExtra("orgId", 0);
        if (mOrgId == 0) {
            mOrgId = AccountManager.getInstance().getCurrentOrgId();
        }
        // single wins over count: single true gives 1, otherwise the count from the intent, or 0
        // when it is absent.
        mCount = getIntent().getBooleanExtra("single", false) ? 1 : getIntent().getIntExtra("count", 0);
        mRootIds = (ArrayList<Long>) getIntent().getSerializableExtra("branchIds");
        // Departments handed in as picked are keyed by department id, so a duplicate id keeps only
        // its last entry.
        List<IBranchVo> selected = (List<IBranchVo>) getIntent().getSerializableExtra("selected");
        if (selected != null) {
            for (IBranchVo vo : selected) {
                mBranches.put(vo.getDepartmentId(), vo);
            }
        }
        mTitle = findViewById(R.id.title);
        mConfirm = findViewById(R.id.btn_confirm);
        // Confirm clicks reach this activity's onClick.
        mConfirm.setOnClickListener(this);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public OrgViewItem getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(SelectDepartActivity.this).inflate(R.layout.item_select_depart, parent, false);
                OrgViewItem item = getItem(position);
                // type 1 rows are departments; any other type is a person (type 2, set by show).
                boolean branch = item.type == 1;
                ((TextView) view.findViewById(R.id.depart_name)).setText(branch ? item.branchVo.name : item.userVo.name);
                ((CheckBox) view.findViewById(R.id.depart_check)).setChecked(branch
                        ? mBranches.containsKey(item.branchVo.departmentId) : mUsers.containsKey(item.userVo.uid));
                // The arrow shows only on department rows. Its listener is set again on each bind
                // because a recycled view would otherwise walk into the department of the row it
                // last showed.
                View next = view.findViewById(R.id.depart_next);
                next.setVisibility(branch ? View.VISIBLE : View.GONE);
                next.setOnClickListener(v -> {
                    // Pushing before load makes load query that department and use it as the
                    // title.
                    mPath.push(item.branchVo);
                    load();
                });
                return view;
            }
        };
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(mAdapter);
        // A tap on the row itself ticks or unticks and never walks down; walking down happens only
        // through the arrow.
        listView.setOnItemClickListener((parent, view, position, id) -> toggle(mItems.get(position)));
        load();
    }

    private void load() {
        // The title is the organisation's name at the top level, else the name of the department
        // on top of mPath.
        mTitle.setText(mPath.isEmpty() ? AccountManager.getInstance().getOrgNameByOid(mOrgId) : mPath.peek().name);
        // Three cases: at the top with root ids given, the listed departments are fetched; at the
        // top without them, department 0; deeper, the children of the department on top of mPath.
        // The subscription is kept in mCompositeSubscription, and an error only shows its message.
        mCompositeSubscription.add((mPath.isEmpty() && mRootIds != null && !mRootIds.isEmpty()
                ? ServiceManager.getInstance().getContactManager().queryOrgItems(mOrgId, mRootIds)
                : ServiceManager.getInstance().getContactManager().queryOrgItems(mOrgId, mPath.isEmpty() ? 0 : mPath.peek().departmentId))
                .compose(TransformUtils.<EventQueryOrgItems>schedule())
                .subscribe(this::show, e -> ToastUtil.show(this, e.getMessage())));
    }

    private void show(EventQueryOrgItems items) {
        // Rows are replaced, not appended, so each level shows only its own departments, then its
        // people.
        mItems.clear();
        if (items.branchVoList != null) {
            for (BranchVo branch : items.branchVoList) {
                OrgViewItem item = new OrgViewItem();
                item.type = 1;
                item.branchVo = branch;
                mItems.add(item);
            }
        }
        // People come after departments and only when withUsers() is true; here it returns false,
        // so people in the reply are dropped.
        if (withUsers() && items.userVoList != null) {
            for (UserVo user : items.userVoList) {
                OrgViewItem item = new OrgViewItem();
                item.type = 2;
                item.userVo = user;
                mItems.add(item);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The label is refreshed because the picks it counts persist across levels.
        updateConfirm();
    }

    /** Ticks the row's department or person, or takes the tick back; a single pick replaces the last. */
    void toggle(OrgViewItem item) {
        boolean branch = item.type == 1;
        long key = branch ? item.branchVo.departmentId : item.userVo.uid;
        Map<Long, ?> picks = branch ? mBranches : mUsers;
        // A ticked row always unticks, even at the limit.
        if (picks.containsKey(key)) {
            picks.remove(key);
        } else if (mCount == 1) {
            mBranches.clear();
            mUsers.clear();
            put(item);
        } else if (mCount > 0 && mBranches.size() + mUsers.size() >= mCount) {
            ToastUtil.show(this, getString(R.string.select_depart_max, mCount));
        } else {
            put(item);
        }
        // Rows are redrawn so every check box matches the maps again.
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    /**
     * Stores the row in the map of its kind: type 1 departments by department id, all others by
     * uid.
     */
    private void put(OrgViewItem item) {
        if (item.type == 1) {
            mBranches.put(item.branchVo.departmentId, item.branchVo);
        } else {
            mUsers.put(item.userVo.uid, item.userVo);
        }
    }

    private void updateConfirm() {
        // For example, 2 picked with mCount 5 fills select_person_confirm with 2 and 5; with no
        // limit, select_depart_confirm gets just 2.
        int picked = mBranches.size() + mUsers.size();
        mConfirm.setText(mCount > 0 ? getString(R.string.select_person_confirm, picked, mCount)
                : getString(R.string.select_depart_confirm, picked));
    }

    /** The result the caller reads. */
    protected Intent result() {
        Intent data = new Intent();
        // Only departments go out, as a new list in picking order under "userList"; mUsers is not
        // included here.
        IntentWrapper.putExtra(data, "userList", new ArrayList<>(mBranches.values()));
        return data;
    }

    @Override
    public void onBackPressed() {
        // Back first climbs one level and reloads it; only at the top does it close the screen,
        // without setting a result.
        if (!mPath.isEmpty()) {
            mPath.pop();
            load();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Confirm sets RESULT_OK with result() and closes; other clicks go to the base class.
        if (v.getId() == R.id.btn_confirm) {
            setResult(RESULT_OK, result());
            finish();
            return;
        }
        super.onClick(v);
    }
}
