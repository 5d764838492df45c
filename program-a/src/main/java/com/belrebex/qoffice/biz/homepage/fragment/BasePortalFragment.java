/*
 * Base fragment for portal pages that shows portal elements in a RecyclerView and refreshes single
 * element types on lifecycle changes and EventBus events. Subclasses assign mRecyclerView and
 * portalComponentist and override the hooks refreshByType, loadEditPortal and setFunctionMenu,
 * which are empty here. refreshComponent builds mModulelist from portalComponentist and installs a
 * new PortalComponentAdapter. The event handlers then remove an element from all three lists, or
 * call notifyItemChanged on the matching rows. EventBus delivers onEventMainThread methods on the
 * main thread.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Handlers;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventEditGroup;
import com.belrebex.core.eventbus.EventEntryForegroundNotSave;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventLoadMiniApp;
import com.belrebex.core.eventbus.EventLoadMiniCard;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventPortalContent;
import com.belrebex.core.eventbus.EventRemoveElement;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.qoffice.biz.homepage.adapter.PortalComponentAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.SmallAppInfoVo;
import com.belrebex.qoffice.biz.homepage.ui.HomepagePresenter;
import com.belrebex.qoffice.biz.homepage.ui.HomepageView;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BasePortalFragment extends BaseFragment<HomepagePresenter> implements HomepageView {

    /**
     * Not assigned in this class; subclasses must set it before refreshComponent or removal events
     * use it.
     */
    protected RecyclerView mRecyclerView;
    public PortalComponentAdapter mAdapter;
    /**
     * The rows actually shown; every adapter is built on this very list, so edits here followed by
     * a notify or a new adapter update the screen.
     */
    protected List<AppPortalElementVo> mModulelist = new ArrayList<>();
    /**
     * Source elements supplied by the subclass; an element of type 71 among them is kept out of
     * the rows and treated as the function menu.
     */
    protected List<AppPortalElementVo> portalComponentist = new ArrayList<>();
    /**
     * Copy of portalComponentist taken at each refreshComponent, and kept in step when an element
     * is removed.
     */
    protected List<AppPortalElementVo> originComponentist = new ArrayList<>();
    
    protected long mMailTime;
    /**
     * Time of the last handled EventAppCenterLoad, used to drop repeats that arrive within 100 ms.
     */
    protected long mFuncTime;
    /**
     * 0 by default; TabFragment sets 1. It decides which placeholder refreshComponent shows when
     * there are no elements.
     */
    protected int mFragmentType = 0;
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // The adapter and presenter exist as soon as the view is created, before any subclass code
        // that follows super.onCreateView.
        mAdapter = new PortalComponentAdapter(this, mModulelist);
        mPresenter = new HomepagePresenter(this);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the handlers active for the
        // whole fragment life, including while the page is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the rows from portalComponentist. Example: types [71, 4, 3, 4] give rows [4, 3, 4],
     * and the 71 is passed to setFunctionMenu. The first 4 gets setLoadMore(false) because it is
     * not last, while the last 4 is left as is. With no elements, one placeholder of type 6002
     * (when mFragmentType is 1) or 6001 is shown.
     */
    protected void refreshComponent() {
        originComponentist.clear();
        mModulelist.clear();
        AppPortalElementVo functionMenu = null;
        if (CollectionsUtil.isNotEmpty(portalComponentist)) {
            originComponentist.addAll(portalComponentist);
            for (AppPortalElementVo model: portalComponentist) {
                if (model.getElementType() == 71) {
                    functionMenu = model;
                    continue;
                }
                mModulelist.add(model);
            }
        } else {
            if (mFragmentType == 1) {
                mModulelist.add(new AppPortalElementVo(6002));
            } else {
                mModulelist.add(new AppPortalElementVo(6001));
            }
        }
        
        // Only the last row may keep load-more; any type-4 row followed by another row has it
        // switched off.
        for (int i = 0; i < mModulelist.size(); i++) {
            AppPortalElementVo model = mModulelist.get(i);
            if (model.getElementType() == 4) {
                if (i < mModulelist.size() - 1) {
                    mModulelist.get(i).setLoadMore(false);
                }
            }
        }

        // The hook runs after the rows are built but before the adapter is replaced, so subclasses
        // can still change mModulelist here.
        loadEditPortal();

        if (functionMenu != null) {
            setFunctionMenu(functionMenu);
        }

        LogUtil.e("getPortalContent", this + " ###portal### getPortalContent size = " + mModulelist.size());
        // A fresh adapter is installed each time instead of notifying the old one.
        mAdapter = new PortalComponentAdapter(this, mModulelist);
        mRecyclerView.setAdapter(mAdapter);

    }
    protected void loadEditPortal() {

    }

    protected void setFunctionMenu(AppPortalElementVo functionMenu) {

    }

    @Override
    public void onGetPortalComponentList(AppPortalVo result) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible, unhidden page refreshes. The three visibility paths refresh overlapping
        // type sets, and only setUserVisibleHint and onHiddenChanged include type 16.
        if (this.getUserVisibleHint() && !this.isHidden()) {
            refreshByType(3);
            refreshByType(108);
            refreshByType(5008);
            refreshByType(5009);
            refreshByType(24);
            refreshByType(72);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshByType(24);
            refreshByType(16);
            refreshByType(3);
            refreshByType(108);
            refreshByType(5008);
            refreshByType(5009);
            refreshByType(72);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshByType(24);
            refreshByType(16);
            refreshByType(3);
            refreshByType(108);
            refreshByType(5008);
            refreshByType(5009);
            refreshByType(72);
        }
    }

    /**
     * Removes the element with the event's id from each list. Each scan runs from the end and
     * stops at its first match, so only the last occurrence is removed from each list.
     */
    public void onEventMainThread(EventRemoveElement event) {
        if (CollectionsUtil.isNotEmpty(portalComponentist)) {
            for (int i = portalComponentist.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(portalComponentist.get(i).getElementId(), event.getElementId())) {
                    portalComponentist.remove(i);
                    break;
                }
            }
        }

        if (CollectionsUtil.isNotEmpty(originComponentist)) {
            for (int i = originComponentist.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(originComponentist.get(i).getElementId(), event.getElementId())) {
                    originComponentist.remove(i);
                    break;
                }
            }
        }

        if (CollectionsUtil.isNotEmpty(mModulelist)) {
            for (int i = mModulelist.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(mModulelist.get(i).getElementId(), event.getElementId())) {
                    // The adapter's data must not change while the RecyclerView computes layout,
                    // so the removal is posted to run afterwards. The index is checked again there
                    // because the list may have shrunk meanwhile.
                    if (mRecyclerView.isComputingLayout()) {
                        final int index = i;
                        mRecyclerView.post(() -> {
                            if (index < mModulelist.size()) {
                                mModulelist.remove(index);
                                mAdapter = new PortalComponentAdapter(this, mModulelist);
                                mRecyclerView.setAdapter(mAdapter);
                            }
                        });
                    } else {
                        mModulelist.remove(i);
                        mAdapter = new PortalComponentAdapter(this, mModulelist);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Events less than 100 ms after the last handled one are dropped; mFuncTime is updated only
     * when the refresh actually runs.
     */
    public void onEventMainThread(EventAppCenterLoad event) {
        long now = System.currentTimeMillis();
        if (now - mFuncTime > 100) {
            refreshIocFunction();
            refreshByType(18);
            refreshByType(5);
            refreshByType(102);
            refreshByType(100);
            refreshByType(113);
            refreshByType(22);
            mFuncTime = now;
        }
    }

    /**
     * Types 108, 5008 and 5009 are always refreshed together, whichever of them the event names;
     * unlisted types are ignored.
     */
    public void onEventMainThread(EventPortalContent event) {
        switch (event.getType()) {
            case 3:
                refreshByType(3);
                break;
            case 4:
                refreshByType(4);
                break;
            case 108:
            case 5008:
            case 5009:
                refreshByType(108);
                refreshByType(5008);
                refreshByType(5009);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventUpdateSchedule event) {
        refreshByType(17);
    }

    /**
     * Redraws every type-19 row whose configured mini app has the event's app id.
     */
    public void onEventMainThread(EventLoadMiniApp event) {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mModulelist.size(); i++) {
            AppPortalElementVo model = mModulelist.get(i);
            if (model.getElementType() == 19) {
                SmallAppInfoVo smallAppInfo = model.getConfigVo().getApp();
                if (smallAppInfo != null && smallAppInfo.getAppId() == event.getAppId()) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    public void onEventMainThread(EventLoadMiniCard event) {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mModulelist.size(); i++) {
            AppPortalElementVo model = mModulelist.get(i);
            if (model.getElementType() == 25 && TextUtils.equals(model.getElementId(), event.getEleId())) {
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets needChange on each row whose element id matches the event's component id, then redraws
     * that row.
     */
    public void onEventMainThread(EventEditGroup event) {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mModulelist.size(); i++) {
            AppPortalElementVo model = mModulelist.get(i);
            if (TextUtils.equals(model.getElementId(), event.getComponentId())) {
                model.setNeedChange(true);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    public void onEventMainThread(EventWorkbenchRead event) {
        refreshByType(16);
    }

    public void onEventMainThread(EventEntryForegroundNotSave event) {
        refreshByType(16);
    }

    public void onEventMainThread(EventOrgChange event) {
        refreshUserInfo();
    }

    public void onEventMainThread(EventLogout event) {
        refreshUserInfo();
    }

    public void onEventMainThread(EventHeadChange event) {
        refreshUserInfo();
    }

    public void onEventMainThread(EventOrgLoaded event) {
        refreshUserInfo();
    }

    public void onEventMainThread(EventUserInfoChange event) {
        refreshUserInfo();
    }

    /**
     * Refreshes the element types tied to user and org info; the five account-related events share
     * it.
     */
    protected void refreshUserInfo() {
        refreshByType(101);
        refreshByType(106);
        refreshByType(107);
        refreshByType(115);
    }

    /**
     * Redraws type-22 rows whose config content type is 3, and every type-100 row.
     */
    private void refreshIocFunction() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mModulelist.size(); i++) {
            AppPortalElementVo model = mModulelist.get(i);
            if (model.getElementType() == 22 && model.getConfigVo() != null
                    && model.getConfigVo().getContentType() == 3) {
                mAdapter.notifyItemChanged(i);
            }
            if (model.getElementType() == 100) {
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Hook with no default behaviour; subclasses decide how rows of a given element type are
     * refreshed.
     */
    protected void refreshByType(int type) {
        
    }

    private boolean containType(int type) {
        for (int i = 0; i < mModulelist.size(); i++) {
            AppPortalElementVo model = mModulelist.get(i);
            if (model.getElementType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when element data arrives: every row is redrawn at once, then types 3, 108, 5008 and
     * 5009 are refreshed again after 500 ms.
     */
    @Override
    public void onGetElementDatas() {
        LogUtil.e("tag", "setPortalComponent onGetElementDatas:" + mAdapter);

        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mModulelist.size(); i++) {
            mAdapter.notifyItemChanged(i);
        }


        // delayed refresh, skipped once the fragment or its activity is gone
        Handlers.postDelayed(() -> {
            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            refreshByType(3);
            refreshByType(108);
            refreshByType(5008);
            refreshByType(5009);
        }, 500L);
    }

}
