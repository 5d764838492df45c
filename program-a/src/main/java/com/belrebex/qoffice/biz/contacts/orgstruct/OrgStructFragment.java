/*
 * Shows one level of an organization's contact tree as a list of branch rows, user rows, separator
 * rows and, at the top level, an organization-wide member-count row. Arguments are read in
 * onCreate, and onCreateView wires the list and calls buildView, which starts an asynchronous item
 * query for the current department. apiCallback accepts a result only if it matches the department
 * current at delivery, stores it, and calls buildList to refill the shared data list. buildList
 * then optionally wires the letter bar and hands the list to OrgAdapter. EventBus events re-run
 * the query, and row clicks are forwarded to the host activity's OnFragmentInteractionListener.
 */
package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewDelegate;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.biz.contacts.adapter.OrgAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsIndex;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollingViewChild so an enclosing scrolling header container can ask whether the
 * list itself can still scroll.
 */
public class OrgStructFragment extends BaseOrgStructFtagment implements AdapterView.OnItemClickListener, ScrollingViewChild {


    /**
     * Bundle keys written by the newInstance factories and read back in onCreate.
     */
    public static final String ARG_ORGID = "orgId";
    public static final String ARG_DEPARTMENTID = "departmentId";
    public static final String ARG_NAME = "name";
    public static final String ARG_CONTACTTYPE = "contactType";
    public static final String ARG_ISSHOWPYBAR = "isShowPyBar";
    public static final String ARG_MYDEPARTMENT = "myDepartment";

    private OnFragmentInteractionListener mListener;
    private ListView listView;
    private View emptyView;
    /**
     * The single row list owned by this fragment, passed to the adapter at construction and again
     * through setData; buildList clears and refills this same instance on every reload.
     */
    private List<OrgViewItem> data = new ArrayList<>();
    private OrgAdapter adapter;

    private LetterIndex mIndex;
    private LetterView mLetter;
    private TextView mSelectView;
    private boolean isShowBar = false;

    /**
     * -1 means the member count has not been fetched yet; buildList queries it only while it is
     * -1, so later rebuilds reuse the cached value.
     */
    private int orgMemberSize = -1;
    private String currentDeptName;
    /**
     * When null, buildView issues no query; EventOrgLoaded re-reads it from AccountManager.
     */
    @Nullable
    private OrganizationVo organizationVo;
    private List<BranchVo> branchVoList;
    private List<UserVo> userVoList;
    private long orgId;
    /**
     * Replaced by buildView on each navigation, and compared in apiCallback to drop results for a
     * department that is no longer shown.
     */
    private long departmentId;
    private String name;
    /**
     * Only 0 makes buildView query items and buildList add the member-count row.
     */
    private int contactType;

    public OrgStructFragment() {

    }

    /**
     * The Long parameters are unboxed, so passing null for orgId or departmentId throws
     * NullPointerException; storing everything in the Bundle lets the values survive fragment
     * re-creation.
     */
    public static OrgStructFragment newInstance(Long orgId, Long departmentId, String name, int contactType, boolean isShowPyBar) {
        OrgStructFragment fragment = new OrgStructFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ORGID, orgId.longValue());
        args.putLong(ARG_DEPARTMENTID, departmentId.longValue());
        args.putString(ARG_NAME, name);
        args.putInt(ARG_CONTACTTYPE, contactType);
        args.putBoolean(ARG_ISSHOWPYBAR, isShowPyBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the full factory, with contactType 0 (the mode that loads data) and the letter bar
     * hidden.
     */
    public static OrgStructFragment newInstance(Long orgId, Long departmentId, String name) {
        OrgStructFragment fragment = new OrgStructFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ORGID, orgId.longValue());
        args.putLong(ARG_DEPARTMENTID, departmentId.longValue());
        args.putString(ARG_NAME, name);
        args.putInt(ARG_CONTACTTYPE, 0);
        args.putBoolean(ARG_ISSHOWPYBAR, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orgId = getArguments().getLong(ARG_ORGID, 0);
            departmentId = getArguments().getLong(ARG_DEPARTMENTID, 0);
            name = getArguments().getString(ARG_NAME);
            contactType = getArguments().getInt(ARG_CONTACTTYPE);
            isShowBar = getArguments().getBoolean(ARG_ISSHOWPYBAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_struct, container, false);
        // the tab host makes the view again when it re-attaches the tab; the fragment stays registered until onDestroy
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);
        mSelectView = (TextView) view.findViewById(R.id.selecttext);
        mLetter = (LetterView) view.findViewById(R.id.citys_bladeview);
        emptyView = view.findViewById(com.belrebex.base.R.id.emptyview);
        adapter = new OrgAdapter(getContext(), getActivity(), data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Read before buildView, because buildView skips the query while the organization is null.
        organizationVo = AccountManager.getInstance().getOrganization(orgId);
        buildView(departmentId, name);
        return view;
    }

    @Override
    public void buildView(Long departmentId, String departmentName) {
        this.departmentId = departmentId;
        if (contactType == 0) {
            currentDeptName = departmentName;
            if (organizationVo != null) {
                ServiceManager.getInstance().getContactManager().queryOrgItems(orgId, departmentId)
                        .compose(TransformUtils.<EventQueryOrgItems>schedule()).subscribe(apiCallback);
            }
        }
    }

    /**
     * Shared by every item query in this fragment, including those triggered by EventBus events.
     */
    Consumer apiCallback = new Consumer<EventQueryOrgItems>() {

        @Override
        public void accept(EventQueryOrgItems eventQueryOrgItems) throws Exception {

            if (eventQueryOrgItems == null) {
                return;
            }

            if (eventQueryOrgItems.departmentId == departmentId) {
                branchVoList = eventQueryOrgItems.branchVoList;
                userVoList = eventQueryOrgItems.userVoList;
                buildList();
                // The empty view is attached only once a matching result arrives, so no empty
                // placeholder shows while the first query is pending.
                listView.setEmptyView(emptyView);
            }
        }
    };

    /**
     * Each of these event handlers re-queries the org and department currently shown, and
     * apiCallback applies the same department check to the result.
     */
    public void onEventMainThread(EventUserInfoChange eventUserInfoChange) {

        ServiceManager.getInstance().getContactManager().queryOrgItems(orgId, departmentId)
                .compose(TransformUtils.<EventQueryOrgItems>schedule()).subscribe(apiCallback);
    }

    public void onEventMainThread(EventOrgLoaded eventOrgLoaded) {
        // Re-reading the organization first lets buildList's row ordering and user grouping use
        // the newly loaded industry type.
        organizationVo = AccountManager.getInstance().getOrganization(orgId);
        ServiceManager.getInstance().getContactManager().queryOrgItems(orgId, departmentId)
                .compose(TransformUtils.<EventQueryOrgItems>schedule()).subscribe(apiCallback);
    }

    public void onEventMainThread(EventOnUpdateDeptment eventOnUpdateDeptment) {
        ServiceManager.getInstance().getContactManager().queryOrgItems(orgId, departmentId)
                .compose(TransformUtils.<EventQueryOrgItems>schedule()).subscribe(apiCallback);

        // Navigation is refreshed only when the host is an OrgStructActivity that is not
        // finishing.
        if (getActivity() != null && getActivity() instanceof OrgStructActivity && !getActivity().isFinishing()) {
            ((OrgStructActivity)getActivity()).updateNavigation();
        }
    }

    /**
     * Rebuilds all rows from branchVoList and userVoList. For example, with 3 branches and 2 users
     * in branch-first order the rows are B, B, B, separator, U, U. The member-count row, when
     * present, is appended last. The list then scrolls back to the top.
     */
    public void buildList() {
        // The setting is read on every rebuild and may be null when nothing is stored; then the
        // user-first branch applies unless the industry type is 1.
        ContactsSettingVO csVo = SharePrefsManager.getInstance().getBean("contactsSetting", ContactsSettingVO.class);
        data.clear();

        // industry type 1 (education) or advanced display off: branches first, then users
        if ((organizationVo != null && organizationVo.industryType == 1) || (csVo != null && csVo.getDisplayAdvance() == 0)) {
            buildBranchItems(branchVoList);
            // A separator goes between the groups only when both groups are non-empty.
            if (userVoList != null && userVoList.size() > 0 && branchVoList != null && branchVoList.size() > 0) {
                buildTitleItems(null);
            }
            buildUserItems(userVoList);
        } else {
            buildUserItems(userVoList);
            if (userVoList != null && userVoList.size() > 0 && branchVoList != null && branchVoList.size() > 0) {
                buildTitleItems(null);
            }
            buildBranchItems(branchVoList);
        }

        if (isShowBar) {
            mLetter.setVisibility(View.VISIBLE);
            setBar();
        } else {
            mLetter.setVisibility(View.GONE);
        }

        // Only the top-level department (id 0) in contactType 0 gets the member-count row.
        if (contactType == 0 && departmentId == 0) {
            // member count item, type 4
            OrgViewItem item = new OrgViewItem();
            item.type = 4;
            // The row may start at -1; onNext later pushes the real count to the adapter through
            // setMemberSizeItem.
            item.size = orgMemberSize;
            data.add(item);

            if (orgMemberSize == -1) {
                // Errors are ignored, so orgMemberSize stays -1 and the next buildList at the top
                // level queries again.
                ServiceManager.getInstance().getContactManager().queryUserCount(orgId, true)
                        .compose(TransformUtils.<Long>schedule())
                        .subscribe(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long count) {
                                orgMemberSize = count.intValue();
                                // Checked at delivery because the user may have opened a
                                // sub-department by then, and that list has no count row.
                                if (departmentId == 0) {
                                    adapter.setMemberSizeItem(orgMemberSize);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

        adapter.setData(data, isShowBar);
        // Every rebuild, including event-driven refreshes, returns the list to its first row.
        listView.setSelection(0);
    }

    /**
     * Builds a ContactsIndex over the current rows and makes touching a letter jump the list to
     * that letter's first row while showing the letter in mSelectView.
     */
    private void setBar() {
        listView.setAdapter(adapter);

        mIndex = new ContactsIndex(data);
        mLetter.setLetterIndex(mIndex);
        mLetter.setOnscrollListener(listView, null);
        mLetter.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                if (adapter != null) {
                    int section = mIndex.getSectionForItem(letter);
                    // A negative section means no row falls under the touched letter, so the touch
                    // is ignored.
                    if (section < 0) {
                        return;
                    }
                    int position = mIndex.getPositionForSection(section);
                    if (position >= 0) {
                        // ListView positions count header views, while the index counts only data
                        // rows, so the header count is added.
                        listView.setSelection(position + listView.getHeaderViewsCount());
                        mSelectView.setVisibility(View.VISIBLE);
                        mSelectView.setText(letter);
                    }
                }
            }

        });
        mLetter.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {
            @Override
            public void onTouchingLetteFinish() {
                mSelectView.setVisibility(View.GONE);
                mSelectView.setText("");
            }
        });

        mLetter.requestLayout();
    }

    /**
     * Row type codes used here: 0 separator, 1 branch, 2 user, 4 member count.
     */
    private void buildBranchItems(List<BranchVo> list) {
        if (list != null && list.size() > 0) {
            for (BranchVo item : list) {
                OrgViewItem viewItem = new OrgViewItem();
                viewItem.type = 1;
                viewItem.branchVo = item;
                data.add(viewItem);
            }
        }
    }

    private void buildUserItems(List<UserVo> list) {

        // For industry type 1, users are split into two groups instead of being added in one run.
        if (organizationVo != null && organizationVo.industryType == 1) {
            buildEDUUserItems(list);
        } else {
            if (list != null && list.size() > 0) {
                for (UserVo item : list) {
                    OrgViewItem viewItem = new OrgViewItem();
                    viewItem.type = 2;
                    viewItem.userVo = item;
                    data.add(viewItem);
                }
            }
        }
    }

    /**
     * Keeps input order within each group. For example, A(type 1), B(type 2), C(type 0) becomes A,
     * C, separator, B. If every user has type 2, no separator is added.
     */
    private void buildEDUUserItems(List<UserVo> list) {
        if (list != null && list.size() > 0) {
            List<OrgViewItem> rights = new ArrayList<>();
            List<OrgViewItem> leftes = new ArrayList<>();
            // users of type 2 are listed after a title separator
            for (UserVo item : list) {
                if (item.type != 2) {
                    OrgViewItem viewItem = new OrgViewItem();
                    viewItem.type = 2;
                    viewItem.userVo = item;
                    rights.add(viewItem);
                } else {
                    OrgViewItem viewItem = new OrgViewItem();
                    viewItem.type = 2;
                    viewItem.userVo = item;
                    leftes.add(viewItem);
                }
            }

            if (CollectionsUtil.isNotEmpty(rights)) {
                data.addAll(rights);
                buildTitleItems(null);
            }
            if (CollectionsUtil.isNotEmpty(leftes)) {
                data.addAll(leftes);
            }
        }
    }

    /**
     * The title stays unset for a null or empty argument, and every caller here passes null.
     */
    private void buildTitleItems(String title) {
        OrgViewItem item = new OrgViewItem();
        item.type = 0;
        if (!TextUtils.isEmpty(title)) {
            item.title = title;
        }
        data.add(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener) getActivity();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row is fetched through parent's adapter, which counts any header views in position.
        OrgViewItem item = (OrgViewItem) parent.getAdapter().getItem(position);
        if (item != null && mListener != null) {
            mListener.onBranchItemClick(this, item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so the fragment keeps receiving events
        // across view re-creation until it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected long getDeptId() {
        // Returns the department most recently set by buildView.
        return departmentId;
    }

    @Override
    protected String getDeptName() {
        // Set only by buildView in contactType 0, so it stays null in other modes.
        return currentDeptName;
    }

    @Override
    public boolean canChildScrollVertically(int direction) {
        return ScrollingViewDelegate.canScrollVertical(listView, direction);
    }

}
