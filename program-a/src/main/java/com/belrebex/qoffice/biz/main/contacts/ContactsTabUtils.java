/*
 * Builds the contact-tab rows for organizations and runs the dialogs shown when joining an
 * organization failed. buildOrgView wraps buildOrgViewList in an Observable: it calls it once per
 * OrgAndBranchVO and emits all the rows as one list. Each call gives one organization row, then a
 * row per department (with frequent departments merged in from the contact manager), then an
 * optional spacer. showDialog starts a confirm chain that leads either to exitOrg and then
 * exitContacts, or to OrgProblemActivity. The two dialog fields are static shared state, so each
 * confirm listener can dismiss the dialog that owns it.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.contacts.view.SimpleItemView;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ContactsTabUtils {

    /**
     * Holds the latest join-failure dialog so its own confirm listener can dismiss it; each
     * showDialog call replaces it.
     */
    private static CommonDialog mDialog;
    /**
     * Holds the leave-team confirmation created by exitOrg, which its listener dismisses in the
     * same way.
     */
    private static CommonDialog exitDialog;

    /**
     * Returns views in display order: the organization row first, then the department rows, then
     * an optional 10dp Space. The organization's icon is stored in logoViewMap under orgId so a
     * later logo update can find it. isAllOrg only decides whether the trailing spacer is added.
     */
    public static List<View> buildOrgViewList(final Context context, OrgAndBranchVO vo, TreeMap<Long, String> logoMap, Map<Long, SimpleDraweeView> logoViewMap,  boolean isAllOrg, TreeMap<String, CustomerInfoVO> customerInfoVOTreeMap) {
        List<View> orgViews = new ArrayList<>();

        // Row heights come from theme attributes, and both fall back to 50dp in pixels if the
        // theme leaves them unset. The TypedArray is recycled as soon as both values are read.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sContactItemHeightA,R.attr.sContactItemHeightB});
        int aHeight = (int) a.getDimension(0, CommonUtils.dip2px(context, 50f));
        int bHeight = (int) a.getDimension(1, CommonUtils.dip2px(context, 50f));

        a.recycle();

        final long orgId = vo.organizationVo.getId();
        final String orgName = vo.organizationVo.getName();
        final SimpleItemView orgItemView = new SimpleItemView(context);



        orgItemView.getTitleTv().setText(orgName);
        orgItemView.getTitleTv().setTextColor(ContextCompat.getColor(context,com.belrebex.push.R.color.c_black));
        // A department id of 0 asks for the organization-wide group chat. A non-null result swaps
        // the arrow for a group button and its divider.
        GroupVo groupVo = ServiceManager.getInstance().getGroupManager().isExists(orgId, 0);

        if (groupVo != null) {
            orgItemView.getGroupTv().setVisibility(View.VISIBLE);
            orgItemView.getVLine().setVisibility(View.VISIBLE);
            orgItemView.getArrow().setVisibility(View.GONE);
            final GroupVo finalGroupVo = groupVo;
            orgItemView.getGroupTv().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    DataClick.onEvent(EventConstant.contacts_department_group_click);
                    // Opens the chat identified by the group's cid.
                    ChatDetailActivity.startActivity(context, String.valueOf(finalGroupVo.cid), 2, false);
                }
            });
        } else {
            orgItemView.getGroupTv().setVisibility(View.GONE);
            orgItemView.getVLine().setVisibility(View.GONE);
            orgItemView.getArrow().setVisibility(View.VISIBLE);
        }
        // Set visible here; the empty-department case below hides it again.
        orgItemView.getLine().setVisibility(View.VISIBLE);
        orgItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                DataClick.onEvent(EventConstant.company_click);
                // Department id 0 opens the structure at the organization root.
                OrgStructActivity.startActivity(context, orgId, 0, orgName);
            }
        });
        orgItemView.getOrgIcon().setVisibility(View.VISIBLE);
        // With no logo map the icon is still shown, but it gets no image until a logo arrives.
        if (logoMap != null) {
            String url = logoMap.get(orgId);
            orgItemView.getOrgIcon().setImageURI(url);
        }
        // Registered even when logoMap is null, so the icon can still receive its logo later by
        // orgId.
        logoViewMap.put(orgId, orgItemView.getOrgIcon());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, aHeight);
        orgItemView.setLayoutParams(layoutParams);
        orgViews.add(orgItemView);

        // Copies the branches so that appending frequent departments below leaves vo.branchVos
        // unchanged.
        List<BranchVo> branchVoList = new ArrayList();
        branchVoList.addAll(vo.branchVos);

        List<BranchVo> frequentDepList = ServiceManager.getInstance().getContactManager().getFreqDepartList();
        // First merge pass. Any frequent department already among this organization's branches
        // (matched with contains) is removed from frequentDepList, and removeFreDepart is
        // requested for it, so it is not listed twice.
        if(CollectionsUtil.isNotEmpty(frequentDepList)){
            for(int i=0;i<branchVoList.size();i++){
                if(frequentDepList.contains(branchVoList.get(i))){
                    frequentDepList.remove(branchVoList.get(i));
                    ServiceManager.getInstance().getContactManager().removeFreDepart(branchVoList.get(i),false,new DefaultCallback<Long>(context){

                        @Override
                        public void onDataSuccess(Long aLong) {
                            // Saves the version returned by removeFreDepart only when it differs
                            // from the stored one, which defaults to 0.
                            if(SharePrefsManager.getInstance().getLong("frequDepartment_version",0)!=aLong) {
                                SharePrefsManager.getInstance().putLong("frequDepartment_version", aLong);
                            }
                        }
                    });
                }

            }
        }

        // Second merge pass. The remaining frequent departments whose orgId matches are appended
        // and flagged isFrequent. Example: branches [A, B] and frequent [B, C of this org, D of
        // another org] give [A, B, C]; B triggers removeFreDepart and D is skipped.
        if(CollectionsUtil.isNotEmpty(frequentDepList)){
            for(BranchVo eachBranchVo:frequentDepList){
                if(eachBranchVo.orgId==orgId){
                    eachBranchVo.isFrequent = true;
                    branchVoList.add(eachBranchVo);
                }
            }
        }

        // With at least one department row, the organization row keeps its divider.
        if (CollectionsUtil.isNotEmpty(branchVoList)) {
            orgItemView.getLine().setVisibility(View.VISIBLE);
            for (int i = 0; i < branchVoList.size(); i++) {
                final BranchVo branchVo = branchVoList.get(i);
                final SimpleItemView branchItemView = new SimpleItemView(context);
                branchItemView.getTitleTv().setText(branchVo.name);
                branchItemView.getOrgIcon().setVisibility(View.GONE);
                branchItemView.getDeptIcon().setVisibility(View.VISIBLE);
                // Rows flagged by the second merge pass show the frequent-department label; all
                // other rows hide the label.
                if(branchVo.isFrequent){
                    branchItemView.getTypeTv().setVisibility(View.VISIBLE);
                    branchItemView.getTypeTv().setText(R.string.frequent_department);
                }else{
                    branchItemView.getTypeTv().setVisibility(View.GONE);
                }
                branchItemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        DataClick.onEvent(EventConstant.department_click);
                        // Opens the structure at this department.
                        OrgStructActivity.startActivity(context, orgId, branchVo.departmentId, branchVo.name);
                    }
                });
                ViewGroup.LayoutParams bLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bHeight);
                branchItemView.setLayoutParams(bLayoutParams);
                orgViews.add(branchItemView);

                // The last department row hides its divider. With isAllOrg, a 10dp Space follows
                // it to separate this organization from the next.
                if (i == branchVoList.size() - 1) {
                    branchItemView.getLine().setVisibility(View.GONE);
                    if (isAllOrg) {
                        Space space = new Space(context);
                        space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 10f)));
                        orgViews.add(space);
                    }
                } else {
                    branchItemView.getLine().setVisibility(View.VISIBLE);
                }


                // Same group lookup as the organization row, keyed by this department's id instead
                // of 0.
                final GroupVo groupVo2 = ServiceManager.getInstance().getGroupManager().isExists(orgId, branchVo.departmentId);
                if (groupVo2 != null) {
                    branchItemView.getGroupTv().setVisibility(View.VISIBLE);
                    branchItemView.getVLine().setVisibility(View.VISIBLE);
                    branchItemView.getArrow().setVisibility(View.GONE);
                    branchItemView.getGroupTv().setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            DataClick.onEvent(EventConstant.contacts_department_group_click);
                            ChatDetailActivity.startActivity(context, String.valueOf(groupVo2.cid), 2, false);
                        }
                    });
                } else {
                    branchItemView.getGroupTv().setVisibility(View.GONE);
                    branchItemView.getVLine().setVisibility(View.GONE);
                    branchItemView.getArrow().setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no departments the organization row is the last row, so its divider is hidden
            // and the spacer, if any, follows it directly.
            orgItemView.getLine().setVisibility(View.GONE);
            if (isAllOrg) {
                Space space = new Space(context);
                space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 10f)));
                orgViews.add(space);

            }
        }



        return orgViews;
    }

    /**
     * Returns a cold Observable that, on each subscription, emits one list holding every
     * organization's views in datas order and then completes. No scheduler is applied here, so the
     * views are built on the subscribing thread, and an exception thrown while building reaches
     * onError. The customer info map is read once per subscription and passed to every call.
     */
    public static Observable<List<View>> buildOrgView(final Context context, final TreeMap<Long, String> logoMap, final Map<Long, SimpleDraweeView> logoViewMap, final List<OrgAndBranchVO> datas, final boolean isAllOrg) {
        return Observable.create(new ObservableOnSubscribe<List<View>>() {
            @Override
            public void subscribe(ObservableEmitter<List<View>> e) throws Exception {
                List<View> orgViews = new ArrayList<>();
                TreeMap<String, CustomerInfoVO> orgCustomerInfoMap = AccountManager.getInstance().getOrgCustomerInfoMap();
                for(OrgAndBranchVO v:datas){
                    List<View> viewList = buildOrgViewList(context,v,logoMap,logoViewMap,isAllOrg,orgCustomerInfoMap);
                    orgViews.addAll(viewList);
                }
                e.onNext(orgViews);
                e.onComplete();
            }
        });
    }

    //展示加入失败的组织
    public static void showDialog(final Context context, final long orgId, String orgName) {
        // Confirm/cancel dialog with an error title and a message built from orgName. On confirm,
        // a team-type organization goes on to the leave-team confirmation, and any other type
        // opens OrgProblemActivity.
        mDialog = new CommonDialog(context,
                new CommonDialog.onConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // Dismissed before the next dialog or screen is shown.
                        mDialog.dismiss();
                        if (OpenHelper.getInstance()
                                .getEnterpriseType(orgId) == OpenHelper.TYPE_TEAM) {
                            exitOrg(context, orgId);
                        } else {
                            OrgProblemActivity.start(context, orgId, orgName);
                        }
                    }
                });
        mDialog.setConfirmText(context.getString(R.string.confirm));
        mDialog.setCancelText(context.getString(R.string.cancel));
        mDialog.setTitle(context.getString(com.belrebex.uban.R.string.connect_org_error_title),
                context.getString(com.belrebex.uban.R.string.connect_org_error, orgName));
        mDialog.show();
    }

    /**
     * Second confirmation before leaving; only its confirm button leads to exitContacts.
     */
    private static void exitOrg(final Context context, final long orgId) {
        exitDialog = new CommonDialog(context,
                new CommonDialog.onConfirmListener() {

                    @Override
                    public void onConfirm() {
                        exitDialog.dismiss();
                        exitContacts(context, orgId);
                    }
                });
        exitDialog.setConfirmText(context.getString(R.string.confirm));
        exitDialog.setCancelText(context.getString(R.string.cancel));
        // Empty title, so only the message text is set.
        exitDialog.setTitle("", context.getString(com.belrebex.uban.R.string.confirm_exit_team));
        exitDialog.show();
    }

    /**
     * Asks AdminManager to leave the organization, with threading supplied by
     * completablesSchedule. On success MainActivity is started. On failure a toast shows the
     * AceException's own message when it is non-empty, and otherwise the message passed back by
     * ErrorCodeUtil.handleAdminError.
     */
    private static void exitContacts(final Context context, long orgId) {
        AdminManager manager = new AdminManager();
        manager.exitContacts(orgId)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        MainActivity.startActivity(context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof AceException) {
                            AceException exception = (AceException) e;
                            if (!TextUtils.isEmpty(exception.getMessage())) {
                                ToastUtil.show(context, exception.getMessage());
                            } else {
                                ErrorCodeUtil.handleAdminError(e, (code, msg) ->
                                        ToastUtil.show(context, msg));
                            }
                        } else {
                            ErrorCodeUtil.handleAdminError(e, (code, msg) ->
                                    ToastUtil.show(context, msg));
                        }
                    }
                });
    }
}
