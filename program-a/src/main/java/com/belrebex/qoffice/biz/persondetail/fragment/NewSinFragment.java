/*
 * Builds a person-detail page from one or more UserVo records for the same uid, with an org
 * header, contact rows, department blocks and custom fields. getNewInstance packs the arguments
 * and onCreate reads them back. onCreateView binds the views and calls buildView, which works out
 * uid and orgId, clears rootView and refills it in a fixed order. It then starts async loads for
 * report leaders, which are appended into department blocks by tag, and for ZB info. The work
 * mobile row starts masked or full per AccountManager; checkPhone reveals it and redraws it
 * through setPhoneItemView. The inner listener classes count contact clicks and open call, SMS or
 * dialog actions, and onActivityResult refreshes labels or remark text.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.RemarkEntity;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewChild;
import com.belrebex.base.core.widget.headerviewpage.ScrollingViewDelegate;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventPerson;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.protocol.baasorgcache.ReportLeader;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.impression.ImpressionActivity;
import com.belrebex.qoffice.biz.impression.LabelView;
import com.belrebex.qoffice.biz.impression.data.impl.LabelManager;
import com.belrebex.qoffice.biz.impression.model.LabelVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonRemarkActivity;
import com.belrebex.qoffice.biz.persondetail.utils.DialogUtils;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Doubles as a scrolling child for a header view pager, delegating scroll checks to mView, and as
 * an activity-result listener for the remark and impression screens.
 */
public class NewSinFragment extends BasePersonDetailFragment implements ScrollingViewChild, AppBaseActivity.OnActivityResultListener {
    /**
     * Request code passed to PersonRemarkActivity from the remark row; onActivityResult matches it
     * to copy the returned "remark" extra into remarkView.
     */
    public static final int REMARK_CODE = 100;

    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.water)
    ChatBgView water;
    Unbinder unbinder;

    /**
     * Source records for every row; the first element alone feeds the work mobile row, while each
     * element feeds the list-type, department, phone and custom-field rows.
     */
    private ArrayList<UserVo> userVos;

    /**
     * Starts from the arguments but createHeaderView overwrites it with the org's isShare whenever
     * the org is found in the DB; when true it suppresses the remark, label and ID photo sections
     * and the click counting, and it goes to OrgStructActivity as 1 or 0.
     */
    private boolean isShare;
    /**
     * When true, the change-org control in the header is hidden, so the user cannot call selectOrg
     * from this page.
     */
    private boolean isSingle;
    /**
     * Set by buildView to the uid of the last record it visited before leaving the loop; every
     * lookup keyed by person (remark, labels, ZB list, report leaders, click count) uses it.
     */
    private long uid;
    /**
     * Values of 0 or below mean "not given"; buildView then takes the orgId of the first record.
     */
    private long orgId;
    private LayoutInflater mInflater;
    private TextView remarkView;
    private LabelView labelView;
    private View labelLayout;
    private List<LabelVo> labelVoList = new ArrayList<>();
    private LabelManager labelManager;

    /**
     * Work mobile row whose tag holds the UserVo it shows; checkPhone redraws it after a
     * successful reveal, and it stays unset if the row was never built.
     */
    View phoneItem;
    /**
     * Filled from the org lookup in createHeaderView and shown as the department name for records
     * whose departmentId is 0; if a later lookup finds no org, it keeps its previous value.
     */
    private String currentOrgName = "";
    private String currentUserName = "";
    /**
     * Field keys to suppress: "hideworkcellphone", "hidepersonalcellphone", "hidemail" and
     * "hidedept"; a null or empty list hides nothing.
     */
    private List<String> hideFields = new ArrayList<>();

    private View mView;

    /**
     * Everything goes into the arguments Bundle so the fragment can be recreated with the same
     * data; the records list is stored as a Serializable.
     */
    public static NewSinFragment getNewInstance(long orgId, ArrayList<UserVo> data, boolean isShare, boolean isSingle, ArrayList<String> hideFields) {
        NewSinFragment fragment = new NewSinFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("orgId", orgId);
        bundle.putSerializable("data", data);
        bundle.putBoolean("isShare", isShare);
        bundle.putBoolean("isSingle", isSingle);
        bundle.putStringArrayList("hideFields", hideFields);
        fragment.setArguments(bundle);
        return fragment;
    }

    public NewSinFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default (empty hideFields list, orgId 0, flags
        // false) and buildView draws only the header.
        if (getArguments() != null) {
            userVos = (ArrayList<UserVo>) getArguments().getSerializable("data");
            isShare = getArguments().getBoolean("isShare");
            isSingle = getArguments().getBoolean("isSingle");
            orgId = getArguments().getLong("orgId");
            hideFields = getArguments().getStringArrayList("hideFields");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_new_sin, null);
        // Binding has to happen before buildView, because buildView writes into the bound rootView
        // and water views.
        unbinder = ButterKnife.bind(this, mView);
        labelManager = LabelManager.getInstance();
        buildView();
        return mView;
    }

    /**
     * Replaces the org and records and redraws the whole page; it relies on onCreateView having
     * already set mInflater and bound rootView.
     */
    public void updateInfo(long orgId, ArrayList<UserVo> userVos) {
        this.orgId = orgId;
        this.userVos = userVos;
        buildView();
    }

    /**
     * Walks the records, updating uid and name at each step, and stops early only when orgId is
     * unset. Example: orgId 0 with records A (orgId 5) and B stops at A, giving uid = A.uid and
     * orgId = 5. With orgId 7 the loop runs to the end, so uid and name come from B.
     */
    private void buildView() {
        if (CollectionsUtil.isNotEmpty(userVos)) {
            for (UserVo userVo : userVos) {
                uid = userVo.uid;
                currentUserName = userVo.name;
                if (orgId <= 0) {
                    orgId = userVo.orgId;
                    break;
                }
            }
        }
        // The host activity gets the resolved orgId, so this must run after the loop above has
        // fixed it.
        if (getActivity() instanceof PersonDetailActivity) {
            ((PersonDetailActivity) getActivity()).showDialog(orgId);
        }
        // Clearing first keeps repeated calls from updateInfo from stacking a second copy of the
        // page, and it leaves only one ZB row for buildZBView to find.
        rootView.removeAllViews();
        createHeaderView(rootView);
        createUserInfoView(rootView, hideFields);
        // The watermark is drawn for the resolved orgId on every rebuild.
        AppCommonUtils.addWaterPrint(water, orgId);
    }

    private void createHeaderView(ViewGroup rootView) {
        // attachToRoot is false so the header gets rootView's layout params without being added;
        // the addView call at the end places it first.
        View headerView = mInflater.inflate(R.layout.person_info_header_org_info, rootView, false);
        TextView orgNameTv = headerView.findViewById(R.id.org_name_tv);
        View changeView = headerView.findViewById(com.belrebex.base.R.id.change_org_layout);
        // When the org is missing from the DB, the name text stays as inflated and both isShare
        // and currentOrgName keep their earlier values.
        OrganizationVo vo = AccountManager.getInstance().getOrgByOidFromDB(orgId);
        if (vo != null) {
            currentOrgName = vo.name;
            orgNameTv.setText(vo.name);
            isShare = vo.isShare;
        }
        if (!isSingle) {
            changeView.setVisibility(View.VISIBLE);
            // Selecting another org is left to PersonDetailActivity; this fragment only forwards
            // the click when hosted there.
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() instanceof PersonDetailActivity) {
                        ((PersonDetailActivity) getActivity()).selectOrg();
                    }
                }
            });
        } else {
            changeView.setVisibility(View.GONE);
        }
        rootView.addView(headerView);
    }

    /**
     * Always inflates against the rootView field; the created row is returned unattached, so the
     * caller chooses its container.
     */
    private View addItem(String title, String value) {
        return addItem(title, value, rootView);
    }

    /**
     * Builds a title/value row without attaching it; parent supplies layout params only. A long
     * press on any row made here offers to copy exactly the value shown.
     */
    private View addItem(String title, final String value, ViewGroup rootView) {
        final View view = mInflater.inflate(R.layout.person_info_item, rootView, false);
        ((TextView) view.findViewById(com.belrebex.push.R.id.title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.value_tv)).setText(value);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showCopyDialog(getActivity(), value);
                return true;
            }
        });
        return view;
    }


    /**
     * 隐号功能
     */

    final void setPhoneItemView(boolean isShow, View view) {
        // Requires the row's tag to hold the UserVo, which createUserInfoView sets before the
        // first call. Masked: hideMobile's form of the number plus a showphone button that calls
        // checkPhone. Shown: the full number, SMS and call icons, a tap that opens callDialog with
        // every number of the record, and a long press that copies the full number.
        if (view.getTag() == null) return;
        final UserVo mUserVo = (UserVo) view.getTag();
        ((TextView) view.findViewById(com.belrebex.push.R.id.title_tv)).setText(getString(com.belrebex.base.R.string.work_mobile));
        ((TextView) view.findViewById(R.id.value_tv)).setText(isShow ? mUserVo.mobile : CommandUtils.hideMobile(mUserVo.mobile));
        // The masked state registers no long-press copy, so the hidden number cannot be copied
        // before it is revealed.
        if (!isShow) {

            view.findViewById(R.id.showphone).setVisibility(View.VISIBLE);
            view.findViewById(R.id.showphone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPhone(String.valueOf(mUserVo.uid), mUserVo.mobile, mUserVo.getName());
                }
            });

        } else {
            view.findViewById(R.id.showphone).setVisibility(View.GONE);
            View imgMessage = view.findViewById(R.id.img_msn);
            View imgMobile = view.findViewById(com.belrebex.base.R.id.img_mobile);
            imgMessage.setVisibility(View.VISIBLE);
            imgMessage.setOnClickListener(new ClickMsnListener(mUserVo.mobile));
            imgMobile.setVisibility(View.VISIBLE);
            imgMobile.setOnClickListener(new ClickCallIconListener(mUserVo.mobile, mUserVo.uid, mUserVo.name));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.callDialog(getActivity(), mUserVo.name, String.valueOf(mUserVo.uid), mUserVo.mobile, mUserVo.virtualCode,
                            mUserVo.virtualCellPhone, mUserVo.personalCellPhone, true);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showCopyDialog(getActivity(), mUserVo.mobile);
                    return true;
                }
            });
        }
    }

    /**
     * Lays rows out in a fixed order: the work mobile row, the grouped list-type rows, then per
     * record the department block, phones, fax and custom fields. It finishes by starting the
     * report-leader and ZB loads, both of which append to rows built here.
     */
    private void createUserInfoView(ViewGroup rootView, List<String> hideFields) {
        if (CollectionsUtil.isEmpty(userVos)) {
            return;
        }
        //主要是为了去掉同网/短号重复的情况
        Set<String> virtualCellPhoneSet = new HashSet<>();
        // Together with the other sets, this drops repeated values across records; two records
        // that share personalCellPhone, email or homePhone produce one row each for that value.
        Set<String> personalCellPhoneSet = new HashSet<>();
        Set<String> homePhoneSet = new HashSet<>();
        Set<String> emailSet = new HashSet<>();

        // Holders let rows gathered record by record during the loop be added as groups after it,
        // so all virtual rows come before all personal rows, and so on.
        final LinearLayout llVirtual = new LinearLayout(getActivity());
        final LinearLayout llPersonal = new LinearLayout(getActivity());
        final LinearLayout llHome = new LinearLayout(getActivity());
        final LinearLayout llEmailLayout = new LinearLayout(getActivity());
        llVirtual.setOrientation(LinearLayout.VERTICAL);
        llPersonal.setOrientation(LinearLayout.VERTICAL);
        llHome.setOrientation(LinearLayout.VERTICAL);
        llEmailLayout.setOrientation(LinearLayout.VERTICAL);
        // A null or empty hideFields shows the field; only an explicit "hideworkcellphone" removes
        // the row.
        if (CollectionsUtil.isEmpty(hideFields) || !hideFields.contains("hideworkcellphone")) {
            // Only the first record gets a work mobile row, even when several records are present.
            final UserVo userWork = userVos.get(0);
            if (!StringUtils.isNull(String.valueOf(userWork.mobile))) {
                // Whether the number starts full or masked is decided per org and uid of this
                // record.
                boolean isShow = AccountManager.getInstance().isShowPhone(userWork.orgId, String.valueOf(userWork.uid));
                phoneItem = mInflater.inflate(R.layout.person_info_item, rootView, false);
                // The tag must be set before setPhoneItemView, which returns without drawing if
                // the tag is missing.
                phoneItem.setTag(userWork);
                setPhoneItemView(isShow, phoneItem);
                rootView.addView(phoneItem);
            }
        }
        for (final UserVo userVo : userVos) {
            // Virtual numbers cannot be hidden by hideFields; each distinct one gets SMS and call
            // icons and a tap that opens callShortDialog.
            if (!StringUtils.isNull(userVo.virtualCellPhone) && !virtualCellPhoneSet.contains(userVo.virtualCellPhone)) {
                virtualCellPhoneSet.add(userVo.virtualCellPhone);
                View virtualView = addItem(getString(com.belrebex.base.R.string.virtual_cell_phone), userVo.virtualCellPhone);
                View imgMessage = virtualView.findViewById(R.id.img_msn);
                View imgMobile = virtualView.findViewById(com.belrebex.base.R.id.img_mobile);
                View freeIcon = virtualView.findViewById(R.id.free_icon);
                imgMessage.setVisibility(View.VISIBLE);
                imgMessage.setOnClickListener(new ClickMsnListener(userVo.virtualCellPhone));
                imgMobile.setVisibility(View.VISIBLE);
                imgMobile.setOnClickListener(new ClickCallIconListener(userVo.virtualCellPhone, userVo.uid, userVo.name));
                virtualView.setOnClickListener(new ClickShortNumListener(userVo.uid, userVo.name, userVo.virtualCode, userVo.virtualCellPhone));
                // The free icon shows only when the contact manager reports the same virtual code
                // as this record's.
                if (ServiceManager.getInstance().getContactManager().sameVirtualCode(userVo.virtualCode)) {
                    freeIcon.setVisibility(View.VISIBLE);
                } else {
                    freeIcon.setVisibility(View.GONE);
                }
                llVirtual.addView(virtualView);
            }
            // personalCellPhone is labelled with the virtual_code string and gets a call icon but
            // no SMS icon; hideFields does not apply to it.
            if (!StringUtils.isNull(userVo.personalCellPhone) && !personalCellPhoneSet.contains(userVo.personalCellPhone)) {
                personalCellPhoneSet.add(userVo.personalCellPhone);
                View personalView = addItem(getString(com.belrebex.base.R.string.virtual_code), userVo.personalCellPhone);
                View imgMessage = personalView.findViewById(R.id.img_msn);
                View imgMobile = personalView.findViewById(com.belrebex.base.R.id.img_mobile);
                imgMessage.setVisibility(View.GONE);
                imgMobile.setVisibility(View.VISIBLE);
                imgMobile.setOnClickListener(new ClickCallIconListener(userVo.personalCellPhone, userVo.uid, userVo.name));
                personalView.setOnClickListener(new ClickXuNiNumListener(userVo.uid, userVo.name, userVo.personalCellPhone));
                llPersonal.addView(personalView);
            }
            // homePhone is the field "hidepersonalcellphone" suppresses, and it is shown under the
            // work_mobile2 label.
            if ((CollectionsUtil.isEmpty(hideFields) || !hideFields.contains("hidepersonalcellphone"))
                    && !StringUtils.isNull(userVo.homePhone) && !homePhoneSet.contains(userVo.homePhone)) {
                homePhoneSet.add(userVo.homePhone);
                View workView = addItem(getString(com.belrebex.base.R.string.work_mobile2), userVo.homePhone);
                View imgCall = workView.findViewById(com.belrebex.base.R.id.img_mobile);
                View imgMessage = workView.findViewById(R.id.img_msn);
                imgMessage.setVisibility(View.VISIBLE);
                imgMessage.setOnClickListener(new ClickMsnListener(userVo.homePhone));
                imgCall.setVisibility(View.VISIBLE);
                imgCall.setOnClickListener(new ClickCallIconListener(userVo.homePhone, userVo.uid, userVo.name));
                workView.setOnClickListener(new ClickPhoneListener(userVo.homePhone));
                llHome.addView(workView);
            }
            // Email rows show only the mail icon; sending mail also logs a click event.
            if ((CollectionsUtil.isEmpty(hideFields) || !hideFields.contains("hidemail")) && !StringUtils.isNull(userVo.email)
                    && !emailSet.contains(userVo.email)) {
                emailSet.add(userVo.email);
                View emailView = addItem(getString(com.belrebex.base.R.string.email), userVo.email);
                View imgEmail = emailView.findViewById(R.id.img_mail);
                imgEmail.setVisibility(View.VISIBLE);
                imgEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonDetailUtils.doSendMail(getActivity(), userVo.getName(), userVo.email);
                        DataClick.onEvent(EventConstant.contacts_person_detail_infolist_mail_click);
                    }
                });
                llEmailLayout.addView(emailView);
            }
        }

        //list类型的字段放后面显示
        if (llVirtual.getChildCount() > 0) {
            rootView.addView(llVirtual);
        }

        if (llPersonal.getChildCount() > 0) {
            rootView.addView(llPersonal);
        }

        if (llHome.getChildCount() > 0) {
            rootView.addView(llHome);
        }

        if (llEmailLayout.getChildCount() > 0) {
            rootView.addView(llEmailLayout);
        }

        // This second pass does not deduplicate, so each record gets its own department block,
        // phones, fax and custom fields even when values repeat.
        for (final UserVo userVo : userVos) {
            if (CollectionsUtil.isEmpty(hideFields) || !hideFields.contains("hidedept")) {
                // A separator line is added for every record while departments are shown, even if
                // the block below it ends up empty.
                rootView.addView(mInflater.inflate(R.layout.person_info_item_line, rootView, false));

                LinearLayout itemLayout = new LinearLayout(getContext());
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A block is made when there is a department name or when departmentId is 0. For 0
                // the row shows the org name, e.g. departmentId 0 with an empty departName shows
                // currentOrgName. The tap still passes the record's own departName to
                // OrgStructActivity.
                if (!StringUtils.isNull(userVo.departName) || userVo.departmentId == 0) {
                    String departName = userVo.departName;
                    if (userVo.departmentId == 0) {
                        departName = currentOrgName;
                    }
                    View departView = addItem(getString(com.belrebex.base.R.string.department_info), departName);
                    View arrowMore = departView.findViewById(com.belrebex.push.R.id.more_icon);
                    arrowMore.setVisibility(View.VISIBLE);
                    departView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long dept = userVo.departmentId;
                            String departName = userVo.departName;
                            OrgStructActivity.start(getActivity(), userVo.orgId, dept, departName, isShare ? 1 : 0);
                        }
                    });
                    itemLayout.addView(departView);
                }

                if (!StringUtils.isNull(userVo.title)) {
                    View positionView = addItem(getString(com.belrebex.base.R.string.department_title), userVo.title);
                    itemLayout.addView(positionView);
                }
                // Only non-empty blocks are added and tagged, so a department with no name and no
                // title gets no report-leader row later.
                if (itemLayout.getChildCount() > 0) {
                    // getDeptReportLeaderMap finds the block through this tag, e.g. departmentId
                    // 42 becomes "dept_42"; when two records share a department, findViewWithTag
                    // returns the first match.
                    itemLayout.setTag("dept_" + userVo.departmentId);
                    rootView.addView(itemLayout);
                }
            }

            if (!StringUtils.isNull(userVo.workPhone)) {
                View workView = addItem(getString(com.belrebex.base.R.string.fixed_phone), userVo.workPhone);
                workView.findViewById(com.belrebex.base.R.id.img_mobile).setVisibility(View.VISIBLE);
                workView.findViewById(com.belrebex.base.R.id.img_mobile).setOnClickListener(new ClickCallIconListener(userVo.workPhone, userVo.uid, userVo.name));
                // Tapping a fixed-line row opens showDialogwithoutBinesscall, while the icon calls
                // directly through doPhoneCall.
                workView.setOnClickListener(new ClickGuDingListener(userVo.workPhone));
                rootView.addView(workView);
            }
            if (!StringUtils.isNull(userVo.shortNum)) {
                View shortView = addItem(getString(com.belrebex.base.R.string.short_num), userVo.shortNum);
                rootView.addView(shortView);
            }

            if (!StringUtils.isNull(userVo.workPhone2)) {
                View workView = addItem(getString(com.belrebex.base.R.string.fixed_phone2), userVo.workPhone2);
                workView.findViewById(com.belrebex.base.R.id.img_mobile).setVisibility(View.VISIBLE);
                workView.findViewById(com.belrebex.base.R.id.img_mobile).setOnClickListener(new ClickCallIconListener(userVo.workPhone2, userVo.uid, userVo.name));
                workView.setOnClickListener(new ClickGuDingListener(userVo.workPhone2));
                rootView.addView(workView);
            }
            if (!StringUtils.isNull(userVo.shortNum2)) {
                View shortView = addItem(getString(com.belrebex.base.R.string.short_num2), userVo.shortNum2);
                rootView.addView(shortView);
            }

            if (!StringUtils.isNull(userVo.fax)) {
                View faxView = addItem(getString(com.belrebex.base.R.string.fax), userVo.fax);
                rootView.addView(faxView);
            }
            // customField is parsed into a LinkedHashMap so rows keep their JSON order. Any
            // exception in this block, from bad JSON onward, skips the remaining custom rows of
            // this record only, and the loop moves to the next record.
            try {
                LinkedHashMap<String, String> custompro = Jsons.fromJson(userVo.customField,
                        new TypeToken<LinkedHashMap<String, String>>() {
                        }.getType());
                if (custompro != null && custompro.size() > 0) {
                    for (Map.Entry<String, String> map : custompro.entrySet()) {
                        // Entries with an empty key or value and the "valid" and "staffSign" keys
                        // are never shown.
                        if (map != null && !StringUtils.isNull(map.getValue()) && !StringUtils.isNull(map.getKey())
                                && !map.getKey().equals("valid") && !map.getKey().equals("staffSign")) {
                            final View CustomView = addItem(map.getKey(), PersonDetailUtils.formatEscape(map.getValue()));
                            final String value = PersonDetailUtils.formatEscape(map.getValue());
                            // Only values accepted by isGlobalPhoneNumber and at least 3
                            // characters long become callable; a 2-character value stays as plain
                            // text even if it is digits.
                            if (PhoneNumberUtils.isGlobalPhoneNumber(value) && value.length() >= 3) {
                                CustomView.findViewById(com.belrebex.base.R.id.img_mobile).setVisibility(View.VISIBLE);
                                CustomView.findViewById(com.belrebex.base.R.id.img_mobile).setOnClickListener(new ClickCallIconListener(value, userVo.uid, userVo.name));
                                CustomView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialogwithoutBinesscall(value, false);
                                    }
                                });
                            }
                            rootView.addView(CustomView);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        // The leader lookup runs only when department blocks exist, because its results are placed
        // into those tagged blocks.
        if (CollectionsUtil.isEmpty(hideFields) || !hideFields.contains("hidedept")) {
            getDeptReportLeaderMap();
        }

        //加入转办单位信息
        buildZBView();
    }

    /**
     * 加入转办单位信息
     */
    private void buildZBView() {
        // With attachToRoot true, inflate returns rootView itself, so the lookups below search the
        // whole page for the ZB row just added.
        View item = mInflater.inflate(R.layout.person_department_item, rootView, true);
        View zbItem = item.findViewById(R.id.zb_info_item);
        TextView tvZBInfo = item.findViewById(R.id.zb_info_tv);
        // Tracked in mCompositeSubscription so the base class can dispose it. The names are joined
        // with "、", e.g. ["A","B","C"] becomes "A、B、C"; a null or empty list gives "", which hides
        // the row.
        mCompositeSubscription.add(ServiceManager.getInstance().getBaasOrgManager().getZBList(uid).compose(TransformUtils.schedule())
                .map(new Function<ArrayList<ZBOrgVo>, String>() {
                    @NonNull
                    @Override
                    public String apply(@NonNull ArrayList<ZBOrgVo> zbOrgVos) throws Exception {
                        String zbInfo = "";
                        if (CollectionsUtil.isNotEmpty(zbOrgVos)) {
                            for (int i = 0; i < zbOrgVos.size(); i++) {
                                ZBOrgVo vo = zbOrgVos.get(i);
                                if (i < zbOrgVos.size() - 1) {
                                    zbInfo = zbInfo + vo.getName() + "、";
                                } else {
                                    zbInfo = zbInfo + vo.getName();
                                }
                            }
                        }
                        return zbInfo;
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String zbInfo) throws Exception {
                        if (!TextUtils.isEmpty(zbInfo)) {
                            zbItem.setVisibility(View.VISIBLE);
                            tvZBInfo.setText(zbInfo);
                        } else {
                            zbItem.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed load hides the ZB row just as an empty result does.
                        zbItem.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Shows the personal remark only for non-shared orgs. The DB read happens before the isAdded
     * check. Tapping opens PersonRemarkActivity with the text currently shown, and its result
     * comes back through onActivityResult under REMARK_CODE.
     */
    private void setRemark() {
        if (!isShare) {
            rootView.addView(mInflater.inflate(R.layout.person_info_item_line, rootView, false));
            RemarkEntity remarkEntity = DatabaseManager.getInstance().getDbPersonalRemarkManager().get(orgId, String.valueOf(uid));
            if (!isAdded() || getActivity() == null) {
                return;
            }
            String remark = remarkEntity == null ? "" : remarkEntity.getRemarkStr();
            View item = mInflater.inflate(R.layout.person_remark, rootView, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads remarkView at click time, so it picks up text that an earlier remark
                    // result wrote.
                    PersonRemarkActivity.startActivityForResult(NewSinFragment.this, REMARK_CODE, orgId, String.valueOf(uid), remarkView.getText().toString());
                }
            });
            remarkView = item.findViewById(R.id.beizhu);
            remarkView.setText(remark);
            rootView.addView(item);
        }
    }

    /**
     * Adds the ID photo row only for non-shared orgs where haveIDPhoto is true. The row first
     * shows a placeholder and a toast on tap; the async URL pair then swaps in the photo.
     */
    private void setIDPhoto() {
        if (!isShare && AccountManager.getInstance().haveIDPhoto(orgId)) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            rootView.addView(mInflater.inflate(R.layout.person_info_item_line, rootView, false));
            View item = mInflater.inflate(R.layout.person_remark, rootView, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show(getContext(), "暂无证件照");
                }
            });
            TextView titleTv = item.findViewById(com.belrebex.push.R.id.title_tv);
            TextView tvTagLabel = item.findViewById(R.id.beizhu);
            SimpleDraweeView photoView = item.findViewById(R.id.photo_view);
            titleTv.setText("证件照");
            tvTagLabel.setHint("暂无证件照");
            rootView.addView(item);
            ServiceManager.getInstance().getContactManager().getEmployeePhotoUrl(orgId, String.valueOf(uid))
                    .compose(TransformUtils.schedule())
                    .subscribe(urlPair -> {
                        // Both URLs must be non-empty: first goes to the thumbnail and second to
                        // the full-screen viewer; otherwise the placeholder stays and the tap
                        // keeps showing the toast.
                        if (urlPair != null && !TextUtils.isEmpty(urlPair.first) && !TextUtils.isEmpty(urlPair.second)) {
                            tvTagLabel.setVisibility(View.INVISIBLE);
                            photoView.setVisibility(View.VISIBLE);
                            photoView.setImageURI(urlPair.first);
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    List<ImageVO> imgs = new ArrayList<>();
                                    imgs.add(new ImageVO(urlPair.second, 0, 0));
                                    ShowImageActivity.startActivityForCircle(getContext(), imgs, 0);
                                }
                            });
                        } else {
                            tvTagLabel.setHint("暂无证件照");
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtil.show(getContext(), "暂无证件照");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Adds the impression label row for non-shared orgs. LabelView is given labelVoList itself, so
     * updateLabel refills that list in place and notifies the view rather than handing it a new
     * list.
     */
    private void setLabel() {
        if (!isShare) {
            rootView.addView(mInflater.inflate(R.layout.person_info_item_line, rootView, false));
            if (isAdded() && getActivity() != null) {
                labelLayout = mInflater.inflate(R.layout.person_label, rootView, false);
                labelView = labelLayout.findViewById(R.id.impression_list);
                labelView.setView(getActivity(), orgId, String.valueOf(uid), true, true, false, labelVoList, new LabelView
                        .LabelClickListener() {

                    @Override
                    public void onLabelClickListener(long labelId, boolean isChecked, LabelVo labelVo) {

                    }

                    @Override
                    public void onClickAdd(long orgId, String uid) {
                        DataClick.onEvent(EventConstant.contacts_person_detail_impression_click);
                        ImpressionActivity.start(getActivity(), orgId, uid);
                    }
                });
                rootView.addView(labelLayout);
            }
            // Runs even when the layout was not inflated; onNext then returns early because
            // labelLayout is null.
            updateLabel();
        }
    }

    /**
     * Reloads the labels for the current org and uid. labelVoList is cleared on every emission, so
     * a null pair leaves the view empty.
     */
    private void updateLabel() {
        mCompositeSubscription.add(labelManager.getOrgUserLabels(orgId, String.valueOf(uid))
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<android.support.v4.util.Pair<Integer, List<LabelVo>>>() {
                    @Override
                    public void onNext(android.support.v4.util.Pair<Integer, List<LabelVo>> integerListPair) {
                        if (labelLayout == null) {
                            return;
                        }
                        labelVoList.clear();
                        if (integerListPair != null) {
                            // A first value of 0 hides the whole label row; any other value shows
                            // it and loads the second list when that list is non-empty.
                            if (integerListPair.first == 0) {
                                labelLayout.setVisibility(View.GONE);
                            } else {
                                labelLayout.setVisibility(View.VISIBLE);
                                if (CollectionsUtil.isNotEmpty(integerListPair.second)) {
                                    labelVoList.addAll(integerListPair.second);
                                }
                            }
                        }
                        if (labelView != null) {
                            labelView.notifyDataChanged();
                        }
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
     * Counts this person as a frequent contact only for non-shared orgs with a known uid above 0;
     * every contact listener calls it before acting.
     */
    private void addUserClickCount() {
        if (!isShare && uid > 0) {
            // 常用联系人点击计数
            ServiceManager.getInstance().getFrequentContactsManager().addForClick(String.valueOf(uid), currentUserName);
        }
    }

    /**
     * Only RESULT_OK is handled. Request code 1000 reloads labels when the label view exists, and
     * REMARK_CODE copies the returned "remark" extra into remarkView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                if (labelView != null) {
                    updateLabel();
                }
            } else if (requestCode == REMARK_CODE) {
                String remark = data.getStringExtra("remark");
                if (remarkView != null) {
                    remarkView.setText(remark);
                }
            }
        }
    }

    /**
     * 显示手机号
     *
     * @param uid
     * @param mobile
     * @param name
     */
    public void checkPhone(String uid, String mobile, String name) {
        // Sends every org id from OrgHelper together with the person's uid, mobile and name. On
        // completion it posts an EventPerson with isShowPhone true and redraws phoneItem unmasked.
        // On error the message from handleCommon is shown as a toast, and the row stays masked.
        mCompositeSubscription.add(ServiceManager.getInstance().getContactManager().
                checkPhone(new ArrayList<>(OrgHelper.getInstance().getOrgIds()), uid, mobile, name)
                .compose(TransformUtils.completablesSchedule())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        EventPerson eventPerson = new EventPerson();
                        eventPerson.isShowPhone = true;
                        EventBus.getDefault().post(eventPerson);
                        setPhoneItemView(true, phoneItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorCodeUtil.handleCommon(e, (errorCode, msg) -> ToastUtil.show(getActivity(), msg));
                    }
                }));
    }


    /**
     * Captures the record's values when the row is built, so later changes to userVos do not
     * affect it. The tap counts the click and opens callDialog with a fixed label and an empty
     * last argument.
     */
    class ClickXuNiNumListener implements View.OnClickListener {

        private long uid;
        private String name;
        private String phone;

        public ClickXuNiNumListener(long uid, String name, String phone) {
            this.uid = uid;
            this.name = name;
            this.phone = phone;
        }

        @Override
        public void onClick(View v) {
            addUserClickCount();
            DialogUtils.callDialog(getActivity(), name, String.valueOf(uid), phone,
                    "虚拟网拨打", "");
        }
    }

    /**
     * The tap counts the click, opens callShortDialog with the virtual code and number, and logs
     * the cornet click event.
     */
    class ClickShortNumListener implements View.OnClickListener {
        private long uid;
        private String name;
        private String virtualCode;
        private String virtualCellPhone;

        public ClickShortNumListener(long uid, String name, String virtualCode, String virtualCellPhone) {
            this.uid = uid;
            this.name = name;
            this.virtualCode = virtualCode;
            this.virtualCellPhone = virtualCellPhone;
        }

        @Override
        public void onClick(View v) {
            addUserClickCount();
            DialogUtils.callShortDialog(getActivity(), name, String.valueOf(uid), virtualCode, virtualCellPhone);
            DataClick.onEvent(EventConstant.contacts_person_detail_infolist_cornet_click);
        }
    }

    /**
     * Opens an SMS to the number captured when the row was built, after counting the click.
     */
    class ClickMsnListener implements View.OnClickListener {

        private String number;

        public ClickMsnListener(String number) {
            this.number = number;
        }

        @Override
        public void onClick(View view) {
            addUserClickCount();
            PersonDetailUtils.doSendSms(getActivity(), number);
        }
    }

    /**
     * Calls through doPhoneCall with an empty first argument and logs the call click event; the
     * row shares it with many field types.
     */
    class ClickCallIconListener implements View.OnClickListener {
        private String number;
        private String userName;
        private long uid;

        public ClickCallIconListener(String number, long uid, String userName) {
            this.number = number;
            this.uid = uid;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
            addUserClickCount();
            PersonDetailUtils.doPhoneCall(getActivity(), "", number, userName, String.valueOf(uid));
            DataClick.onEvent(EventConstant.contacts_person_detail_infolist_call_click);
        }
    }

    /**
     * Fixed-line taps go to the base class's showDialogwithoutBinesscall with false.
     */
    class ClickGuDingListener implements View.OnClickListener {
        private String number;

        public ClickGuDingListener(String number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            addUserClickCount();
            showDialogwithoutBinesscall(number, false);
        }
    }

    /**
     * The length of the number alone picks the third argument of showDialog: exactly 11 characters
     * passes true, and any other length, such as 7 or 12, passes false.
     */
    class ClickPhoneListener implements View.OnClickListener {
        private String number;

        public ClickPhoneListener(String number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            addUserClickCount();
            if (number.length() == 11) {
                showDialog(number, false, true);
            } else {
                showDialog(number, false, false);
            }
        }
    }

    /**
     * Lets the header pager ask whether this page's content view can still scroll in the given
     * direction.
     */
    @Override
    public boolean canChildScrollVertically(int direction) {
        return ScrollingViewDelegate.canScrollVertical(mView, direction);
    }

    @Override
    public void onDestroyView() {
        // Unbinding releases the bound views; rootView must not be used after this point.
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 获取多个领导汇报关系
     */
    private void getDeptReportLeaderMap() {
        // For each department id whose leader is non-null, it finds the block tagged "dept_" plus
        // that id and appends a "汇报上级" row with the leader's name. Errors are swallowed, so the
        // blocks are simply left without leader rows.
        ServiceManager.getInstance().getBaasOrgManager().getDeptReportLeaderMap(orgId, uid).compose(TransformUtils.schedule())
                .subscribe(new Consumer<TreeMap<Long, ReportLeader>>() {
                    @Override
                    public void accept(TreeMap<Long, ReportLeader> longReportLeaderTreeMap) throws Exception {
                        if (CollectionsUtil.isNotEmpty(longReportLeaderTreeMap)) {
                            for (Long departmentId : longReportLeaderTreeMap.keySet()) {
                                ReportLeader reportLeader = longReportLeaderTreeMap.get(departmentId);
                                if (reportLeader != null) {
                                    LinearLayout itemLayout = rootView.findViewWithTag("dept_" + departmentId);
                                    View positionView = addItem("汇报上级", reportLeader.getName(), itemLayout);
                                    itemLayout.addView(positionView);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
