/*
 * Builds the portal's app-shortcut grid: each call to setPortalComponent rebuilds mContentList,
 * the one list it fills for the adapter, from the component's config, the local function database
 * and saved preferences. If the config is editable, it collects the allowed ("scope") apps from
 * listed apps (type 1) or listed groups (type 2). It picks which to show from a saved or
 * frequency-ordered selection, saves the show/hide split, and adds a trailing "more" tile.
 * Otherwise it shows a local group's apps, or the component's own function list resolved through
 * the database. initAdapter must run first in each bind because it replaces the layout manager and
 * mAdapter.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.function.EditCustomAppActivity;
import com.belrebex.qoffice.biz.function.EditCustomGroupActivity;
import com.belrebex.qoffice.biz.function.EditToolsActivity;
import com.belrebex.qoffice.biz.function.FunctionUtils;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalFunctionAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.EditGroup;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 组件
 **/
public class FunctionViewHolder extends BasePortalViewHolder {
    @BindView(R.id.rv_function)
    RecyclerView rvFunction;
    protected Context mContext;

    protected PortalFunctionAdapter mAdapter;
    /**
     * Reused across binds and cleared near the start of each setPortalComponent, so entries never
     * carry over from an earlier component.
     */
    protected ArrayList<FunctionDetail> mContentList = new ArrayList<>();

    public FunctionViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Reports true as soon as mContentList has any entry; in the editable path that includes the
     * "more" tile.
     */
    @Override
    public boolean hasContent() {
        return CollectionsUtil.isNotEmpty(mContentList);
    }

    @Override
    public void setPortalComponent(boolean model) {
        // Clears every decoration before initAdapter may add a divider, so rebinding the same
        // holder does not stack dividers.
        while (rvFunction.getItemDecorationCount() > 0) {
            rvFunction.removeItemDecorationAt(0);
        }
        initAdapter();
        if (mComponent.getConfigVo() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getMoreIconUrl())) {
            mAdapter.setMoreIconUrl(mComponent.getConfigVo().getMoreIconUrl());
        }
        rvFunction.setAdapter(mAdapter);
        // The label is set and the button hidden here; the branches below only attach click
        // handlers to it.
        tvMore.setText(com.belrebex.base.R.string.edit);
        tvMore.setVisibility(View.GONE);
        mContentList.clear();
        if (mComponent.getConfigVo() != null && mComponent.getConfigVo().isEditable()) {
            ConfigVo configVo = mComponent.getConfigVo();
            //隐藏的应用
            List<FunctionDetail> hideApps = new ArrayList<>();
            //筛选允许展示的应用
            ArrayList<FunctionDetail> scopeApps = new ArrayList<>();
            //指定应用
            if (configVo.getEditableType() == 1) {
                if (CollectionsUtil.isNotEmpty(configVo.getEditableApps())) {
                    for (FunctionDetail functionDetail : configVo.getEditableApps()) {
                        // Each configured app is looked up again in the local database for the
                        // current org. Apps missing there are skipped, and the database copy is
                        // used instead of the config copy.
                        long orgId = AccountManager.getInstance().getCurrentOrgId();
                        FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(functionDetail.getAppId(), orgId);
                        if (functionEntity != null) {
                            FunctionDetail function = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                            // Duplicates are dropped by app id, and the first occurrence wins.
                            if (!containsApp(scopeApps, function)) {
                                scopeApps.add(function);
                                // The first showAppNum unique apps become the default display. For
                                // example, with showAppNum 4 and six scope apps, apps 1 to 4 are
                                // shown until a saved selection replaces them below.
                                if (mContentList.size() < configVo.getShowAppNum()) {
                                    mContentList.add(function);
                                }
                            }
                        }
                    }
                }
            }
            //指定分组
            else if (configVo.getEditableType() == 2) {
                if (CollectionsUtil.isNotEmpty(configVo.getEditableGroups())) {
                    for (FunctionGroup functionGroup : configVo.getEditableGroups()) {
                        // Each configured group is resolved to its local copy. Groups missing
                        // locally or holding no apps add nothing, and an app in two groups enters
                        // scopeApps once.
                        FunctionGroup localGroup = FunctionUtils.getFunctionGroupById(functionGroup.getGroupId());
                        if (localGroup != null && CollectionsUtil.isNotEmpty(localGroup.getAppList())) {
                            for (FunctionDetail functionDetail : localGroup.getAppList()) {
                                long orgId = AccountManager.getInstance().getCurrentOrgId();
                                FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(functionDetail.getAppId(), orgId);
                                if (functionEntity != null) {
                                    FunctionDetail function = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                                    if (!containsApp(scopeApps, function)) {
                                        scopeApps.add(function);
                                        if (mContentList.size() < configVo.getShowAppNum()) {
                                            mContentList.add(function);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

            //已编辑过的应用
            EditGroup editGroup = SharePrefsManager.getInstance().getBean(AccountManager.getInstance().getCurrentOrgId()+"portal_edit_apps"+mComponent.getElementId(), EditGroup.class);
            //是否编辑过
            boolean edited = SharePrefsManager.getInstance().getBoolean(AccountManager.getInstance().getCurrentOrgId()+"portal_function_edited"+mComponent.getElementId());
            // A stored selection is used only when the edited flag is set and the bean was found;
            // otherwise the code starts from a fresh EditGroup.
            if (!edited || editGroup == null) {
                editGroup = new EditGroup();
            }
            //支持改变展示的应用数量
            if (configVo.getShowAppNum() > 0) {
                // A positive count from the config overrides any stored count; when it is zero or
                // less, editGroup keeps whatever count it already had.
                editGroup.setShowAppNum(configVo.getShowAppNum());
            }
            if (CollectionsUtil.isNotEmpty(scopeApps)) {
                mAdapter.setScopeApps(scopeApps);
                //应用是否按频率排序
                boolean frequent = SharePrefsManager.getInstance().getBoolean(AccountManager.getInstance()
                    .getCurrentOrgId()+"portal_function_frequence"+mComponent.getElementId(), true);
                if (frequent) {
                    ArrayList<FunctionDetail> functionDetails = new ArrayList<>();
                    functionDetails.addAll(scopeApps);
                    // Ordering runs on a copy of scopeApps. The first editGroup.getShowAppNum()
                    // entries replace any stored show list, e.g. a count of 8 with 5 apps takes
                    // subList(0, 5).
                    ArrayList<FunctionDetail> orderList = FunctionUtils.orderByFrequence(functionDetails);
                    List<FunctionDetail> showApps = new ArrayList<>();
                    showApps.addAll(orderList.subList(0, Math.min(editGroup.getShowAppNum(), orderList.size())));
                    editGroup.setShowApps(showApps);
                }


                //过滤已展示应用
                List<FunctionDetail> showApps = new ArrayList<>();
                if (CollectionsUtil.isNotEmpty(editGroup.getShowApps())) {
                    for (FunctionDetail showApp : editGroup.getShowApps()) {
                        // Saved picks count only while still in scope. They are capped at the
                        // config's showAppNum, so a showAppNum of 0 shows no picks.
                        if (containsApp(scopeApps, showApp) && showApps.size() < configVo.getShowAppNum()) {
                            FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(showApp.getAppId(), AccountManager.getInstance().getCurrentOrgId());
                            if (entity != null) {
                                FunctionDetail newFunctionDetail = FunctionMapper.INSTANCE.dbToVo(entity);
                                showApps.add(newFunctionDetail);
                            } else {
                                // If the database no longer has the app, the stored object is
                                // shown as it was saved.
                                showApps.add(showApp);
                            }
                        }
                    }
                }

                // The default picks from the first pass are replaced only when at least one saved
                // pick survived.
                if (CollectionsUtil.isNotEmpty(showApps)) {
                    mContentList.clear();
                    mContentList.addAll(showApps);
                }

                //筛选已隐藏的条目
                for (FunctionDetail functionDetail : scopeApps) {
                    if (!containsApp(mContentList, functionDetail)) {
                        hideApps.add(functionDetail);
                    }
                }
            }
            editGroup.setShowApps(mContentList);
            editGroup.setHideApps(hideApps);
            // Saves the show/hide split before the "more" tile is appended below.
            SharePrefsManager.getInstance().setBean(AccountManager.getInstance().getCurrentOrgId()+"portal_edit_apps"+mComponent.getElementId(), editGroup);
            //编辑按钮点击
            tvMore.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Type 1 opens the per-app editor and type 2 the group editor with the
                    // configured groups. Any other type does nothing on click.
                    if (configVo.getEditableType() == 1) {
                        EditCustomAppActivity.startActivity(mContext, mComponent.getElementId());
                    } else if (configVo.getEditableType() == 2) {
                        EditCustomGroupActivity.startActivity(mContext, mComponent.getElementId(), configVo.getEditableGroups());
                    }
                }
            });
            //查看更多
            FunctionDetail moreFuncton = new FunctionDetail();
            if (mComponent.getConfigVo() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getMoreText())) {
                moreFuncton.setAppName(mComponent.getConfigVo().getMoreText());
            } else {
                moreFuncton.setAppName(mContext.getString(com.belrebex.base.R.string.more));
            }
            if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getMoreAction() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getMoreAction().getUrl())) {
                moreFuncton.setAction(mComponent.getConfigVo().getMoreAction().getUrl());
            }
            // The tile gets the fixed id -1000 and is appended last, after the saved selection.
            moreFuncton.setAppId(-1000);
            mContentList.add(moreFuncton);
            mAdapter.setEditComponentId(mComponent.getElementId());
            if (configVo.getEditableType() == 2) {
                mAdapter.setEditGroups(configVo.getEditableGroups());
            }
            // Always shown in this branch, because the "more" tile keeps mContentList non-empty.
            show();
        } else {
            // Non-editable path. Apps of the group come first, then each sub-group's apps in
            // order, with no duplicate check here.
            FunctionGroup functionGroup = FunctionUtils.getFunctionGroupById(mComponent.getGroupId());
            if (functionGroup != null) {
                if (CollectionsUtil.isNotEmpty(functionGroup.getAppList())) {
                    mContentList.addAll(functionGroup.getAppList());
                }
                if (CollectionsUtil.isNotEmpty(functionGroup.getGroupList())) {
                    for (FunctionGroup group : functionGroup.getGroupList()) {
                        if (group != null && CollectionsUtil.isNotEmpty(group.getAppList())) {
                            mContentList.addAll(group.getAppList());
                        }
                    }
                }
                if (tvTitle != null && !TextUtils.isEmpty(functionGroup.getGroupName())) {
                    tvTitle.setText(functionGroup.getGroupName());
                }
                // Only type 1 groups get the tools editor, optional frequency order under the
                // global "function_by_frequence" key, and a trailing "more" tile built as above.
                if (functionGroup.getType() == 1) {
                    tvMore.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            EditToolsActivity.startActivity(mContext);
                        }
                    });
                    boolean frequent = SharePrefsManager.getInstance().getBoolean("function_by_frequence");
                    if (frequent) {
                        // The ordered result is copied back into mContentList, the list the
                        // adapter built in initAdapter holds.
                        ArrayList<FunctionDetail> orderList = FunctionUtils.orderByFrequence(new ArrayList<>(mContentList));
                        mContentList.clear();
                        mContentList.addAll(orderList);
                    }
                    FunctionDetail moreFuncton = new FunctionDetail();
                    if (mComponent.getConfigVo() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getMoreText())) {
                        moreFuncton.setAppName(mComponent.getConfigVo().getMoreText());
                    } else {
                        moreFuncton.setAppName(mContext.getString(com.belrebex.base.R.string.more));
                    }
                    if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getMoreAction() != null && !TextUtils.isEmpty(mComponent.getConfigVo().getMoreAction().getUrl())) {
                        moreFuncton.setAction(mComponent.getConfigVo().getMoreAction().getUrl());
                    }
                    moreFuncton.setAppId(-1000);
                    mContentList.add(moreFuncton);
                }
                // Groups of other types are hidden when they contribute no apps.
                if (CollectionsUtil.isEmpty(mContentList)) {
                    hide();
                } else {
                    show();
                }
            } else if (CollectionsUtil.isNotEmpty(mComponent.getFunctionList())) {
                for (FunctionDetail function : mComponent.getFunctionList()) {
                    long orgId = AccountManager.getInstance().getCurrentOrgId();
                    FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(function.getAppId(), orgId);
                    if (functionEntity != null) {
                        mContentList.add(FunctionMapper.INSTANCE.dbToVo(functionEntity));
                    }
                }
                if (CollectionsUtil.isEmpty(mContentList)) {
                    hide();
                } else {
                    // The work map is refreshed only when at least one function resolved.
                    ServiceManager.getInstance().getAppCenterManager().refreshWorkMap(WorkMapper.INSTANCE.functionsToAppInfo(mContentList));
                    show();
                }
            } else {
                hide();
            }
        }
        // A single refresh at the end covers every branch, including the ones that hide the card.
        mAdapter.notifyDataSetChanged();
        // The layout request is posted to run after the current UI work, so the list is measured
        // again with the new items.
        rvFunction.post(() -> rvFunction.requestLayout());

    }

    /**
     * Maps the configured item count to columns and item layout. 1 gives a vertical list with
     * item_function_icon1 and a divider, and 2 gives two columns with icon2. 3 gives three columns
     * and still uses icon4, 4 gives four columns with icon4, and 5 or more gives five columns with
     * icon5. A missing config or a count of zero or less gives four columns with icon4.
     */
    protected void initAdapter() {
        int layoutId = R.layout.item_function_icon4;

        if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getShowItemNum() > 0) {
            int showItemNum = mComponent.getConfigVo().getShowItemNum();
            switch (showItemNum) {
                case 1:
                    rvFunction.setLayoutManager(new LinearLayoutManager(mContext));
                    layoutId = R.layout.item_function_icon1;
                    break;
                case 2:
                    rvFunction.setLayoutManager(new GridLayoutManager(mContext, 2));
                    layoutId = R.layout.item_function_icon2;
                    break;
                case 3:
                    rvFunction.setLayoutManager(new GridLayoutManager(mContext, 3));
                    break;
                case 4:
                    rvFunction.setLayoutManager(new GridLayoutManager(mContext, 4));
                    break;
                default:
                    rvFunction.setLayoutManager(new GridLayoutManager(mContext, 5));
                    layoutId = R.layout.item_function_icon5;
                    break;
            }
            if (showItemNum == 1) {
                // The divider uses the c_gray2 color and two 15dp values.
                rvFunction.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(com.belrebex.push.R.color.c_gray2), CommonUtils.dp2px(15), CommonUtils.dp2px(15)));
            }
        } else {
            rvFunction.setLayoutManager(new GridLayoutManager(mContext, 4));
        }

        // A new adapter is built on every bind around mContentList.
        mAdapter = new PortalFunctionAdapter(mContext, layoutId, mContentList);

    }

    /**
     * Compares by app id only; an empty list gives false.
     */
    private boolean containsApp(List<FunctionDetail> scopeApps, FunctionDetail function) {
        if (CollectionsUtil.isNotEmpty(scopeApps)) {
            for (FunctionDetail detail : scopeApps) {
                if (detail.getAppId() == function.getAppId()) {
                    return true;
                }
            }
        }
        return false;
    }
}
