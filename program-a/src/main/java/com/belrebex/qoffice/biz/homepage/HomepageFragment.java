/*
 * Shows one configurable portal page. It renders the portal's element list through
 * PortalComponentAdapter and styles the top bars, the shortcut row, the floating ball and the
 * pull-to-refresh header to match the element types in that list. A load first replays the
 * component list cached in SharedPreferences and then asks HomepagePresenter for fresh data. With
 * a group id, and when not opened as a single activity, it first resolves a portal tree through
 * MainPresenter, picks one leaf menu and then loads that menu's portal. EventBus handlers,
 * lifecycle callbacks and PortalScrollListener all read and write the same fields (mPortalId,
 * mLastPortalId, the has*Topbar flags, hasBall, loadComplete) to reload, refresh single items or
 * restyle the bar while scrolling.
 */
package com.belrebex.qoffice.biz.homepage;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.StatusBarHeightUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.TopRightPopupCustomView;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.layoutmanager.FastScrollLinearLayoutManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventEditPortal;
import com.belrebex.core.eventbus.EventEntryForeground;
import com.belrebex.core.eventbus.EventFunctionUpdate;
import com.belrebex.core.eventbus.EventOpenPortalDrawer;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventSelectArea;
import com.belrebex.core.eventbus.EventSelectPortal;
import com.belrebex.core.eventbus.EventToEditPortal;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.DragViewUtil;
import com.belrebex.core.widget.pullrv.OnLoadListener;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.miniapp.model.ScrollEvent;
import com.belrebex.minisinglesdk.myminipopfunction.GetTokenHelper;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.function.data.FunctionManager;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.activity.EditPortalActivity;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.homepage.activity.SelectAreaActivity;
import com.belrebex.qoffice.biz.homepage.adapter.FuncItemAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalComponentAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TabsBaseViewHolder;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.fragment.BasePortalFragment;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.EditPortalVo;
import com.belrebex.qoffice.biz.homepage.model.SmallAppInfoVo;
import com.belrebex.qoffice.biz.homepage.ui.HomepagePresenter;
import com.belrebex.qoffice.biz.homepage.ui.HomepageView;
import com.belrebex.qoffice.biz.homepage.ui.TodoPresenter;
import com.belrebex.qoffice.biz.homepage.widget.MyRefreshHeader;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.ui.MainPresenter;
import com.belrebex.qoffice.biz.main.ui.MainView;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.trail.Util;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.router.model.EventLogout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Portal page fragment. It gets component-list and element-data callbacks as HomepageView,
 * portal-tree callbacks as MainView, and forwarded activity results as OnActivityResultListener.
 */
public class HomepageFragment extends BasePortalFragment implements OnLoadListener, HomepageView, MainView, AppBaseActivity.OnActivityResultListener {
    @BindView(com.belrebex.uban.R.id.main_func_list)
    RecyclerView mainFuncList;
    @BindView(com.belrebex.uban.R.id.main_title)
    TextView mainTitle;
    @BindView(com.belrebex.uban.R.id.prv_portal_module)
    PullRecycleView portalRecyclerView;
    @BindView(com.belrebex.uban.R.id.fi_down)
    FontIcon fiDown;
    @BindView(com.belrebex.uban.R.id.iv_menu)
    SimpleDraweeView ivMenu;
    @BindView(com.belrebex.uban.R.id.rl_top)
    View rlTop;
    @BindView(com.belrebex.uban.R.id.jct_weather)
    TextView jctWeather;
    @BindView(com.belrebex.uban.R.id.jct_title)
    TextView jctTitle;
    @BindView(com.belrebex.uban.R.id.jct_title_array)
    ImageView jctTitleArray;
    @BindView(com.belrebex.uban.R.id.jct_fi_search)
    ImageView jctTopSearch;
    @BindView(com.belrebex.uban.R.id.jct_space_view)
    View jctSpaceView;
    @BindView(com.belrebex.uban.R.id.jct_title_layout)
    View titleJctLayout;
    @BindView(com.belrebex.uban.R.id.dzt_title_layout)
    View titleDztLayout;
    @BindView(com.belrebex.uban.R.id.jct_search)
    LinearLayout jctSearch;
    @BindView(com.belrebex.uban.R.id.fi_jct_search_bar)
    FontIcon jctFiSearchBar;
    @BindView(com.belrebex.uban.R.id.tv_jct_search_bar)
    TextView jctTvSearchBar;
    @BindView(com.belrebex.uban.R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.belrebex.uban.R.id.jct_center_title)
    TextView jctCenterTitle;
    @BindView(com.belrebex.uban.R.id.iv_nav_app1)
    SimpleDraweeView sdvNavApp1;
    @BindView(com.belrebex.uban.R.id.iv_nav_app2)
    SimpleDraweeView sdvNavApp2;

    @BindView(com.belrebex.uban.R.id.rl_ball)
    RelativeLayout mRlBall;
    @BindView(com.belrebex.uban.R.id.sdv_ball)
    SimpleDraweeView mSdvBall;
    @BindView(com.belrebex.uban.R.id.rl_ball_root)
    RelativeLayout mRlBallRoot;

    @BindView(com.belrebex.uban.R.id.dzt_main_title)
    TextView mainDztTitle;
    @BindView(com.belrebex.uban.R.id.dzt_main_func_list)
    RecyclerView dztMainFuncList;
    @BindView(com.belrebex.uban.R.id.dzt_portal_title)
    TextView portalDztTitle;
    @BindView(com.belrebex.uban.R.id.dzt_switch_portal)
    View portalDztSwitch;

    @BindView(com.belrebex.uban.R.id.top_switch_layout)
    LinearLayout topSwitchLayout;
    @BindView(com.belrebex.uban.R.id.top_main_title)
    TextView topMainTitle;
    @BindView(com.belrebex.uban.R.id.top_iv_menu)
    SimpleDraweeView topIvMenu;
    @BindView(com.belrebex.uban.R.id.top_fi_down)
    FontIcon topFiDown;

    @BindView(com.belrebex.base.R.id.title_layout)
    View titleLayout;
    @BindView(R.id.content_layout)
    View contentLayout;

    /**
     * Portal whose components are shown. It starts at 0 and init replaces it with the "portal_id"
     * argument, or -1 when that key is missing. Menu selection, area selection and the portal tree
     * can switch it later.
     */
    private long mPortalId = 0;
    /**
     * Portal id of the most recent request in onLoad. It starts at -1, so the first load always
     * counts as a portal change. Comparing it with mPortalId decides whether a reload is forced
     * and whether showError clears the list.
     */
    private long mLastPortalId = -1;
    /**
     * Portal id the page was opened with, later the id chosen from the portal tree.
     * EventSelectPortal is accepted only for this id, and it keys the "portal_selected_menu"
     * preference and the drawer event.
     */
    private long mOriginPortalId;
    /**
     * Image URL for the pull-to-refresh header, taken from the portal config's bgLoading. Empty
     * when the config has none.
     */
    private String bgLoading;
    private List<AppMenuVo> mMenuList;
    /**
     * Background colour string from the portal config. An empty value means a white background
     * wherever it is applied.
     */
    private String portalBgColor;
    private MyRefreshHeader refreshHeader;
    /**
     * Shortcut-row items: every config item not at position 2, plus one trailing "more" item when
     * popup items exist. Both shortcut adapters share this list.
     */
    private List<ConfigVo.DsItem> mFuncItems = new ArrayList<>();
    /**
     * Config items at position 2, shown only in the popup opened by the "more" item. A popup click
     * tag is an index into this list.
     */
    private List<ConfigVo.DsItem> mPlusItems = new ArrayList<>();
    /**
     * Set by loadEditPortal when any element supplies its own top bar (types 22, 100, 106, 115,
     * 118). When false and the page is visible, the plain white title bar is shown.
     */
    private boolean hasTopbar = false;//是否有topbar
    private boolean hasBrandTopbar = false;
    private boolean hasJctTopbar = false;
    private boolean hasWhiteJctTopbar = false;
    boolean hasDztTopbar = false;
    boolean hasBall = false;
    private boolean singleActivity = false;
    /**
     * True when the shortcut row holds a tool type 8 item. getTodoCount does nothing unless this
     * is set.
     */
    private boolean hasTodoItem;
    /**
     * Whether the pending component reply should still fetch element data when the component list
     * is unchanged. onLoad(boolean) leaves it at the caller's value after the request is sent.
     */
    private boolean handLoad = false;
    /**
     * Turns true 500 ms after a component list arrives and back to false at each onLoad. Until
     * then PortalScrollListener pins the ball to its saved drag bounds instead of sliding it.
     */
    boolean loadComplete = false;
    /**
     * Group whose portal tree drives menu selection. It is -1 when arguments exist without
     * "group_id" and 0 when there are no arguments. Values of 0 or less mean direct portal mode.
     */
    long mGroupId;
    private MainPresenter mMainPresenter;
    /**
     * Time of the last automatic reload. onResume reloads once more than ten minutes have passed
     * since it.
     */
    private long refreshTime;
    /**
     * Time of the last mini-app token request, used for a one-hour throttle. It starts at 0, so
     * the first call always proceeds.
     */
    long miniTokenTime;

    /**
     * Builds an instance for a standalone activity. single_activity is always true here, so the
     * plain title is hidden and EventSelectPortal is ignored. No group_id is passed, so mGroupId
     * becomes -1 and the portal loads directly.
     */
    public static HomepageFragment newInstance(long portalId) {
        HomepageFragment fragment = new HomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("portal_id", portalId);
        bundle.putBoolean("single_activity", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HomepagePresenter createPresenter() {
        return new HomepagePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and binds the views. The inherited mRecyclerView must
        // point at the portal list before init, because inherited code and
        // onGetPortalComponentList use it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView = portalRecyclerView;

        mMainPresenter = new MainPresenter(this);
        init();

        // Stamped after the first load, so onResume does not reload again within ten minutes of
        // creation.
        refreshTime = System.currentTimeMillis();
        return view;
    }

    FastScrollLinearLayoutManager mLayoutManager;

    /**
     * Order matters: arguments are read first, then the refresh layout and list are set up, then
     * the adapter is attached, and only then does onLoad(false) run, because a cached component
     * list may be replayed straight into the adapter.
     */
    private void init() {
        // Without arguments all ids keep their field defaults of 0, so the page loads portal 0 in
        // direct mode.
        if (getArguments() != null) {
            singleActivity = getArguments().getBoolean("single_activity");
            mPortalId = getArguments().getLong("portal_id", -1);
            mGroupId = getArguments().getLong("group_id", -1);
        }
        // A missing portal_id yields -1, which leaves mOriginPortalId at its default.
        if (mPortalId >= 0) {
            mOriginPortalId = mPortalId;
        }

        titleLayout.setVisibility(singleActivity ? View.GONE : View.VISIBLE);

        mFragmentType = 0;
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setEnableNestedScroll(true);
        // A user pull passes true, so an unchanged component list still refetches element data.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onLoad(true));
        mLayoutManager = new FastScrollLinearLayoutManager(getContext());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setInitialPrefetchItemCount(3);
        portalRecyclerView.setLayoutManager(mLayoutManager);
        portalRecyclerView.removeItemAnimator();
        //禁用动画使能
        portalRecyclerView.getItemAnimator().setChangeDuration(0);

        // With no item animator, the notifyItemChanged calls from refreshByType rebind in place
        // without a change animation.
        portalRecyclerView.setItemAnimator(null);
        portalRecyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 100 off-screen component views cached, so scrolling back to them reuses
        // bound views instead of rebinding.
        portalRecyclerView.setItemViewCacheSize(100);
        portalRecyclerView.setHasFixedSize(true);

        portalRecyclerView.setFocusable(false);
        /**创建适配器*/
        mAdapter = new PortalComponentAdapter(this, mModulelist);
        portalRecyclerView.setAdapter(mAdapter);

        portalRecyclerView.addOnScrollListener(new PortalScrollListener(this));

        // Calendar read permission is requested only when the current list already contains an
        // element of type 16 or 17. The activity's permission flag is set before the request and
        // again in the result callback.
        if (containType(16) || containType(17)) {
            if (getActivity() instanceof AppBaseActivity) {
                ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
            }
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(Manifest.permission.READ_CALENDAR).subscribe(granted -> {
                if (getActivity() instanceof AppBaseActivity) {
                    ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
                }
            });
        }

        // The first load is not user-triggered. If the server returns the same component list as
        // before, element data is not fetched again.
        onLoad(false);
        titleDztLayout.setBackgroundColor(AppCommonUtils.getBrandColor(getActivity()));
    }

    /**
     * Recomputed on every scroll step and when the page is shown. The pixel offset from the top
     * allows pull-to-refresh only at offset 0, even while hidden. The bar colour changes only
     * while visible.
     */
    void setStateBarColor() {
        int scrollY = 0;
        if (mLayoutManager != null) {
            scrollY = mLayoutManager.computeVerticalScrollOffset(null);
            mRefreshLayout.setEnableRefresh(scrollY < 1);
        }
        if (getUserVisibleHint() && !isHidden()) {
            if (hasJctTopbar) {
                if (mLayoutManager != null) {
                    // The fade applies only while the first item is in view. Once it scrolls away,
                    // the else branch keeps the compact search icon.
                    if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                        LogUtil.e("setStateBarColor", "setStateBarColor scrollY = " + scrollY);
                        // Alpha ramps as 15·scrollY / (16·D), where D is
                        // jct_topbar_scroll_distance, and reaches 1 at scrollY = 16·D/15. Example:
                        // with D = 150 px the full colour comes at 160 px, and scrollY 80 gives
                        // alpha 1200/2400 = 0.5.
                        if (scrollY < getResources().getDimension(com.belrebex.uban.R.dimen.jct_topbar_scroll_distance) * 16 / 15) {
                            int color = CommonUtils.getAlphaColor(15f * scrollY / getResources().getDimension(com.belrebex.uban.R.dimen.jct_topbar_scroll_distance) / 16, AppCommonUtils.getBrandColor(getActivity()));
                            titleJctLayout.setBackgroundColor(color);
                            setTopColor(color);
                        } else {
                            setTopColor(AppCommonUtils.getBrandColor(getActivity()));
                            titleJctLayout.setBackgroundColor(AppCommonUtils.getBrandColor(getActivity()));
                        }
                        // Beyond 5 dp of scrolling, the wide search bar gives way to the search
                        // icon in the bar.
                        if (scrollY > CommonUtils.dp2px(5)) {
                            jctSearch.setVisibility(View.INVISIBLE);
                            jctTopSearch.setVisibility(View.VISIBLE);
                        } else {
                            jctSearch.setVisibility(View.VISIBLE);
                            jctTopSearch.setVisibility(View.GONE);
                        }
                    } else {
                        titleJctLayout.setAlpha(1);
                        jctSearch.setVisibility(View.INVISIBLE);
                        jctTopSearch.setVisibility(View.VISIBLE);
                    }
                }
            } else if (hasWhiteJctTopbar) {
                setTopColor(getResources().getColor(R.color.c_white));
                if (mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() <= 1) {
                    if (scrollY > CommonUtils.dp2px(5)) {
                        jctSearch.setVisibility(View.INVISIBLE);
                        jctTopSearch.setVisibility(View.VISIBLE);
                    } else {
                        jctSearch.setVisibility(View.VISIBLE);
                        jctTopSearch.setVisibility(View.GONE);
                    }
                }
            } else if (hasBrandTopbar) {
                setTopColor(AppCommonUtils.getBrandColor(getActivity()));
            } else {
                setTopColor(getResources().getColor(R.color.c_white));
            }
        }
    }

    /**
     * Inside MainActivity the fragment paints its own status spacer and the inherited mTopbar. Any
     * other host gets the colour through CommonUtils.setColor.
     */
    private void setTopColor(int color) {
        if (getActivity() instanceof MainActivity) {
            rlTop.setBackgroundColor(color);
            mTopbar.setBackgroundColor(color);
        } else {
            CommonUtils.setColor(getActivity(), color);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unread badges are refreshed each time the page becomes the visible one.
        if (isVisibleToUser) {
            getAppUnreadCount();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getAppUnreadCount();
            getMiniAccessToken();
            setStateBarColor();
            if (hasDztTopbar) {
                refreshByType(22);
            }
            refreshUserInfo();
            refreshByType(109);
            getTodoCount();
            // The brand bar is applied now and again after 300 ms, guarded against a detached
            // activity.
            if (hasBrandTopbar && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setBrandBar();
                Handlers.postDelayed(() -> {
                    if (getActivity() != null && (MainActivity) getActivity() != null) {
                        ((MainActivity) getActivity()).setBrandBar();
                    }
                }, 300);
            }

            // A new refresh header is built on every show from the current bgLoading. Its state
            // callback runs setScrollDistance after each refresh state change. It is set again
            // after 500 ms unless the view or activity is gone.
            refreshHeader = new MyRefreshHeader(getContext());
            refreshHeader.setImgUrl(bgLoading);
            refreshHeader.setStateCallback(state -> {
                setScrollDistance();
            });
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshHeader(refreshHeader);
                Handlers.postDelayed(() -> {
                    if (portalRecyclerView == null || isDetached() || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mRefreshLayout.setRefreshHeader(refreshHeader);
                }, 500);
            }
        }

        // The adapter hears about visibility in both directions, including when the fragment is
        // hidden.
        if (mAdapter != null) {
            mAdapter.onShownChanged(!hidden);
        }
    }

    private void getMiniAccessToken() {
        long now = System.currentTimeMillis();
        // Throttled to one request per hour. Example: a call 30 minutes after the last stamp
        // returns at once. The stamp is written before the type 25 search, so a portal without
        // such an element also waits the full hour.
        if (now - miniTokenTime < 3600 * 1000L) {
            return;
        }
        miniTokenTime = now;
        // Only the first type 25 element triggers a request, and the token callback does nothing
        // with the result.
        for (int i = 0; i < mModulelist.size(); i++) {
            if (mModulelist.get(i).getElementType() == 25) {
                GetTokenHelper.getAccessToken(getActivity(), accessToken -> {
                });
                break;
            }
        }
    }

    public void onEventMainThread(EventSelectPortal event) {
        // Ignored in single-activity mode, while not visible, or when the event targets a
        // different origin portal.
        if (singleActivity || !isVisible() || event.getOriginPortalId() != mOriginPortalId) {
            return;
        }
        if (!singleActivity) {
            // The refresh layout background follows portalBgColor. An unparsable colour string
            // leaves the previous background.
            if (TextUtils.isEmpty(portalBgColor)) {
                mRefreshLayout.setBackgroundResource(R.color.c_white);
            } else {
                try {
                    mRefreshLayout.setBackgroundColor(Color.parseColor(portalBgColor));
                } catch (Exception e) {
                }
            }
            titleDztLayout.setVisibility(View.GONE);

            mainFuncList.setVisibility(View.GONE);
            dztMainFuncList.setVisibility(View.GONE);
        }
        // The ball stays hidden until loadEditPortal finds a type 23 element in the new portal.
        mRlBallRoot.setVisibility(View.GONE);
        AppMenuVo menu = event.getMenu();
        // The chosen menu is stored under two keys: per origin portal, and per group for
        // onGetPortalTree's restore step.
        SharePrefsManager.getInstance().setBean("portal_selected_menu" + mOriginPortalId, menu);
        SharePrefsManager.getInstance().setBean("select_area_menu" + mGroupId, menu);
        mainTitle.setText(menu.getMenuName());
        jctTitle.setText(menu.getMenuName());
        portalDztTitle.setText(menu.getMenuName());
        topMainTitle.setText(menu.getMenuName());
        jctCenterTitle.setText(menu.getMenuName());
        mPortalId = event.getMenu().getPortalId();
        // Reloads only when the event reports changed data and the new portal differs from the one
        // last requested.
        if (event.isDataChange() && mPortalId != mLastPortalId) {
            onLoad(true);
        }
    }

    public void onEventMainThread(EventFunctionUpdate event) {
        // Refreshes the function store. Results are discarded, and the subscription is tracked so
        // it can be released with the fragment.
        mCompositeSubscription.add(FunctionManager.getInstance().getAllFunctions()
                .compose(TransformUtils.schedule())
                .subscribe());
    }

    public void onEventMainThread(ScrollEvent event) {
        int appId = event.appId;
        int i = 0;
        // The index counts every element, so it is the adapter position.
        // scrollToPositionWithOffset with a negative offset places the item's top topMargin dp
        // above the viewport edge. Example: topMargin 10 puts it dip2px(10) pixels above the top.
        for (AppPortalElementVo item : mModulelist) {
            SmallAppInfoVo app = item.getConfigVo() != null ? item.getConfigVo().getApp() : null;
            if (app != null && appId == app.getAppId()) {
                mLayoutManager.scrollToPositionWithOffset(i, -CommonUtils.dip2px(event.topMargin));
                break;
            }
            i++;
        }
    }

    @Override
    public void onEventMainThread(EventOrgChange event) {
        // Organisation change or logout reloads without the user-triggered flag.
        onLoad();
    }

    @Override
    public void onEventMainThread(EventLogout event) {
        onLoad();
    }

    /**
     * Called twice per load: synchronously with the cached copy from onLoad, and later with the
     * presenter's result. The same list therefore passes through here and is compared against
     * originComponentist to avoid rebuilding.
     */
    @Override
    public void onGetPortalComponentList(AppPortalVo appPortalVo) {
        // Returns when views are not bound or the fragment is detached.
        if (isDetached() || mainTitle == null || ivMenu == null) {
            return;
        }

        // Defaults are applied first, so a config without a colour reverts to gray content and a
        // white list.
        contentLayout.setBackgroundResource(R.color.c_gray1);
        mRecyclerView.setBackgroundResource(R.color.c_white);

        portalBgColor = "";
        if (appPortalVo.getConfigVo() != null && !TextUtils.isEmpty(appPortalVo.getConfigVo().getBgColor())) {
            try {
                portalBgColor = appPortalVo.getConfigVo().getBgColor();
                contentLayout.setBackgroundColor(Color.parseColor(portalBgColor));
                mRecyclerView.setBackgroundColor(Color.parseColor(portalBgColor));
            } catch (Exception e) {
            }
        }

        // The header is replaced only when none exists or the loading image changed, so plain
        // reloads keep the current header.
        if (isRefreshHeaderChanged(appPortalVo.getConfigVo())) {
            refreshHeader = new MyRefreshHeader(getContext());
            bgLoading = "";
            if (appPortalVo.getConfigVo() != null) {
                bgLoading = appPortalVo.getConfigVo().getBgLoading();
            }
            refreshHeader.setImgUrl(bgLoading);

            refreshHeader.setStateCallback(state -> {
                setScrollDistance();
            });
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshHeader(refreshHeader);
                Handlers.postDelayed(() -> {
                    if (isDetached() || getActivity() == null || getActivity().isFinishing() || mRefreshLayout == null || refreshHeader== null) {
                        return;
                    }
                    mRefreshLayout.setRefreshHeader(refreshHeader);
                }, 500);
            }
        }

        // In group mode the titles come from the selected menu, not from the portal name.
        if (mGroupId <= 0 && !TextUtils.isEmpty(appPortalVo.getPortalName())) {
            mainTitle.setText(appPortalVo.getPortalName());
            portalDztTitle.setText(appPortalVo.getPortalName());
            topMainTitle.setText(appPortalVo.getPortalName());
            jctCenterTitle.setText(appPortalVo.getPortalName());
        }
        mRefreshLayout.finishRefresh();
        ArrayList<AppPortalElementVo> list = appPortalVo.getElements();
        // All elements go into PortalCache. The displayed components are then the cache entries
        // for the config's component ids, or an empty list when the config has none.
        PortalCache.getInstance().saveElements(list);
        if (appPortalVo.getConfigVo() != null && appPortalVo.getConfigVo().getComponentIds() != null) {
            portalComponentist = PortalCache.getInstance().getElements(appPortalVo.getConfigVo().getComponentIds());
        } else {
            portalComponentist = new ArrayList<>();
        }
        LogUtil.releasePrint("minisdk===", "onGetPortalComponentList");
        List<AppMenuVo> mTabList = SharePrefsManager.getInstance().getBean("portal_tree_vo_list", new TypeToken<List<AppMenuVo>>() {
        }.getType());
        // Adds a synthetic type 5005 element when the middle entry of the saved tab list is this
        // portal. Example: with 5 tabs, index 5/2 = 2; with 4 tabs it is also 2.
        if (CollectionsUtil.isNotEmpty(mTabList)) {
            AppMenuVo vo = mTabList.get(mTabList.size() / 2);
            if (vo.getPortalId() == mPortalId) {
                portalComponentist.add(new AppPortalElementVo(5005));
            }
        }

        // loadComplete turns true half a second later. Until then PortalScrollListener keeps the
        // ball at its saved drag position.
        Handlers.postDelayed(() -> {
            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            loadComplete = true;
        }, 500);
        // Types 3, 108, 5008 and 5009 are rebound two seconds later, if the fragment is still
        // attached.
        Handlers.postDelayed(() -> {
            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            refreshByType(3);
            refreshByType(108);
            refreshByType(5008);
            refreshByType(5009);
        }, 2000);

        // The module list is not rebuilt for an unchanged, non-empty component list. Automatic
        // loads stop here. Hand loads refetch element data for all elements. If the list or
        // adapter is missing, a hand load falls through to a full rebuild.
        if (CollectionsUtil.isNotEmpty(portalComponentist) && CollectionsUtil.equals(portalComponentist, originComponentist)) {
            if (!handLoad) {
                return;
            }
            if (mRecyclerView != null && mAdapter != null) {
                getPresenter().getElementDatas(list);
                return;
            }
        }
        // Full path: rebuild the modules, hand the portal info to the adapter, then request
        // element data for every element.
        refreshComponent();
        mAdapter.setPortalInfo(appPortalVo);
        getPresenter().getElementDatas(appPortalVo.getElements());
    }

    /**
     * A null config counts as an empty image. Example: a header showing "" with a null config
     * gives false, so the existing header stays.
     */
    private boolean isRefreshHeaderChanged(ConfigVo configVo) {
        if (refreshHeader == null) {
            return true;
        }
        String bgLoading = "";
        if (configVo != null) {
            bgLoading = configVo.getBgLoading();
        }
        if (!TextUtils.equals(refreshHeader.getBgImage(), bgLoading)) {
            return true;
        }
        return false;
    }

    @Override
    protected void refreshComponent() {
        // When the component list matches the previous one and the isChangchun check passes, only
        // types 19 and 25 and the tab holders are refreshed instead of a full rebuild.
        if (CollectionsUtil.isNotEmpty(originComponentist) && CollectionsUtil.equals(portalComponentist, originComponentist) && CommonUtils.isChangchun(getActivity())) {
            refreshByType(19);
            refreshByType(25);
            refreshTabs();
        } else {
            // Cleared so getTodoCount stays idle until setFunctionMenu finds a tool type 8 item
            // again.
            hasTodoItem = false;
            super.refreshComponent();
        }
    }

    @Override
    protected void loadEditPortal() {
        // With the per-portal "portal_is_edit" flag set, the user's saved arrangement replaces the
        // server order. The current list is first stored as "portal_origin_elements".
        final boolean isEdit = SharePrefsManager.getInstance().getBoolean("portal_is_edit" + mPortalId);
        if (isEdit) {
            SharePrefsManager.getInstance().setBean("portal_origin_elements" + mPortalId, mModulelist);
            EditPortalVo vo = SharePrefsManager.getInstance().getBean("portal_edit_elements" + mPortalId, EditPortalVo.class);
            // No saved arrangement yet: a new one is built from the current list and stored.
            if (vo == null) {
                vo = new EditPortalVo();
                saveEditPortalVo(vo);
            } else {
                List<AppPortalElementVo> listTmp = new ArrayList<>();
                if (CollectionsUtil.isNotEmpty(vo.getShowElements())) {
                    // Walks backwards and inserts at the front, so listTmp keeps the saved order
                    // and remove(i) does not shift entries not yet visited. Example: saved [A,B,C]
                    // with B gone gives listTmp [A,C] and removes B from the saved list.
                    for (int i = vo.getShowElements().size() - 1; i >= 0; i--) {
                        AppPortalElementVo item = getElement(vo.getShowElements().get(i).getElementId());
                        if (item != null) {
                            listTmp.add(0, item);
                        } else {
                            vo.getShowElements().remove(i);
                        }
                    }
                }
                // The saved top element, when still present, goes in front of all shown elements.
                // Otherwise it is dropped from the saved arrangement.
                if (vo.getIocElement() != null) {
                    AppPortalElementVo item = getElement(vo.getIocElement().getElementId());
                    if (item != null) {
                        listTmp.add(0, item);
                    } else {
                        vo.setIocElement(null);
                    }
                }
                // If no saved element still exists, mModulelist keeps the server order. Either way
                // the arrangement is stored again from the resulting list.
                if (CollectionsUtil.isEmpty(listTmp)) {
                    saveEditPortalVo(vo);
                } else {
                    mModulelist.clear();
                    mModulelist.addAll(listTmp);
                    saveEditPortalVo(vo);
                }
            }
        } else {
            EditPortalVo vo = new EditPortalVo();
            saveEditPortalVo(vo);
        }

        //顶部是否显示Topbar
        hasTopbar = false;
        // Every bar flag and bar view is reset before the scan, so a portal switch does not keep
        // the previous portal's bar.
        hasBrandTopbar = false;
        hasJctTopbar = false;
        hasDztTopbar = false;
        hasWhiteJctTopbar = false;
        hasBall = false;
        jctSpaceView.setVisibility(View.GONE);
        jctCenterTitle.setVisibility(View.GONE);
        mainFuncList.setVisibility(View.GONE);
        dztMainFuncList.setVisibility(View.GONE);
        mainDztTitle.setText(getGreetText());

        // A stored area name overrides both titles before the element scan.
        String selectAreaName = SharePrefsManager.getCommonInstance().getString("select_area_name");
        if (!TextUtils.isEmpty(selectAreaName)) {
            jctTitle.setText(selectAreaName);
            mainTitle.setText(selectAreaName);
        }
        rlTop.setVisibility(View.GONE);
        mTopbar.setVisibility(View.VISIBLE);
        titleJctLayout.setVisibility(View.GONE);
        if (CollectionsUtil.isNotEmpty(mModulelist)) {
            // Every element is scanned. If several bar-type elements exist, later ones overwrite
            // visibility and colours set by earlier ones.
            for (AppPortalElementVo element : mModulelist) {
                // Types 22 and 100 hide the plain and dzt titles. setStateBarColor runs here with
                // the flags as set so far; later calls apply the final colour.
                if (element.getElementType() == 22 || element.getElementType() == 100) {
                    hasTopbar = true;
                    setStateBarColor();
                    titleLayout.setVisibility(View.GONE);
                    titleDztLayout.setVisibility(View.GONE);
                    if (element.getElementType() == 22) {
                        hasDztTopbar = true;
                        hasBrandTopbar = true;
                        if (!singleActivity) {
                            titleDztLayout.setVisibility(View.VISIBLE);
                            // The portal switch appears only in group mode.
                            portalDztSwitch.setVisibility(mGroupId > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                    if (element.getElementType() == 100) {
                        // Style 1 is a white bar with a centred title and no weather. It sets
                        // neither fade flag, so setStateBarColor later paints the top white unless
                        // another element set hasBrandTopbar.
                        if (element.getStyleType() == 1) {
                            jctWeather.setVisibility(View.GONE);
                            jctSearch.setVisibility(View.INVISIBLE);
                            jctTopSearch.setVisibility(View.GONE);
                            jctSpaceView.setVisibility(View.VISIBLE);
                            jctSpaceView.setBackgroundResource(R.color.c_white);
                            jctCenterTitle.setVisibility(View.VISIBLE);
                            titleJctLayout.setBackgroundResource(R.color.c_white);
                            jctTitle.setTextColor(getResources().getColor(R.color.c_black));
                            jctTitleArray.setImageResource(com.belrebex.uban.R.drawable.arrow_down_gray);
                            jctTopSearch.setImageResource(com.belrebex.uban.R.drawable.ic_search_gray);
                        } else if (element.getStyleType() == 2) {
                            hasWhiteJctTopbar = true;
                            getWeather();
                            jctSpaceView.setVisibility(View.VISIBLE);
                            jctWeather.setVisibility(View.VISIBLE);
                            titleJctLayout.setBackgroundResource(R.color.c_white);
                            jctTitle.setTextColor(getResources().getColor(R.color.c_black));
                            jctTitleArray.setImageResource(com.belrebex.uban.R.drawable.arrow_down_gray);
                            jctWeather.setTextColor(getResources().getColor(R.color.c_gray5));
                            jctTopSearch.setImageResource(com.belrebex.uban.R.drawable.ic_search_gray);
                            jctFiSearchBar.setTextColor(getResources().getColor(R.color.c_gray5));
                            jctTvSearchBar.setTextColor(getResources().getColor(R.color.c_gray5));
                            jctSearch.setBackgroundResource(com.belrebex.uban.R.drawable.gray4_border_round20);
                        } else if (element.getStyleType() == 0 || element.getStyleType() == 3) {
                            hasBrandTopbar = true;
                            hasJctTopbar = true;
                            getWeather();
                            jctWeather.setVisibility(View.VISIBLE);
                            titleJctLayout.setBackgroundColor(AppCommonUtils.getBrandColor(getActivity()));
                            jctTitle.setTextColor(getResources().getColor(R.color.c_white));
                            jctTitleArray.setImageResource(com.belrebex.uban.R.drawable.arrow_down_white);
                            jctWeather.setTextColor(getResources().getColor(R.color.c_white));
                            jctTopSearch.setImageResource(com.belrebex.uban.R.drawable.ic_search_white);
                            jctFiSearchBar.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_search));
                            jctTvSearchBar.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_search));
                            jctSearch.setBackgroundResource(com.belrebex.uban.R.drawable.white80_border_round20);

                            if (getActivity() instanceof HomePortalActivity) {
                                ((HomePortalActivity) getActivity()).setIocStyle();
                            }

                            rlTop.getLayoutParams().height = StatusBarHeightUtil.getStatusBarHeight(getActivity());
                            rlTop.requestLayout();
                            rlTop.setVisibility(View.VISIBLE);
                            mTopbar.setVisibility(View.GONE);
                        }
                        if (!singleActivity) {
                            titleJctLayout.setVisibility(View.VISIBLE);
                        }

                        // Fills at most two nav icons from the local function table for the
                        // current org. Apps missing there are skipped without using a slot.
                        // Example: [missing, Y, Z, W] shows Y and Z and ignores W.
                        int count = 0;
                        if (CollectionsUtil.isNotEmpty(element.getNavApps())) {
                            List<FunctionDetail> curApps = element.getNavApps();
                            SimpleDraweeView[] drawees = new SimpleDraweeView[]{sdvNavApp1, sdvNavApp2};
                            long curOrgId = AccountManager.getInstance().getCurrentOrgId();
                            for (FunctionDetail e : curApps) {
                                FunctionEntity function = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(e.getAppId(), curOrgId);
                                if (function == null) {
                                    continue;
                                }
                                if (count < 2) {
                                    FunctionDetail functionVo = FunctionMapper.INSTANCE.dbToVo(function);
                                    drawees[count].setVisibility(View.VISIBLE);
                                    CommonUtils.setImgUrl(drawees[count], functionVo.getIconUrl());
                                    drawees[count].setOnClickListener(new DebouncingOnClickListener() {
                                        @Override
                                        public void doClick(View v) {
                                            AppCommonUtils.startApp(getActivity(), functionVo);
                                        }
                                    });
                                    count++;
                                }
                            }

                        }
                        // Slots without an app are hidden, so count 1 leaves only the first icon.
                        if (count < 1) {
                            sdvNavApp1.setVisibility(View.GONE);
                        }
                        if (count < 2) {
                            sdvNavApp2.setVisibility(View.GONE);
                        }
                    }
                } else if (element.getElementType() == 106 || element.getElementType() == 115) {
                    // Types 106 and 115 hide every bar and spacer and mark the page as
                    // brand-coloured.
                    hasTopbar = true;
                    hasBrandTopbar = true;
                    titleLayout.setVisibility(View.GONE);
                    titleDztLayout.setVisibility(View.GONE);
                    rlTop.setVisibility(View.GONE);
                    mTopbar.setVisibility(View.GONE);
                } else if (element.getElementType() == 23) {
                    // The ball needs a config, which supplies its icon and click action.
                    if (element.getConfigVo() != null) {
                        hasBall = true;
                        mRlBallRoot.setVisibility(View.VISIBLE);
                        CommonUtils.setImgUrl(mSdvBall, element.getConfigVo().getIconUrl());
                        // Runs after layout, so a position saved by an earlier drag overrides the
                        // default layout.
                        mRlBall.post(() -> {
                            if (DragViewUtil.isDrag) {
                                Log.e("ddddd", "DragViewUtil.left=" + DragViewUtil.left + "--DragViewUtil.right=" + DragViewUtil.right + "---DragViewUtil.top=" + DragViewUtil.top + "---DragViewUtil.bottom=" + DragViewUtil.bottom);
                                mRlBall.layout(DragViewUtil.left, DragViewUtil.top, DragViewUtil.right, DragViewUtil.bottom);
                            }
                        });
                        // After the root is laid out, its visible rect bounds the drag area. A tap
                        // opens the config action.
                        mRlBallRoot.post(() -> {
                            if (mRlBallRoot != null) {
                                Rect rect = new Rect();
                                mRlBallRoot.getLocalVisibleRect(rect);
                                DragViewUtil.drag(mRlBall, rect, () -> {
                                    CommonRedirectActivity.startActivity(getActivity(), element.getConfigVo().getAction());
                                });
                            }
                        });
                    }
                } else if (element.getElementType() == 118) {
                    // Type 118 hides the plain and dzt titles and mTopbar but leaves rlTop as the
                    // reset set it.
                    hasTopbar = true;
                    hasBrandTopbar = true;
                    setStateBarColor();
                    titleLayout.setVisibility(View.GONE);
                    titleDztLayout.setVisibility(View.GONE);
                    mTopbar.setVisibility(View.GONE);
                }
            }
        }

        if (!hasBall) {
            mRlBallRoot.setVisibility(View.GONE);
        }

        // Same colour rule as the event handler. An empty value falls back to white.
        if (TextUtils.isEmpty(portalBgColor)) {
            mRefreshLayout.setBackgroundResource(R.color.c_white);
        } else {
            try {
                mRefreshLayout.setBackgroundColor(Color.parseColor(portalBgColor));
            } catch (Exception e) {
            }
        }

        // Without any bar element, a visible page shows the plain title on a white top.
        if (getUserVisibleHint() && !isHidden() && !hasTopbar) {
            setTopColor(getResources().getColor(R.color.c_white));
            titleLayout.setVisibility(View.VISIBLE);
            titleDztLayout.setVisibility(View.GONE);
            titleJctLayout.setVisibility(View.GONE);
        }
        // Single-activity mode always hides the plain title, whatever the elements say.
        if (singleActivity) {
            titleLayout.setVisibility(View.GONE);
        }

        // Re-applies the top offset nudge and, inside MainActivity, the brand bar once the flags
        // are final.
        setScrollDistance();
        if (hasBrandTopbar) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setBrandBar();
            }
        }
    }

    private void setScrollDistance() {
        // Uses the list's current scroll state.
        setScrollDistance(portalRecyclerView.getScrollState());
    }

    void setScrollDistance(int state) {
        // Acts only when the header is idle, the list is at rest and sits exactly at offset 0. The
        // same checks are repeated after 500 ms, in case a refresh or scroll started meanwhile.
        if (refreshHeader == null) {
            return;
        }
        if (refreshHeader.getRefreshState() != com.scwang.smartrefresh.layout.constant.RefreshState.None) {
            return;
        }
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (mLayoutManager.computeVerticalScrollOffset(null) >= 1) {
            return;
        }
        Handlers.postDelayed(() -> {
            if (portalRecyclerView == null || isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (refreshHeader == null) {
                return;
            }
            if (refreshHeader.getRefreshState() != com.scwang.smartrefresh.layout.constant.RefreshState.None) {
                return;
            }
            if (state != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (mLayoutManager.computeVerticalScrollOffset(null) >= 1) {
                return;
            }
            // Content that cannot scroll down is left alone.
            if (!portalRecyclerView.canScrollVertically(1)) {
                return;
            }
            // Moves the list one pixel down and disables pull-to-refresh. The scroll listener
            // enables refresh again only when the offset returns below 1.
            portalRecyclerView.scrollBy(0, 1);
            mRefreshLayout.setEnableRefresh(false);
        }, 500);
    }

    private void getWeather() {
        // If either location permission is missing, an explanation dialog comes first. Confirming
        // requests both permissions, keeps only a granted result, reads the location and fetches
        // the day forecast.
        if (!CommonUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                || !CommonUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            DialogUtils.showSimpleDialog1(getActivity(), getString(sansec.saas.R.string.app_name) + "想获取您的位置信息", "以便您可以通过定位显示当地的天气情况", () -> {
                mCompositeSubscription.add(new RxPermissions(getActivity())
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .filter(o -> o)
                        .flatMap(o -> Util.getLocation(getActivity()))
                        .flatMap(locationParams -> WbUtils.getDayWeatherForecast(getContext(), locationParams))
                        .compose(TransformUtils.scheduleIo()).subscribe(result -> {
                            if (!CollectionsUtil.isEmpty(result)) {
                                // Forecasts are keyed by day, starting at
                                // TimeUtils.getTodayCalendar() and stepping one day each. Example:
                                // 3 entries give keys today, today+1, today+2. Today's entry is
                                // looked up with a fresh getTodayCalendar() value, so it matches
                                // only when both calls give the same milliseconds.
                                LongSparseArray<Object> keyValueArray = new LongSparseArray<>();
                                Calendar calendar = TimeUtils.getTodayCalendar();
                                for (LocalDayWeatherForecast dayWeatherForecast : result) {
                                    keyValueArray.put(calendar.getTimeInMillis(), dayWeatherForecast);
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }

                                LocalDayWeatherForecast localDayWeatherForecast = (LocalDayWeatherForecast) keyValueArray.get(TimeUtils.getTodayCalendar().getTimeInMillis());
                                if (localDayWeatherForecast != null) {
                                    // Text is night temperature, a dash, day temperature, a degree
                                    // sign and the day weather. Example: 18, 26 and "Sunny" give
                                    // "18-26°Sunny".
                                    String todayWeatherStr = localDayWeatherForecast.getNightTemp() + "-" + localDayWeatherForecast.getDayTemp() + "°"
                                            + localDayWeatherForecast.getDayWeather();
                                    jctWeather.setText(todayWeatherStr);
                                    jctWeather.setVisibility(View.VISIBLE);
                                } else {
                                    jctWeather.setVisibility(View.GONE);
                                }


                            }
                        }));
            });
            return;
        }
        // With both permissions already granted, CommonUtils.requestPermissionDialog supplies the
        // grant and the same location, forecast and text steps follow.
        mCompositeSubscription.add(CommonUtils.requestPermissionDialog(getActivity(),
                getString(sansec.saas.R.string.app_name) + "想获取您的位置信息",
                "以便您可以通过定位显示当地的天气情况",
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .filter(o -> o)
                .flatMap(o -> Util.getLocation(getActivity()))
                .flatMap(locationParams -> WbUtils.getDayWeatherForecast(getActivity(), locationParams))
                .compose(TransformUtils.scheduleIo()).subscribe(result -> {
                    if (!CollectionsUtil.isEmpty(result)) {
                        LongSparseArray<Object> keyValueArray = new LongSparseArray<>();
                        Calendar calendar = TimeUtils.getTodayCalendar();
                        for (LocalDayWeatherForecast dayWeatherForecast : result) {
                            keyValueArray.put(calendar.getTimeInMillis(), dayWeatherForecast);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }

                        LocalDayWeatherForecast localDayWeatherForecast = (LocalDayWeatherForecast) keyValueArray.get(TimeUtils.getTodayCalendar().getTimeInMillis());
                        if (localDayWeatherForecast != null) {
                            String todayWeatherStr = localDayWeatherForecast.getNightTemp() + "-" + localDayWeatherForecast.getDayTemp() + "°"
                                    + localDayWeatherForecast.getDayWeather();
                            jctWeather.setText(todayWeatherStr);
                            jctWeather.setVisibility(View.VISIBLE);
                        } else {
                            jctWeather.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    private String getGreetText() {
        // The hour comes from the account's clock in the default time zone. Hours 0–2 and 18–23
        // get the evening greeting, 3–10 morning, 11–12 noon and 13–17 afternoon. Example: 12:30
        // gives hour 12 and the noon greeting.
        long nowTime = AccountManager.getInstance().getNowTime();
        Calendar calendar = TimeUtils.getCalByDefTZ();
        calendar.setTimeInMillis(nowTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String name = AccountManager.getInstance().getName();
        StringBuffer greet = new StringBuffer(name);
        if (hour >= 0 && hour < 3) {
            greet.append("，晚上好！");
        } else if (hour >= 3 && hour < 11) {
            greet.append("，早上好！");
        } else if (hour >= 11 && hour < 13) {
            greet.append("，中午好！");
        } else if (hour >= 13 && hour < 18) {
            greet.append("，下午好！");
        } else if (hour >= 18) {
            greet.append("，晚上好！");
        }
        return greet.toString();
    }

    private void saveEditPortalVo(EditPortalVo vo) {
        vo.setPortalId(mPortalId);
        // mModulelist is filled from portalComponentist only when it is empty and there are
        // components to copy.
        if (!CollectionsUtil.isEmpty(mModulelist) || !CollectionsUtil.isNotEmpty(portalComponentist)) {
        } else {
            mModulelist.addAll(portalComponentist);
        }
        List<AppPortalElementVo> list = new ArrayList<>();
        // Among editable elements, a top element becomes the single top slot (the last one wins)
        // and the rest become the shown list in order.
        for (AppPortalElementVo item : mModulelist) {
            if (item.canEdit()) {
                if (item.isTopElement()) {
                    vo.setIocElement(item);
                } else {
                    list.add(item);
                }
            }
        }
        vo.setShowElements(list);
        List<AppPortalElementVo> hideElements = new ArrayList<>();
        // Hidden elements are the editable components missing from mModulelist. Example:
        // components [A,B,C] with list [A,C] gives shown [A,C] and hidden [B].
        for (AppPortalElementVo item : portalComponentist) {
            AppPortalElementVo element = getElement(item.getElementId());
            if (item.canEdit() && element == null) {
                hideElements.add(item);
            }
        }
        vo.setHideElements(hideElements);
        SharePrefsManager.getInstance().setBean("portal_edit_elements" + mPortalId, vo);
    }

    public void onEventMainThread(EventEntryForeground event) {
    }

    public void onEventMainThread(EventEditPortal event) {
        // A saved edit for this portal rebuilds through the base class, skipping this class's
        // unchanged-list shortcut.
        if (mPortalId == event.getPortalId()) {
            super.refreshComponent();
        }
    }

    public void onEventMainThread(EventToEditPortal event) {
        // The editor opens only from the visible page with at least one element.
        if (getUserVisibleHint() && !isHidden() && CollectionsUtil.isNotEmpty(mModulelist)) {
            EditPortalActivity.startActivity(getActivity(), mPortalId);
        }
    }

    public void onEventMainThread(EventSelectArea event) {
        // Only the page of the matching non-zero group reacts. The reload is skipped when the area
        // maps to the portal last requested.
        if (mGroupId == 0 || mGroupId != event.getGroupId()) {
            return;
        }
        if (event.getMenuVo() != null) {
            jctTitle.setText(event.getMenuVo().getMenuName());
            mPortalId = event.getMenuVo().getPortalId();
            if (mPortalId != mLastPortalId) {
                onLoad(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the adapter only while this page holds the visible hint.
        if (getUserVisibleHint() && mAdapter != null) {
            mAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void refreshByType(int portalType) {
        // Every position with the given type is rebound. Positions are valid because the adapter
        // shares mModulelist.
        for (int i = 0; i < mModulelist.size(); i++) {
            if (mModulelist.get(i).getElementType() == portalType) {
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    protected void refreshTabs() {
        // Only type 13 elements whose holder is a TabsBaseViewHolder get their fragments
        // refreshed.
        for (int i = 0; i < mModulelist.size(); i++) {
            if (mModulelist.get(i).getElementType() == 13) {
                RecyclerView.ViewHolder viewHolder = mAdapter.getViewHolder(i);
                if (viewHolder instanceof TabsBaseViewHolder) {
                    ((TabsBaseViewHolder) viewHolder).refreshFragments();
                }
            }
        }
    }

    protected void getAppUnreadCount() {
        // Collects app ids of locally stored functions with markType 1 and asks the presenter for
        // their unread counts. Nothing is sent when there is no presenter or no such function.
        if (mPresenter == null) {
            return;
        }
        final List<FunctionEntity> entityList = DatabaseManager.getInstance().getDbFunctionManager().queryAll();
        if (CollectionsUtil.isNotEmpty(entityList)) {
            ArrayList<Integer> appIds = new ArrayList<>();
            for (FunctionEntity e : entityList) {
                if (e.getMarkType() == 1) {
                    appIds.add(e.getAppId());
                }
            }
            if (CollectionsUtil.isNotEmpty(appIds)) {
                mPresenter.getAppUnreadCount(appIds);
            }
        }
    }

    /**
     * 是否含有指定类型
     */
    private boolean containType(int type) {
        // Linear scan of the current list. An empty list yields false.
        for (int i = 0; i < mModulelist.size(); i++) {
            if (mModulelist.get(i).getElementType() == type) {
                return true;
            }
        }
        return false;
    }

    private AppPortalElementVo getElement(String elementId) {
        // Returns the first element with an equal id. TextUtils.equals also matches two null ids.
        for (int i = 0; i < mModulelist.size(); i++) {
            if (TextUtils.equals(mModulelist.get(i).getElementId(), elementId)) {
                return mModulelist.get(i);
            }
        }
        return null;
    }

    @Override
    public void setFunctionMenu(AppPortalElementVo element) {
        mFuncItems.clear();
        mPlusItems.clear();
        hasTodoItem = false;
        if (element != null && element.getConfigVo() != null) {
            List<ConfigVo.DsItem> dsItems = element.getConfigVo().getDsItems();
            if (CollectionsUtil.isNotEmpty(dsItems)) {
                for (ConfigVo.DsItem item : dsItems) {
                    if (item.getPosition() == 2) {
                        mPlusItems.add(item);
                    } else {
                        if (item.getToolType() == 8) {
                            hasTodoItem = true;
                        }

                        mFuncItems.add(item);
                    }
                }
            }
            if (CollectionsUtil.isNotEmpty(mPlusItems)) {
                ConfigVo.DsItem plus = new ConfigVo.DsItem();
                if (!TextUtils.isEmpty(element.getConfigVo().getMoreText())) {
                    plus.setTitle(element.getConfigVo().getMoreText());
                } else {
                    plus.setTitle("更多");
                }
                if (!TextUtils.isEmpty(element.getConfigVo().getMoreIconUrl())) {
                    plus.setCover(element.getConfigVo().getMoreIconUrl());
                }
                plus.setToolType(10086);
                mFuncItems.add(plus);
            }
        }
        setHomePageIcon();
    }

    private void setHomePageIcon() {
        // Both rows get new adapters over the same mFuncItems, so a count written into an item
        // shows in both. An empty list hides both rows.
        if (CollectionsUtil.isEmpty(mFuncItems)) {
            mainFuncList.setVisibility(View.GONE);
            dztMainFuncList.setVisibility(View.GONE);
        } else {
            mainFuncList.setVisibility(View.VISIBLE);
            mainFuncList.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
            mFuncAdapter = new FuncItemAdapter(getActivity(), com.belrebex.uban.R.layout.layout_main_func_item, mFuncItems);
            mFuncAdapter.setOnItemClickListener(dsItemClick);
            mainFuncList.setAdapter(mFuncAdapter);

            dztMainFuncList.setVisibility(View.VISIBLE);
            dztMainFuncList.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
            mDztFuncAdapter = new FuncItemAdapter(getActivity(), com.belrebex.uban.R.layout.layout_dzt_main_func_item, mFuncItems);
            mDztFuncAdapter.setOnItemClickListener(dsItemClick);
            dztMainFuncList.setAdapter(mDztFuncAdapter);
            getTodoCount();
        }
    }

    private FuncItemAdapter mFuncAdapter;
    private FuncItemAdapter mDztFuncAdapter;

    private void getTodoCount() {
        if (!hasTodoItem || !CollectionsUtil.isNotEmpty(mFuncItems)) {
            return;
        }

        TodoPresenter presenter = new TodoPresenter();
        presenter.getTodoCount(count -> {
                    for (ConfigVo.DsItem item : mFuncItems) {
                        if (item.getToolType() == 8) {
                            item.setCount(count);
                        }
                    }
                    if (mFuncAdapter != null) {
                        mFuncAdapter.notifyDataSetChanged();
                    }
                    if (mDztFuncAdapter != null) {
                        mDztFuncAdapter.notifyDataSetChanged();
                    }

                }
        );
    }

    /**
     * Tool type 10086 is the synthetic "more" item and opens the popup. Any other item opens its
     * URL through CommonRedirectActivity.
     */
    private CommonAdapter.OnItemClickListener dsItemClick = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder vh, Object item, int position) {
            if (item instanceof ConfigVo.DsItem) {
                ConfigVo.DsItem dsItem = (ConfigVo.DsItem) item;
                if (dsItem.getToolType() == 10086) {
                    plusClick(view);
                } else {
                    CommonRedirectActivity.startActivity(getActivity(), dsItem.getUrl());
                }
            }
        }

        @Override
        public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, Object item, int position) {
            return false;
        }
    };

    @OnClick({com.belrebex.uban.R.id.switch_layout, com.belrebex.uban.R.id.top_switch_layout, com.belrebex.uban.R.id.select_area, com.belrebex.uban.R.id.jct_search, com.belrebex.uban.R.id.jct_fi_search, com.belrebex.uban.R.id.dzt_portal_title, com.belrebex.uban.R.id.dzt_switch_portal})
    public void onViewClicked(View view) {
        int i = view.getId();
        // The three switch buttons post the drawer event only after the portal tree has produced
        // leaf menus.
        if (i == com.belrebex.uban.R.id.switch_layout || i == com.belrebex.uban.R.id.top_switch_layout || i == com.belrebex.uban.R.id.dzt_switch_portal) {
            if (CollectionsUtil.isNotEmpty(mMenuList)) {
                EventBus.getDefault().post(new EventOpenPortalDrawer(mOriginPortalId, mMenuList));
            }
        } else if (i == com.belrebex.uban.R.id.jct_fi_search || i == com.belrebex.uban.R.id.jct_search) {
            SearchActivity.startActivity(getActivity(), 0, "");
        } else if (i == com.belrebex.uban.R.id.select_area) {
            SelectAreaActivity.startActivity(getActivity());
        }
    }

    private void plusClick(View view) {
        // The popup is not shown once the fragment is detached.
        if (isDetached()) {
            return;
        }
        showPopupWindow(view);

    }

    private void showPopupWindow(View v) {
        // Popup entries follow mPlusItems order, so a clicked view's tag is an index into it.
        // Example: tag 1 dispatches mPlusItems.get(1) through dsItemClick and then closes the
        // popup.
        List<TopRightPopupCustomView.MenuIcon> MenuIconList = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(mPlusItems)) {
            for (ConfigVo.DsItem item : mPlusItems) {
                TopRightPopupCustomView.MenuIcon menuItem = new TopRightPopupCustomView.MenuIcon(item.getCover(), item.getTitle());
                MenuIconList.add(menuItem);
            }
        }

        TopRightPopupCustomView popupWindow = new TopRightPopupCustomView(getActivity(), MenuIconList);
        popupWindow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int tag = (int) v.getTag();
                dsItemClick.onItemClick(v, null, mPlusItems.get(tag), tag);
                popupWindow.hidePopWindow();
            }
        });
        popupWindow.showPopWindow(v, (AppBaseActivity) getActivity());
    }

    @Override
    public void showError(String error) {
        if (isDetached()) {
            return;
        }

        // Stops the refresh spinner. The network message appears only when no network is
        // available.
        mRefreshLayout.finishRefresh();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            super.showError("网络太差，请检查网络链接");
        }
        // If the current portal is not the one last requested, its list is cleared, so the
        // previous portal's content is not left on screen.
        if (mLastPortalId != mPortalId) {
            mModulelist.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once more than ten minutes have passed. Example: 660 000 ms after refreshTime
        // exceeds 600 000 and reloads; 300 000 does not. The stamp moves only when a reload
        // happens.
        if (getUserVisibleHint() && !isHidden()) {
            long now = System.currentTimeMillis();
            if (now - refreshTime > 10 * 60 * 1000) {
                refreshTime = now;
                onLoad();
            }
            getAppUnreadCount();
            getMiniAccessToken();
            setStateBarColor();
            if (hasDztTopbar) {
                refreshByType(22);
            }
            refreshByType(17);
            refreshByType(109);
            refreshUserInfo();
            getTodoCount();
            if (mAdapter != null) {
                mAdapter.onShownChanged(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On devices passing the isHuaWeiMagic check, type 17 elements are rebound when pausing.
        if (CommonUtils.isHuaWeiMagic(getActivity())) {
            refreshByType(17);
        }
        if (getUserVisibleHint() && !isHidden() && mAdapter != null) {
            mAdapter.onShownChanged(false);
        }
    }

    @Override
    public void onStop() {
        // Cached portal data is persisted before the base class stops.
        PortalCache.getInstance().saveData();
        super.onStop();
    }

    public void onLoad(boolean hand){
        // onLoad sets handLoad to true; this then overrides it with the caller's value before the
        // presenter reply arrives.
        onLoad();
        handLoad = hand;
    }

    @Override
    public void onLoad() {
        // Direct portal mode applies in a single activity, without a group, or once the tree has
        // produced menus. Otherwise the tree is loaded first. A negative mPortalId loads nothing.
        if (singleActivity || mGroupId <= 0 || !CollectionsUtil.isEmpty(mMenuList)) {
            if (mPortalId >= 0) {
                // The cached component list is replayed first, so the page shows immediately while
                // the request is in flight.
                AppPortalVo component = SharePrefsManager.getInstance().getBean("portal_component_list" + mPortalId, AppPortalVo.class);
                if (component != null) {
                    onGetPortalComponentList(component);
                }
                FunctionManager.getInstance().getAllMiniCards(getActivity());
                mCompositeSubscription.add(FunctionManager.getInstance().getAllFunctions()
                        .compose(TransformUtils.schedule())
                        .subscribe());
                // The second argument is true when nothing is shown yet or the portal changed
                // since the last request.
                getPresenter().getPortalComponents(mPortalId, CollectionsUtil.isEmpty(mModulelist) || mLastPortalId != mPortalId);
                handLoad = true;
                loadComplete = false;
                mLastPortalId = mPortalId;
            }
        } else {
            // Group mode replays the cached tree and requests a fresh one. Each reply goes through
            // onGetPortalTree, which selects a menu and calls onLoad(true).
            List<AppMenuVo> tabList = SharePrefsManager.getInstance().getBean("portal_portal_menu" + mGroupId, new TypeToken<List<AppMenuVo>>() {
            }.getType());
            onGetPortalTree(tabList);
            mMainPresenter.getTabList(mGroupId);
        }

    }

    @Override
    public void onGetPortalTree(List<AppMenuVo> list) {
        // Returns on an empty or missing tree, a detached fragment or unbound views.
        if (isDetached() || CollectionsUtil.isEmpty(list) || mainTitle == null || ivMenu == null) {
            return;
        }

        if (ivMenu != null) {
            ivMenu.setVisibility(View.VISIBLE);
            fiDown.setVisibility(View.VISIBLE);
            topIvMenu.setVisibility(View.VISIBLE);
            topFiDown.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) mainTitle.getLayoutParams()).leftMargin = 0;
            ((LinearLayout.LayoutParams) topMainTitle.getLayoutParams()).leftMargin = 0;

            // Menu icons are tinted with the brand colour only when PortalCache holds one and the
            // platform supports image tints.
            if (!TextUtils.isEmpty(PortalCache.getInstance().getBrandColor())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ivMenu.setImageTintList(ColorStateList.valueOf(AppCommonUtils.getBrandColor(getActivity())));
                    topIvMenu.setImageTintList(ColorStateList.valueOf(AppCommonUtils.getBrandColor(getActivity())));
                }
            }
        }

        // Only leaf menus are kept. A non-empty result also switches later onLoad calls to direct
        // mode.
        mMenuList = convertFlatPortalTree(list);

        //取本地选中的
        AppMenuVo vo = null;
        // Selection order: the menu saved for this group if still present, then the first leaf
        // with defaultIndex 1, then the first leaf.
        AppMenuVo selectVo = SharePrefsManager.getInstance().getBean("select_area_menu" + mGroupId, AppMenuVo.class);
        if (selectVo != null) {
            for (AppMenuVo item : mMenuList) {
                if (item.getMenuId() == selectVo.getMenuId()) {
                    vo = item;
                    break;
                }
            }
        }
        //拿服务端默认的
        for (AppMenuVo item : mMenuList) {
            if (vo == null && item.getDefaultIndex() == 1 && !item.isFather()) {
                vo = item;
                break;
            }
        }
        //拿第一个子项
        if (vo == null) {
            for (AppMenuVo item : mMenuList) {
                if (!item.isFather()) {
                    vo = item;
                    break;
                }
            }
        }

        if (vo != null) {
            mainTitle.setText(vo.getMenuName());
            portalDztTitle.setText(vo.getMenuName());
            topMainTitle.setText(vo.getMenuName());
            jctCenterTitle.setText(vo.getMenuName());
            // The chosen menu becomes both current and origin portal and is stored before loading.
            mPortalId = vo.getPortalId();
            SharePrefsManager.getInstance().setBean("select_area_menu" + mGroupId, vo);
            SharePrefsManager.getInstance().setBean("portal_selected_menu" + mPortalId, vo);
            mOriginPortalId = mPortalId;
            onLoad(true);
        }
    }

    private List<AppMenuVo> convertFlatPortalTree(List<AppMenuVo> list) {
        // Keeps leaf entries in their original order.
        List<AppMenuVo> result = new ArrayList<>();
        //只保留非父节点
        for (AppMenuVo item : list) {
            if (!item.isFather()) {
                result.add(item);
            }
        }

        return result;
    }

    private List<AppMenuVo> convertPortalTree(List<AppMenuVo> list) {
        // Builds a depth-first list under a synthetic root of id 0 and level 1 named after the
        // current org. Items are grouped by parent id first.
        List<AppMenuVo> result = new ArrayList<>();
        AppMenuVo rootItem = new AppMenuVo();
        rootItem.setMenuName(AccountManager.getInstance().getCurrentOrgName());
        rootItem.setMenuId(0l);
        rootItem.setLevel(1);
        rootItem.setFather(true);
        result.add(rootItem);
        Map<Long, List<AppMenuVo>> map = new HashMap<>();
        for (AppMenuVo item : list) {
            if (CollectionsUtil.isEmpty(map.get(item.getPid()))) {
                List<AppMenuVo> itemList = new ArrayList<>();
                itemList.add(item);
                map.put(item.getPid(), itemList);
            } else {
                map.get(item.getPid()).add(item);
            }
        }
        getPortalListFromMap(map, result, rootItem);
        return result;
    }

    private void getPortalListFromMap(Map<Long, List<AppMenuVo>> map, List<AppMenuVo> result, AppMenuVo rootItem) {
        // Removing the map entry means each parent's children are appended once. Children get the
        // parent's level plus one. Example: root 0 with children A (parent) and B, and C under A,
        // gives [root, A(2), C(3), B(2)].
        List<AppMenuVo> list = map.remove(rootItem.getMenuId());
        if (CollectionsUtil.isNotEmpty(list)) {
            for (AppMenuVo item : list) {
                item.setLevel(rootItem.getLevel() + 1);
                result.add(item);
                if (item.isFather()) {
                    getPortalListFromMap(map, result, item);
                }
            }
        }
    }

    @Override
    public void onGetElementDatas() {
        // Returns when views are not bound or the fragment is detached. After the base class
        // applies the data, the top offset nudge is re-run.
        if (isDetached() || mainTitle == null || ivMenu == null) {
            return;
        }
        super.onGetElementDatas();
        setScrollDistance();
    }

    private boolean isAddWorkbench(int appId) {
        // True only for app ids 10003, 10005, 10006 and 10007.
        return appId == 10007 || appId == 10005 || appId == 10003 || appId == 10006;
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.fragment_homepage;
    }
}
