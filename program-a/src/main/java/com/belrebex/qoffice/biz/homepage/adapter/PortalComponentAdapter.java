/*
 * Turns a list of portal elements into RecyclerView rows, choosing a holder class and layout for
 * each numeric view type and handing each element to its holder's setComponentData.
 * getItemViewType maps an element's type to a view type, remapping chart and announcement
 * elements. onCreateViewHolder builds the matching holder and registers portal holders, and
 * onBindViewHolder hands over the data, skipping repeat binds inside a TabFragment. The adapter
 * keeps every portal holder it created in one list and each bound holder by position, and uses
 * these to fan out the shared portal info, activity results and visibility changes.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.AnnounceLines1ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.AnnounceLines2ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.AnnounceViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ApprovalViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BannerAppsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BannerGridViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BannerViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BarChartViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BasePortalViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BottomBarViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ChartWebViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.CodeContainerViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.CompositeV2ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.CompositeViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.DirectoryViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.DztTopBarViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.FunctionViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.IViewHolderStateListener;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ImageTextViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ImageViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.JctDataViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.JctTopBarViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.JctTopUserInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.LineChartViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ListViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MeetingViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MiniAppViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MiniBaseViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MiniCardViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MyAppsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MyInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.NewsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.PieChartViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ScheduleViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SlideBannerV2ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SlideBannerViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SortNewsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SortTodoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TableViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TabsBaseViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TabsScrollableViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TaskViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ThreeImageViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TodoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TopBarViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TopMyInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.UserInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.VideoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.WorkViewHolder;
import com.belrebex.qoffice.biz.homepage.fragment.TabFragment;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门户界面布局组件
 */

public class PortalComponentAdapter extends RecyclerView.Adapter {

    private Activity mContext;
    private BaseFragment mFragment;
    /**
     * Element list held by reference from the constructor, not copied; positions index straight
     * into it in getItemViewType and onBindViewHolder, so it must match what RecyclerView was last
     * notified about.
     */
    private List<AppPortalElementVo> mModuleList;
    /**
     * Created on the first bind inside a TabFragment and holds each element bound there so far;
     * together with holderElements it decides whether a bind can be skipped. Elements are only
     * ever added to it, never removed.
     */
    private List<AppPortalElementVo> tabComponents;//刷新之前数据
    /**
     * Holder last bound at each adapter position. Entries are overwritten on rebind but never
     * removed, so after recycling one holder can sit under several positions.
     */
    private SparseArray<BasePortalViewHolder> viewHolderArray = new SparseArray<>();
    /**
     * Every portal holder created by onCreateViewHolder, in creation order; the fan-out methods
     * walk it, and nothing removes entries, so it includes off-screen and recycled holders.
     */
    private List<BasePortalViewHolder> viewHolderList = new ArrayList<>();
    /**
     * Element each portal holder was last bound to inside a TabFragment.
     */
    private Map<BasePortalViewHolder, AppPortalElementVo> holderElements = new HashMap<>();
    /**
     * Portal info shared by all holders; null until setPortalInfo is first called, and pushed to
     * holders both on creation and on each bind.
     */
    private AppPortalVo portalInfo;

    private SimpleDraweeView jctLoading;

    /**
     * The activity is read from the fragment once here, so holders built later get the activity
     * the fragment had when the adapter was constructed.
     */
    public PortalComponentAdapter(BaseFragment fragment, List<AppPortalElementVo> datas) {
        this.mContext = fragment.getActivity();
        this.mModuleList = datas;
        this.mFragment = fragment;
    }

    public SimpleDraweeView getJctLoading() {
        return jctLoading;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 5:
            case 18:
                holder = new FunctionViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_function_view, parent, false));
                break;
            case 1:
            case 2: // banner
                holder = new BannerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_banner_view, parent, false));
                break;
            case 3: //公告
                holder = new AnnounceViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_announce_view, parent, false));
                break;
            case 4: //新闻
                holder = new NewsViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_news_view, parent, false));
                break;
            case 6:
                holder = new ListViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_list_view, parent, false));
                break;
            case 7: //议程
                // This holder takes the fragment's activity as read at creation time rather than
                // the stored mContext.
                holder = new MeetingViewHolder(mFragment.getActivity(),
                        LayoutInflater.from(mContext).inflate(R.layout.layout_portal_meeting_view, parent, false));
                break;
            case 14: //审批
                holder = new ApprovalViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_approval_view, parent, false));
                break;
            case 17: //日程
                holder = new ScheduleViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_schedule_view, parent, false));
                break;
            case 12: //视频
                holder = new VideoViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_video_view, parent, false));
                break;
            case 13: //Tab组件
                holder = new TabsScrollableViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_tabs_scroll_view, parent, false));
                break;
            case 15:
                holder = new ImageViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_image_view, parent, false));
                break;
            case 19:
                // Mini app and mini card holders also receive this adapter itself.
                holder = new MiniAppViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_miniapp_view, parent, false), this);
                break;
            case 24:
                holder = new TodoViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_todo_view, parent, false));
                break;
            case 25:
                holder = new MiniCardViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_miniapp_view, parent, false), this);
                break;
            case 22: // 电子通顶部信息
                holder = new DztTopBarViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_dzt_topbar_view, parent, false));
                break;
            case 9:
                holder = new TableViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_table_view, parent, false));
                break;
            case 103:
                holder = new ImageTextViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_image_text_view, parent, false));
                break;
            case 104:
                holder = new CompositeViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_composite_view, parent, false));
                break;
            case 112:
                holder = new CompositeV2ViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_composite_view_v2, parent, false));
                break;
            case 102:
                holder = new MyAppsViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_my_app_view, parent, false));
                break;
            case 101:
                holder = new MyInfoViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_my_info_view, parent, false));
                break;
            case 26:
                holder = new SlideBannerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_slide_banner_view, parent, false));
                break;
            case 111:
                holder = new SlideBannerV2ViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_slide_banner_v2_view, parent, false));
                break;
            case 107:
                holder = new UserInfoViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_userinfo_view, parent, false));
                break;
            case 109:
                holder = new WorkViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_work_view, parent, false));
                break;
            case 5001:
                holder = new BarChartViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_bar_chart_view, parent, false));
                break;
            case 5002:
                holder = new PieChartViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_pie_chart_view, parent, false));
                break;
            case 5003:
                holder = new LineChartViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_line_chart_view, parent, false));
                break;
            case 20:
            case 21:
                holder = new ChartWebViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_web_chart_view, parent, false));
                break;
            case 110:
                holder = new BannerGridViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_banner_grid_view, parent, false));
                break;
            case 114:
                holder = new ThreeImageViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_three_image_view, parent, false));
                break;
            case 100:
                holder = new JctTopBarViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_jct_topbar_view, parent, false));
                break;
            case 115:
                holder = new TopMyInfoViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_top_my_info_view, parent, false));
                break;
            case 116:
                holder = new JctDataViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_jct_data_view, parent, false));
                break;
            case 106:
                holder = new JctTopUserInfoViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_jct_top_userinfo_view, parent, false));
                break;
            case 72:
                holder = new SortTodoViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_todo_view, parent, false));
                break;
            case 28:
                holder = new SortNewsViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_sort_news_view, parent, false));
                break;
            case 1000:
                holder = new TaskViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_task_view, parent, false));
                break;
            case 113:
                holder = new BannerAppsViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_banner_apps_view, parent, false));
                break;
            case 1001:
                holder = new DirectoryViewHolder(mFragment, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_directory_view, parent, false));
                break;
            case 5004:
                holder = new TopBarViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_topbar_view, parent, false));
                break;
            case 5005:
                holder = new BottomBarViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_bottom_view, parent, false));
                break;
            // Placeholder rows 6001 and 6002 use anonymous holders that are not
            // BasePortalViewHolder, so binding passes them no data and they only show their
            // layout.
            case 6001:
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_portal_empty, parent, false)) {
                };
                break;
            case 6002:
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_portal_empty_tab, parent, false)) {
                };
                break;
            case 118:
                // Inflated with the fragment's context instead of the stored activity.
                holder = new CodeContainerViewHolder(mFragment, LayoutInflater.from(mFragment.getContext()).inflate(R.layout.code_viewholder_layout, parent, false));
                break;
            case 5008:
                holder = new AnnounceLines1ViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_announce_lines1_view, parent, false));
                break;
            case 5009:
                holder = new AnnounceLines2ViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_portal_announce_lines2_view, parent, false));
                break;
            // Unknown types leave holder null and fall through to the blank View holder below, so
            // the method still returns a non-null holder and the row renders empty.
            default://兼容其它未添加类型
                break;
        }
        if (holder != null) {
            if (holder instanceof BasePortalViewHolder) {
                viewHolderList.add((BasePortalViewHolder) holder);
                // Only portal holders are registered. Pushing the current portal info, which may
                // still be null, reaches every registered holder including this new one, so a
                // holder created after setPortalInfo still receives it.
                setPortalInfo(portalInfo);
            }
            return holder;
        } else {
            return new RecyclerView.ViewHolder(new View(mContext)) {
            };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppPortalElementVo vo = mModuleList.get(position);
        // Type 4 elements keep their load-more flag only at the last position. With five elements,
        // one at index 2 gets setLoadMore(false) and one at index 4 is left as is. Nothing here
        // sets the flag back to true.
        if (vo.getElementType() == 4) {
            if (position < mModuleList.size() - 1) {
                vo.setLoadMore(false);
            }
        }
        if (holder instanceof BasePortalViewHolder) {
            // Recorded before any early return, so getViewHolder sees this holder even when the
            // data bind is skipped.
            viewHolderArray.put(position, (BasePortalViewHolder) holder);
            if (portalInfo != null) {
                ((BasePortalViewHolder) holder).setPortalInfo(portalInfo);
                // Besides this holder, the call re-pushes the info to every created holder, so
                // each bind walks the whole holder list.
                setPortalInfo(portalInfo);
            }

            // Inside a TabFragment a rebind is skipped only when all four hold: the element was
            // bound before, this same holder last showed an equal element, the holder reports
            // content, and no change was requested. For example, an unchanged element scrolled off
            // and back onto the same holder returns early, while setting needChange forces one
            // full bind.
            if (mFragment instanceof TabFragment) {
                if (tabComponents == null) {
                    tabComponents = new ArrayList<>();
                }
                // put records the new element and returns the previous one for this holder, or
                // null on first use, which is what the skip check compares against.
                AppPortalElementVo lastBound = holderElements.put((BasePortalViewHolder) holder, vo);
                if (tabComponents.contains(vo) && vo.equals(lastBound) && ((BasePortalViewHolder) holder).hasContent() && !vo.isNeedChange()) {
                    return;
                }
                if (vo.isNeedChange()) {
                    // The change request is consumed by this bind, so a later bind of the same
                    // element on the same holder can be skipped again.
                    vo.setNeedChange(false);
                }
                if (!tabComponents.contains(vo)) {
                    tabComponents.add(vo);
                }
            }
            // Logged at error level on every bind that reaches setComponentData.
            LogUtil.e("tag", "setPortalComponent type:" + vo.getElementType());
            ((BasePortalViewHolder) holder).setComponentData(vo);
        }
    }

    /**
     * Null for a position that was never bound.
     */
    public RecyclerView.ViewHolder getViewHolder(int position) {
        if (viewHolderArray != null) {
            return viewHolderArray.get(position);
        }
        return null;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof IViewHolderStateListener) {
            ((IViewHolderStateListener) holder).onViewDetachedFromWindow();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof IViewHolderStateListener) {
            ((IViewHolderStateListener) holder).onViewAttachedToWindow();
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever CollectionsUtil considers the list empty, otherwise the list size.
        return CollectionsUtil.isEmpty(mModuleList) ? 0 : mModuleList.size();
    }

    /**
     * Hands an activity result to each created holder of the chart web, mini app or tabs kind. The
     * three checks are independent, so a holder matching more than one receives the result once
     * per match.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (CollectionsUtil.isNotEmpty(viewHolderList)) {
            for (BasePortalViewHolder w : viewHolderList) {
                if (w != null && w instanceof ChartWebViewHolder) {
                    ((ChartWebViewHolder) w).onActivityResult(requestCode, resultCode, data);
                }
                if (w != null && w instanceof MiniBaseViewHolder) {
                    ((MiniBaseViewHolder) w).onActivityResult(requestCode, resultCode, data);
                }
                if(w != null && w instanceof TabsBaseViewHolder){
                    ((TabsBaseViewHolder) w).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void onScrollToBottom() {

    }

    @Override
    public int getItemViewType(int position) {
        // Chart elements (type 10) take their view type from getChartType. Type 108 splits by
        // style: style 2 gives 5009 and any other style gives 5008, choosing between the two
        // announcement line holders. All other element types pass through unchanged, so a new type
        // needs a matching case in onCreateViewHolder or it shows as a blank row.
        int elementType = mModuleList.get(position).getElementType();
        if (elementType == 10) {
            // 图表组件按图表类型区分
            return mModuleList.get(position).getChartType();
        } else if (elementType == 108) {
            if (mModuleList.get(position).getStyleType() == 2) {
                return 5009;
            } else {
                return 5008;
            }

        }
        return elementType;
    }

    /**
     * Stores the info first so holders created later pick it up. The position loop runs only when
     * viewHolderArray has more entries than there are items; for example, six recorded positions
     * with a four-item list update positions 0 to 3. The second loop then updates every created
     * holder regardless.
     */
    public void setPortalInfo(AppPortalVo portalInfo) {
        this.portalInfo = portalInfo;
        if (viewHolderArray != null && viewHolderArray.size() > getItemCount()) {
            for (int i = 0; i < getItemCount(); i++) {
                if (viewHolderArray.get(i) != null)
                    viewHolderArray.get(i).setPortalInfo(portalInfo);
            }
        }
        if (CollectionsUtil.isNotEmpty(viewHolderList)) {
            for (BasePortalViewHolder w : viewHolderList) {
                w.setPortalInfo(portalInfo);
            }
        }
    }

    /**
     * Forwards the visibility change to every created holder, including ones that are currently
     * off screen or waiting in the recycled pool.
     */
    public void onShownChanged(boolean shown) {
        if (CollectionsUtil.isNotEmpty(viewHolderList)) {
            for (BasePortalViewHolder w : viewHolderList) {
                w.onShownChanged(shown);
            }
        }
    }
}
