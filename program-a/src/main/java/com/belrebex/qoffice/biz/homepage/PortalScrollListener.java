/*
 * Reacts to scrolling of the portal list on behalf of HomepageFragment, reading and writing its
 * package-visible fields. When the list comes to rest it reports reaching the bottom and, with the
 * dzt bar, swaps the greeting title for the top switch bar. It also moves the floating ball, runs
 * setScrollDistance, and allows pull-to-refresh only at offset 0. Each scroll step restyles the
 * top bar through setStateBarColor.
 */
package com.belrebex.qoffice.biz.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.core.utils.DragViewUtil;

class PortalScrollListener extends RecyclerView.OnScrollListener {
    final HomepageFragment homepageFragment;
    PortalScrollListener(HomepageFragment homepageFragment) {
        this.homepageFragment = homepageFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LogUtil.e("ScrollListener", "RecyclerView.ScrollListener: newState = " + newState + ", itemType = " + homepageFragment.mAdapter.getItemViewType(homepageFragment.mAdapter.getItemCount() - 1));

        // The bottom counts as reached only when the list is at rest and cannot scroll further
        // down.
        if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            homepageFragment.mAdapter.onScrollToBottom();
        }
        if (homepageFragment.hasDztTopbar) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (homepageFragment.mLayoutManager != null) {
                    int scrollY = homepageFragment.mLayoutManager.computeVerticalScrollOffset(null);
                    LogUtil.e("ScrollListener", "RecyclerView.ScrollListener: newState = " + newState + ", scrollY = " + scrollY);
                    // Any offset shows the compact switch bar. At the top the greeting returns,
                    // and the switch shows only in group mode.
                    if (scrollY > 0) {
                        homepageFragment.mainDztTitle.setVisibility(View.GONE);
                        homepageFragment.topSwitchLayout.setVisibility(View.VISIBLE);
                        homepageFragment.portalDztSwitch.setVisibility(View.GONE);
                    } else {
                        homepageFragment.mainDztTitle.setVisibility(View.VISIBLE);
                        homepageFragment.topSwitchLayout.setVisibility(View.GONE);
                        if (homepageFragment.mGroupId > 0) {
                            homepageFragment.portalDztSwitch.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        if (homepageFragment.hasBall && homepageFragment.mRlBall != null) {
            // Posted so it runs after layout. Before loadComplete the ball is pinned to its saved
            // drag bounds. Afterwards, dragging tucks it half to the right and any other state
            // shows it whole.
            homepageFragment.mRlBall.post(() -> {
                if (homepageFragment.loadComplete) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        DragViewUtil.showHalfRight(homepageFragment.mRlBall);
                    } else {
                        DragViewUtil.showWholeRight(homepageFragment.mRlBall);
                    }
                } else {
                    homepageFragment.mRlBall.layout(DragViewUtil.left, DragViewUtil.top, DragViewUtil.right, DragViewUtil.bottom);
                }
            });
        }

        homepageFragment.setScrollDistance(newState);
        if (homepageFragment.mLayoutManager != null) {
            int scrollY = homepageFragment.mLayoutManager.computeVerticalScrollOffset(null);
            // Refresh is allowed only at offset 0, so after the one-pixel nudge the user must
            // scroll back up before pulling.
            homepageFragment.mRefreshLayout.setEnableRefresh(scrollY < 1);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        homepageFragment.setStateBarColor();
    }
}
