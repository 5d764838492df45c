/*
 * Builds the work tab for the current organisation, or the personal page when the account has
 * none. onViewCreated wires a four-column grid to a FunctionAdapter and the banner pager,
 * registers with EventBus, shows the web-login icon and calls showOrg. showOrg picks the page and,
 * for an organisation, fills the banner, the app list and the backlog badge. Loads run as Rx
 * subscriptions with TransformUtils.schedule applied and are kept in mCompositeSubscription. Bus
 * events then refresh single parts, using the personal view's visibility to tell which page is
 * shown; the fragment unregisters in onDestroyView.
 */
package com.belrebex.qoffice.biz.work;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventDidiStatus;
import com.belrebex.core.eventbus.EventFunctionUpdate;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.function.adapter.FunctionAdapter;
import com.belrebex.qoffice.biz.function.data.FunctionManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.work.data.WorkManagerImp;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;
import com.google.android.flexbox.FlexboxLayout;

import de.greenrobot.event.EventBus;

/**
 * The work tab: the organisation's name, banner and app list, with search, scan and notifications.
 * A user without an organisation sees the personal page instead, whose demo entries ask to create
 * a team first.
 */
public class WorkFragment extends BaseFragment {
    /**
     * Columns of the app grid; the same count goes to the adapter's span lookup, so the grid and
     * the adapter agree on how wide a full row is.
     */
    private static final int SPAN_COUNT = 4;
    /** Customize entries of type 1 are the banners. */
    private static final int TYPE_BANNER = 1;
    /**
     * Request code given to the backlog list when goNotify opens it.
     */
    private static final int REQUEST_BACKLOG = 1001;

    TextView mTvOrgName;
    FontIcon mFiArrow;
    FlexboxLayout mFlTitle;
    FontIconTextView mWebLoginView;
    FontIconTextView mFiScan;
    ImageView mIvLoading;
    RelativeLayout mRlContainer;
    PullRecycleView mRecycleView;
    View mPersonalView;
    ImageView mIvDemo1;
    ImageView mIvDemo2;
    TextView mTvName;
    RollPagerView mRollPagerView;
    TipBar mTbDidi;
    TipBar mTbTrail;
    FontIconTextView mFiSearch;
    RelativeLayout mRlNotify;
    TextView mTvBacklogCount;

    private FunctionAdapter mAdapter;
    private BannerLoopPagerAdapter mBannerAdapter;

    @Override
    public int provideLayout() {
        return R.layout.fragment_work;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new FunctionAdapter(getActivity(), false);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(mAdapter.spanSizeLookup(SPAN_COUNT));
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);
        mBannerAdapter = new BannerLoopPagerAdapter(mRollPagerView, getActivity(), true);
        mRollPagerView.setAdapter(mBannerAdapter);
        // Both tip bars start hidden; only an EventDidiStatus with a titled order whose count is
        // above zero shows mTbDidi again, and nothing here shows mTbTrail.
        mTbDidi.setVisibility(View.GONE);
        mTbTrail.setVisibility(View.GONE);
        mTvName.setText(getString(R.string.work_a23c_hello, AccountManager.getInstance().getName()));
        // Registered only after both adapters exist, because the event handlers call into them;
        // the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // Shows the web-login state known now; getWebLogin runs next, and any later EventWebLogin
        // updates the icon through its handler.
        showWebLogin(ServiceManager.getInstance().getLoginManager().isWebLogin());
        ServiceManager.getInstance().getLoginManager().getWebLogin();
        showOrg();
    }

    /** The current organisation, or the personal page when the user belongs to none. */
    private void showOrg() {
        // Example: 0 organisations gives the personal page with the account name as title; 1 gives
        // that organisation's page without the arrow; 3 also shows the arrow, which changeOrg
        // needs before it opens the picker.
        int orgCount = AccountManager.getInstance().getMyOrg().size();
        boolean personal = orgCount == 0;
        mPersonalView.setVisibility(personal ? View.VISIBLE : View.GONE);
        mRecycleView.setVisibility(personal ? View.GONE : View.VISIBLE);
        mRlNotify.setVisibility(personal ? View.GONE : View.VISIBLE);
        mFiArrow.setVisibility(orgCount > 1 ? View.VISIBLE : View.GONE);
        mTvOrgName.setText(personal ? AccountManager.getInstance().getName()
                : AccountManager.getInstance().getCurrentOrgName());
        // The personal page hides the loading container, empties the banner so a switch away from
        // an organisation leaves none of its banners behind, and starts no loads.
        if (personal) {
            mRlContainer.setVisibility(View.GONE);
            mBannerAdapter.setData(null);
            return;
        }
        // The banner comes from the local customize store and is set at once; the app groups and
        // the backlog count are fetched and arrive later.
        showBanner();
        loadFunctions();
        loadBacklogNum();
    }

    private void loadFunctions() {
        // The loading container stays visible until either the result or the error callback hides
        // it.
        mRlContainer.setVisibility(View.VISIBLE);
        mCompositeSubscription.add(FunctionManager.getInstance().getAllFunctions()
                .compose(TransformUtils.schedule())
                .subscribe(groups -> {
                    mRlContainer.setVisibility(View.GONE);
                    mAdapter.setGroups(groups);
                }, throwable -> {
                    mRlContainer.setVisibility(View.GONE);
                    // The callback given to ErrorCodeUtil.handleCommon receives a code and a
                    // message and shows only the message.
                    ErrorCodeUtil.handleCommon(throwable, (code, msg) -> showError(msg));
                }));
    }

    private void loadBacklogNum() {
        mCompositeSubscription.add(WorkManagerImp.getInstance().getBacklogNum()
                .compose(TransformUtils.schedule())
                .subscribe(this::showBacklogNum, throwable -> showBacklogNum(0)));
    }

    private void showBacklogNum(int count) {
        // Example: 0 hides the badge, 7 shows "7", 150 shows "99+".
        mTvBacklogCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mTvBacklogCount.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void showBanner() {
        // Reads banners from the local customize store only; each EventCustomize makes it read
        // that store again.
        mBannerAdapter.setData(ServiceManager.getInstance().getCustomizeManager().queryLocalCustomizes(TYPE_BANNER));
    }

    private void showWebLogin(boolean isLogin) {
        mWebLoginView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    void changeOrg() {
        // The arrow is visible only with more than one organisation, so its visibility is the
        // guard that there is another organisation to choose.
        if (mFiArrow.getVisibility() == View.VISIBLE) {
            SelectOrgActivity.startActivity(getActivity());
        }
    }

    void goNotify() {
        BacklogListActivity.startActivity(getActivity(), REQUEST_BACKLOG);
    }

    void onCreateTeam() {
        CreateTeamActivity.startActivity(getActivity());
    }

    void onCreateTeamDialog() {
        // Confirming the dialog runs onCreateTeam.
        CommonDialog dialog = new CommonDialog(getActivity(), this::onCreateTeam);
        dialog.setTitle(getString(R.string.work_a23c_need_team), getString(R.string.work_a23c_need_team_hint));
        dialog.setConfirmText(getString(R.string.create_team));
        dialog.show();
    }

    void onItemClick(View view) {
        // Opens the QR code screen for any tapped view.
        QrcodeActivity.startActivity(getActivity());
    }

    void search() {
        SearchActivity.startActivity(getActivity());
    }

    /** Another organisation was picked (SelectOrgActivity). */
    public void onEventMainThread(EventOrgChange event) {
        // Re-runs the whole page choice, so switching into or out of the personal page also starts
        // or skips the loads.
        showOrg();
    }

    public void onEventMainThread(EventFunctionUpdate event) {
        // The personal view's visibility, set by showOrg, marks the page: the personal page has no
        // app list to reload.
        if (mPersonalView.getVisibility() != View.VISIBLE) {
            loadFunctions();
        }
    }

    public void onEventMainThread(EventCustomize event) {
        // Banners are refreshed only while an organisation page is shown.
        if (mPersonalView.getVisibility() != View.VISIBLE) {
            showBanner();
        }
    }

    public void onEventMainThread(EventWebLogin event) {
        showWebLogin(event.isLogin);
    }

    /** A car order's state: its title shows while it has a count; a tap opens its action. */
    public void onEventMainThread(EventDidiStatus event) {
        // Example: an order with count 2 and a title shows the bar; count 0, an empty title or no
        // order at all hides it.
        boolean show = event.orderVO != null && event.orderVO.getCount() > 0
                && !TextUtils.isEmpty(event.orderVO.getTitle());
        mTbDidi.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mTbDidi.setText(event.orderVO.getTitle());
            String action = event.orderVO.getAction();
            // The action is read once per event, so a tap opens the action of the latest order
            // shown.
            mTbDidi.setOnClickListener(v -> CommonRedirectActivity.startActivity(getActivity(), action));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so a fragment without a view gets no more
        // onEventMainThread calls, which EventBus delivers on the main thread.
        EventBus.getDefault().unregister(this);
    }
}
