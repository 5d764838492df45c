/*
 * Builds the main screen of a person picker: a ListView whose header holds shortcut rows, one
 * block per organization with its departments, and a ZB organization list loaded asynchronously,
 * followed by frequent contacts as list rows. Every tap becomes an EventSelectPerson handed to the
 * inherited callback, which decides what selecting, opening or jumping to a shortcut means. Which
 * header rows appear depends on the itemType bit mask and bizType passed to setItemType, so that
 * call has to come before onCreateView. Checkbox and arrow views are indexed by department tag so
 * onRefresh can re-sync them with the shared branchSet without rebuilding the header.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.zhuanban.adapter.holder.ZBDepartmentViewHolder;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectMainFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    ListView listView;
    View topView;
    View groupLayout;
    View rolodexLayout;
    View commonUserLayout;
    View rolodexLayoutTop;
    View latestView;
    View zhuanBanView;
    LinearLayout shareCompanyLayout;
    LinearLayout zhuanBanListLayout;
    LinearLayout companyLayout;
    View selectGroupView;
    View tagView;

    /**
     * Rows shown below the header. initUser clears and refills this same instance rather than
     * replacing it, so the list handed to the adapter in initView stays the one being updated.
     */
    private List<UserVo> dataList = new ArrayList<>();


    SelectMemberAdapter adapter;
    /**
     * Copy of the contact manager's organization structure taken in initView. It stays empty when
     * that call returns nothing, and then no company blocks are built and onRefresh has no
     * branches to walk.
     */
    private List<OrgAndBranchVO> orgList = new ArrayList<>();
    TextView mGroupView;
    View addressBookLayout;

    //公司，部门，小组框
    private Map<String, CheckBox> mCheckMap = new HashMap<>();
    /**
     * This map and mCheckMap are both keyed by BranchVo.getTag(): mNextMap holds each department's
     * drill-in arrow, mCheckMap its checkbox. When two rows share a tag, only the views of the row
     * added last are kept, so only those are refreshed.
     */
    private Map<String, View> mNextMap = new HashMap<>();
    /**
     * Frequent departments across all organizations, fetched in buildCompanyLayout. Each company
     * block shows only the entries whose orgId matches that company.
     */
    private List<BranchVo> freqDepart;

    /**
     * Bit mask read by setVisibleGone; the bits 2, 4, 8, 0x20, 0x40, 0x80 and 0x100 each switch on
     * their own header rows, and several can be combined.
     */
    private int itemType;
    /**
     * Tags of the currently selected departments, supplied by the caller. The click handlers call
     * contains on it directly, so it must be set before any department row can be tapped.
     */
    private Set<String> branchSet;
    private int mBizType;


    public static SelectMainFragment newInstance() {
        return new SelectMainFragment();
    }

    /**
     * setVisibleGone reads itemType and mBizType only once, during onCreateView, so calling this
     * afterwards does not change which rows are visible.
     */
    public void setItemType(Set<String> branchSet, int itemType, int bizType) {
        this.branchSet = branchSet;
        this.itemType = itemType;
        mBizType = bizType;
    }



    /**
     * Current user's id, parsed before initView runs because buildZhuanBanList needs it for its
     * query.
     */
    private long mUid;

    public SelectMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_main, container, false);
        mUid = Long.valueOf(AccountManager.getInstance().getUserId());
        initView(view);
        // setVisibleGone must run before initUser, because frequent contacts are loaded only when
        // the 0x20 bit has made their layout visible.
        setVisibleGone();

        initUser();
        return view;
    }


    /**
     * Inflates the header, wires the ListView and adapter, and registers this fragment as click
     * listener on the shortcut rows. It then builds the company blocks from the cached org
     * structure and starts the asynchronous ZB list load, so the header's content is in place
     * before the fragment returns its view.
     */
    private void initView(View rootView) {
        View header = View.inflate(getActivity(), R.layout.contacts_select_head, null);
        companyLayout = (LinearLayout) header.findViewById(R.id.company_layout);
        shareCompanyLayout = (LinearLayout) header.findViewById(R.id.share_company_layout);

        // The adapter is built from the inherited selection maps and mode fields, so the row state
        // it draws comes from the base fragment.
        adapter = new SelectMemberAdapter(getActivity(), dataList, selectedMap, defaultSelectedMap, mMode, mType, selectMeType);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The header is added before setAdapter and marked as not selectable. It shifts every list
        // position by the header count, which onItemClick subtracts.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addressBookLayout = header.findViewById(R.id.address_book_layout);
        addressBookLayout.setOnClickListener(this);
        rolodexLayout = header.findViewById(R.id.rolodex_layout);
        rolodexLayout.setOnClickListener(this);
        rolodexLayoutTop = header.findViewById(R.id.rolodex_layout_top);
        rolodexLayoutTop.setOnClickListener(this);
        groupLayout = header.findViewById(R.id.my_group);
        mGroupView = (TextView) header.findViewById(R.id.my_group_text);
        header.findViewById(R.id.contacts_my_group).setOnClickListener(this);
        commonUserLayout = header.findViewById(R.id.common_contact_layout);
        topView = header.findViewById(R.id.select_main_top);
        latestView = header.findViewById(R.id.contacts_latest_receiver);
        latestView.setOnClickListener(this);

        tagView = header.findViewById(R.id.tag_receiver);
        tagView.setOnClickListener(this);

        selectGroupView = header.findViewById(R.id.select_my_group);
        selectGroupView.setOnClickListener(this);


        List<OrgAndBranchVO> voList = ServiceManager.getInstance().getContactManager().getOrgStruct();
        // A null or empty result keeps the previous orgList, which is the initial empty list at
        // this point.
        if (CollectionsUtil.isNotEmpty(voList)) {
            orgList = new ArrayList<>(voList);
        }
        if (CollectionsUtil.isNotEmpty(orgList)) {
            buildCompanyLayout(orgList);
        }

        //转班
        zhuanBanView = header.findViewById(R.id.zhuanban_layout);
        zhuanBanListLayout = (LinearLayout) header.findViewById(R.id.zhuanban_list_layout);
        buildZhuanBanList();
    }

    private void buildZhuanBanList() {

        // The subscription joins the inherited composite, and results are delivered on the
        // schedule TransformUtils supplies. A non-empty list shows the section and rebuilds its
        // rows; old rows are removed first so a repeated emission does not duplicate them. An
        // empty list or any error hides the whole section.
        mCompositeSubscription.add(
                ServiceManager.getInstance().getBaasOrgManager().getZBList(mUid).
                        compose(TransformUtils.schedule()).subscribe(new Consumer<ArrayList<ZBOrgVo>>() {
                    @Override
                    public void accept(@NonNull ArrayList<ZBOrgVo> zbOrgVos) throws Exception {
                        if (CollectionsUtil.isNotEmpty(zbOrgVos)) {
                            zhuanBanView.setVisibility(View.VISIBLE);
                            zhuanBanListLayout.removeAllViews();
                            for (ZBOrgVo zbOrgVo : zbOrgVos) {
                                View view = buildZhuanBanListItem(zbOrgVo);
                                zhuanBanListLayout.addView(view);
                            }
                        } else {
                            zhuanBanView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        zhuanBanView.setVisibility(View.GONE);
                    }
                })
        );
    }

    /**
     * Inflates one row with zhuanBanListLayout as parent but without attaching it, since the
     * caller adds it. It shows the icon and the name, and binds the row click to handleZB with the
     * captured organization.
     */
    private View buildZhuanBanListItem(final ZBOrgVo zbOrgVo) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_zb_department_item, zhuanBanListLayout, false);
        ZBDepartmentViewHolder viewHolder = new ZBDepartmentViewHolder(view);
        viewHolder.titleTv.setText(zbOrgVo.getName());
        viewHolder.iconWidget.setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleZB(zbOrgVo);
            }
        });
        return view;
    }

    /**
     * Rebuilds the company blocks from scratch. Both view maps are cleared first, so tags from an
     * earlier build no longer point at views that are about to be removed. For each company it
     * shows the name and the optional orgType badge, then adds the company's own departments
     * followed by the frequent departments that belong to it.
     */
    private void buildCompanyLayout(List<OrgAndBranchVO> companys) {

        freqDepart = ServiceManager.getInstance().getContactManager().getFreqDepartList();

        mNextMap.clear();
        mCheckMap.clear();

        if (companys != null && companys.size() > 0) {
            companyLayout.removeAllViews();
            int i = 0;
            for (OrgAndBranchVO company : companys) {
                View item = View.inflate(getActivity(), R.layout.select_company_item, null);
                View company_item = item.findViewById(R.id.company_item_layout);
                View subTitle = item.findViewById(R.id.sub_title);
                FontIconWidget imgDep = (FontIconWidget) item.findViewById(R.id.img_dep);
                // The OrgAndBranchVO is stored as the tag so onClick can recover which company was
                // tapped.
                company_item.setTag(company);
                company_item.setOnClickListener(this);
                TextView orgTypeView = (TextView) item.findViewById(R.id.org_type_view);
                TextView textView = (TextView) item.findViewById(R.id.company_tv);
                textView.setText(company.organizationVo.getName());
                ViewGroup departmentLayout = (ViewGroup) item.findViewById(R.id.department_layout);

                // An empty or null orgType hides the badge instead of showing an empty label.
                if (TextUtils.isEmpty(company.orgType)) {
                    orgTypeView.setVisibility(View.GONE);

                } else {
                    orgTypeView.setText(company.orgType);
                    orgTypeView.setVisibility(View.VISIBLE);
                }

                // Only entries that are BranchVo instances are kept; any other IBranchVo in
                // branchVos gets no row.
                List<BranchVo> branchVos = new ArrayList<>();
                if (CollectionsUtil.isNotEmpty(company.branchVos)) {
                    for (IBranchVo branchVo : company.branchVos) {
                        if (branchVo instanceof BranchVo) {
                            branchVos.add((BranchVo) branchVo);
                        }
                    }
                }

                subTitle.setVisibility(View.VISIBLE);

                imgDep.setBackColor(ContextCompat.getColor(getContext(), R.color.c_a_blue));
                imgDep.setText(R.string.icon_font_gongsi);

                // Own departments go first and frequent ones after, in the same department layout.
                // There is no de-duplication, so a department that is both gets two rows, and the
                // maps keep the frequent row's views.
                if (branchVos.size() > 0) {

                    addDepartmentView(departmentLayout, company.organizationVo.getId(), branchVos, false);
                }

                if (freqDepart != null && freqDepart.size() > 0) {
                    addDepartmentView(departmentLayout, company.organizationVo.getId(), freqDepart, true);
                }

                companyLayout.addView(item);

                // i counts the companies added so far, so the footer view is hidden only on the
                // last block. With three companies, i reaches 3 on the third pass.
                i++;
                if (i == companys.size()) {
                    item.findViewById(R.id.footer).setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Fills dataList from the frequent contacts manager only when the frequent-contact layout is
     * visible. An empty result leaves dataList and the adapter untouched.
     */
    private void initUser() {
        if (commonUserLayout.getVisibility() == View.VISIBLE) {

            List<FrequentUserVo> userVoList = ServiceManager.getInstance().getFrequentContactsManager().getFrequentList();
            if (userVoList.size() > 0) {
                dataList.clear();
                for (FrequentUserVo user : userVoList) {
                    dataList.add(user.getUserVo());
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Adds a row for each department whose orgId equals companyId and skips the rest, so the whole
     * frequent list can be passed for every company. isFqDepart only changes the description
     * label. Each row's arrow and checkbox are tagged with the BranchVo, registered in mNextMap
     * and mCheckMap under its tag, and given their initial state from branchSet.
     */
    private void addDepartmentView(ViewGroup parentView, long companyId,
                                   List<BranchVo> departMents, boolean isFqDepart) {
        int size = departMents.size();
        for (int j = 0; j < size; j++) {
            BranchVo department = departMents.get(j);
            if (department.orgId == companyId) {
                View branch = View.inflate(getActivity(), R.layout.select_department_main, null);
                parentView.addView(branch);
                TextView branchTv = (TextView) branch.findViewById(R.id.department_tv);
                branchTv.setText(department.name);
                TextView branchDesc = (TextView) branch.findViewById(R.id.department_desc);
                if (isFqDepart) {
                    branchDesc.setVisibility(View.VISIBLE);
                    branchDesc.setText(getString(R.string.frequent_department));
                } else {
                    branchDesc.setText(getString(R.string.my_department));
                    branchDesc.setVisibility(View.VISIBLE);
                }
                View nextView = branch.findViewById(R.id.department_next);
                nextView.setTag(department);
                //加入map，当勾选变化时，刷新状态
                String tag = department.getTag();
                mNextMap.put(tag, nextView);
                AppCommonUtils.setBranchNext(nextView, branchSet, department);
                // An arrow tap opens the department through hanldeBranch only when
                // checkBranchClick allows it and the department is not already in branchSet, so a
                // selected department cannot be opened from here.
                nextView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        BranchVo branchVo = (BranchVo) v.getTag();
                        if (AppCommonUtils.checkBranchClick(branchSet, branchVo)) {
                            return;
                        }
                        if (branchSet.contains(branchVo.getTag())) {

                            return;
                        }
                        hanldeBranch(branchVo);
                    }
                });
                CheckBox checkBox = (CheckBox) branch.findViewById(R.id.check_box);
                //为了跟当前选择的人对比设置,并且初始化的时候加入map
                checkBox.setTag(department);
                mCheckMap.put(tag, checkBox);

                // 1: single-select mode
                if (mMode == 1) {
                    // In single-select mode the checkbox is hidden and replaced by the single
                    // icon, and its click handler below returns at once.
                    branch.findViewById(R.id.single_icon).setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                }
                AppCommonUtils.setBranchCheckbox(checkBox, branchSet, department, mMode);


                checkBox.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (mMode == 1) {
                            return;
                        }
                        BranchVo branchVo = (BranchVo) v.getTag();
                        if (AppCommonUtils.checkBranchClick(branchSet, branchVo)) {
                            return;
                        }
                        EventSelectPerson eventSelectPerson = new EventSelectPerson();
                        eventSelectPerson.selectBranch = branchVo;
                        // isAdd is derived from the current set: a tag already in branchSet
                        // produces a removal event (isAdd false), and any other tag produces an
                        // addition. This handler does not change branchSet; the callback receiver
                        // acts on the event.
                        eventSelectPerson.isAdd = !branchSet.contains(branchVo.getTag());
                        callback(eventSelectPerson);
                    }
                });
            }
        }
    }


    /**
     * Hides the four optional rows first, then re-shows each one whose bit is set. For example,
     * itemType 0x24 shows the address book and frequent-contact rows and keeps the rolodex and
     * group rows gone. The other views touched here are only switched on, never hidden, and each
     * row under topView switches topView on too. bizType 8 and 21 add their rows regardless of
     * itemType.
     */
    private void setVisibleGone() {
        addressBookLayout.setVisibility(View.GONE);
        rolodexLayout.setVisibility(View.GONE);
        commonUserLayout.setVisibility(View.GONE);
        groupLayout.setVisibility(View.GONE);
        if ((itemType & 4) == 4) {
            addressBookLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 8) == 8) {
            // The bit alone is not enough: the app center must also report app "8".
            if (ServiceManager.getInstance().getAppCenterManager().haveApp("8")) {
                rolodexLayout.setVisibility(View.VISIBLE);
            }
        }
        if ((itemType & 0x20) == 0x20) {

            commonUserLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 2) == 2) {
            groupLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 0x40) == 0x40) {
            shareCompanyLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 0x80) == 0x80) {
            topView.setVisibility(View.VISIBLE);
            latestView.setVisibility(View.VISIBLE);
        }
        if ((itemType & 0x100) == 0x100) {
            topView.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.VISIBLE);
        }

        if (mBizType == 8) {
            topView.setVisibility(View.VISIBLE);
            selectGroupView.setVisibility(View.VISIBLE);
        }

        if (mBizType == 21) {
            topView.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.VISIBLE);
            if (((ServiceManager.getInstance().getAppCenterManager().haveApp("8")))) {
                rolodexLayoutTop.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the ListView position to a dataList index by subtracting the header count. With
        // one header, position 1 selects dataList[0]. The header itself becomes -1 and is ignored,
        // as is any index past the end of the list.
        position -= listView.getHeaderViewsCount();
        if (position >= 0 && position < dataList.size()) {
            UserVo user = dataList.get(position);
            EventSelectPerson event = new EventSelectPerson(user);
            callback(event);
        }
    }


    /**
     * Sets branchVo, which asks the receiver to open the department; the checkbox path sets
     * selectBranch instead.
     */
    private void hanldeBranch(BranchVo branch) {
        EventSelectPerson eventSelectPerson = new EventSelectPerson();
        eventSelectPerson.branchVo = branch;

        callback(eventSelectPerson);
    }

    /**
     * Each handle method sends a fresh EventSelectPerson with only its own field set.
     */
    private void handleOrg(OrganizationVo org) {
        EventSelectPerson eventSelectPerson = new EventSelectPerson();
        eventSelectPerson.orgVo = org;
        callback(eventSelectPerson);
    }

    private void handleZB(ZBOrgVo org) {
        EventSelectPerson eventSelectPerson = new EventSelectPerson();
        eventSelectPerson.zbOrgVo = org;
        callback(eventSelectPerson);
    }

    /**
     * Same orgVo event as handleOrg, but with isShare set.
     */
    private void handleShareOrg(OrganizationVo org) {
        EventSelectPerson eventSelectPerson = new EventSelectPerson();
        eventSelectPerson.orgVo = org;
        eventSelectPerson.isShare = true;
        callback(eventSelectPerson);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id against the listeners registered in initView and
        // buildCompanyLayout. Company rows are told apart by their OrgAndBranchVO tag, and the two
        // group ids and the two rolodex ids each map to one event flag.
        switch (view.getId()) {
            case R.id.address_book_layout:
                EventSelectPerson eventSelectPerson = new EventSelectPerson();
                eventSelectPerson.isClickPhone = true;
                callback(eventSelectPerson);
                break;
            case R.id.company_item_layout:
                OrgAndBranchVO orgVo = (OrgAndBranchVO) view.getTag();
                OrganizationVo organizationVo = orgVo.organizationVo;
                handleOrg(organizationVo);
                break;
            case R.id.contacts_latest_receiver:
                EventSelectPerson event2 = new EventSelectPerson();
                event2.isClickLatestReceiver = true;
                callback(event2);

                break;
            case R.layout.company_department_item:
                BranchVo branch = (BranchVo) view.getTag();
                hanldeBranch(branch);
                break;
            case R.id.select_my_group:
            case R.id.contacts_my_group:
                EventSelectPerson event3 = new EventSelectPerson();
                event3.isClickGroup = true;
                callback(event3);

                break;
            case R.id.rolodex_layout:
            case R.id.rolodex_layout_top:
                EventSelectPerson event4 = new EventSelectPerson();
                event4.isClickCard = true;
                callback(event4);

                break;
            case R.id.tag_receiver:
                EventSelectPerson event5 = new EventSelectPerson();
                event5.isClickTagReceiver = true;
                callback(event5);

                break;
        }
    }

    @Override
    public void onRefresh() {
        // companyLayout is null until initView runs, so a refresh before the view exists skips the
        // organization branches.
        if (companyLayout != null) {
            if (orgList != null && orgList.size() > 0) {
                for (OrgAndBranchVO vo : orgList) {
                    if (vo.branchVos != null && vo.branchVos.size() > 0) {
                        for (IBranchVo iBranchVo : vo.branchVos) {
                            String tag = iBranchVo.getTag();
                            CheckBox checkBox = mCheckMap.get(tag);
                            if (checkBox != null) {
                                AppCommonUtils.setBranchCheckbox(checkBox, branchSet, (BranchVo) iBranchVo, mMode);
                            }

                            View next = mNextMap.get(tag);
                            if (next != null) {
                                AppCommonUtils.setBranchNext(next, branchSet, (BranchVo) iBranchVo);
                            }
                        }
                    }
                }
            }
        }
        if (freqDepart != null && freqDepart.size() > 0) {
            for (BranchVo branchVo : freqDepart) {
                String tag = branchVo.getTag();
                CheckBox checkBox = mCheckMap.get(tag);
                if (checkBox != null) {
                    AppCommonUtils.setBranchCheckbox(checkBox, branchSet, branchVo, mMode);
                }

                View next = mNextMap.get(tag);
                if (next != null) {
                    AppCommonUtils.setBranchNext(next, branchSet, branchVo);
                }

            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
