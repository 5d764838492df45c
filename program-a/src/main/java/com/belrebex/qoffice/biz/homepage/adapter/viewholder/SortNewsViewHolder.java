/*
 * Shows a portal card with a horizontal row of news categories above a vertical news list, in one
 * of two modes chosen by the component's data source. With data source 0, the categories come from
 * the config's news list and the chosen category is remembered per element in PortalCache. News
 * for that mode is read from a shared-preferences entry keyed by category and item count, and
 * getNews then requests it again from the server. With a positive data source, the portal content
 * is requested once, and showDsNews filters the items PortalCache holds for the component's
 * request by category. Both modes refill the one mContentList that the news adapter holds.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.activity.PortalSortNewsActivity;
import com.belrebex.qoffice.biz.homepage.adapter.NewsSortAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalNewsCustomAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalNewsTextAdapter;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标题工作台新闻(图文)
 */
public class SortNewsViewHolder extends BasePortalViewHolder {

    /**
     * The category row is looked up in the base module's resources, while the other views use the
     * app's ids.
     */
    @BindView(com.belrebex.base.R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_news)
    AutoLoadRecyclerView rvNews;
    @BindView(R.id.ll_title)
    View titleView;

    private Context mContext;
    private BaseFragment mFragment;
    private CommonAdapter mAdapter;
    /**
     * Whichever adapter setPortalComponent builds holds this list. It is only cleared and refilled
     * in place, so a later notifyDataSetChanged shows the new contents.
     */
    private ArrayList<ItemDTOVo> mContentList = new ArrayList<>();
    /**
     * The category chosen in data-source-0 mode. getNews' callback reads it when the response
     * arrives, and the "more" button passes it to PortalSortNewsActivity.
     */
    private ConfigVo.NewsDsBean currentCategory;

    /**
     * The category chosen in server mode (positive data source). initAdapter and that mode's
     * category clicks set it.
     */
    private long dsCategoryId;

    public SortNewsViewHolder(BaseFragment fragment, View v) {
        super(v);
        mFragment = fragment;
        mContext = fragment.getActivity();
        ButterKnife.bind(this, v);

        // News items stack vertically. Category chips scroll horizontally.
        rvNews.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        rvType.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void setPortalComponent(boolean dsChange) {
        LogUtil.e("tag", "setPortalComponent news");
        // Hides the card when there is no config, or when data source 0 has no categories. A
        // positive data source goes on with an empty config list, because its categories come from
        // the server response.
        if (mComponent.getConfigVo() == null || (mComponent.getDataSource() == 0 && CollectionsUtil.isEmpty(mComponent.getConfigVo().getNewsDs()))) {
            hide();
            return;
        }
        // Image mode uses a divider inset 15dp on both sides, plus the image adapter with digest
        // and image-position settings. Text mode uses a divider with no inset and the text item
        // layout.
        if (mComponent.isShowImage()) {
            // Old decorations are removed first. Otherwise each call to this method would stack
            // another divider on top of the previous ones.
            while (rvNews.getItemDecorationCount() > 0) {
                rvNews.removeItemDecorationAt(0);
            }
            rvNews.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(com.belrebex.push.R.color.c_gray2), CommonUtils.dp2px(15), CommonUtils.dp2px(15)));
            mAdapter = new PortalNewsCustomAdapter(mContext, mContentList);
            ((PortalNewsCustomAdapter) mAdapter).setShowDigest(mComponent.isShowDigest());
            ((PortalNewsCustomAdapter) mAdapter).setImgPos(mComponent.getImgPos());
        } else {
            while (rvNews.getItemDecorationCount() > 0) {
                rvNews.removeItemDecorationAt(0);
            }
            rvNews.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(com.belrebex.push.R.color.c_gray2), 0, 0));
            mAdapter = new PortalNewsTextAdapter(mContext, R.layout.layout_portal_news_text_item, mContentList);
        }
        mAdapter.setAfterClickCallback(() -> sendAnalyticsEvent("APP#ZJ#XW#portalId#portalName#elementId#elementName"));
        rvNews.setAdapter(mAdapter);
        // With load-more, the list gets a footer and the card's own divider is hidden. Without it,
        // any footer is removed and the divider is shown.
        if (mComponent.isLoadMore()) {
            mAdapter.addFooterView(R.layout.layout_list_footer_view);
            mAdapter.initFooterView();
            showDividerView(false);
        } else {
            mAdapter.removeFooterView();
            showDividerView(true);
        }

        // Server mode: the categories and items both come from this response, and initAdapter
        // builds the row and the list from them.
        if(mComponent.getDataSource() > 0){
            PortalServiceApiWrapper.getInstance().getPortalContent(mComponent.toAppRequest())
                    .compose(TransformUtils.scheduleIo())
                    .subscribe(new DisposableObserver<PortalContentVo>() {
                        @Override
                        public void onNext(@NonNull PortalContentVo contentVo) {
                            initAdapter(contentVo);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // On a failed request, the content already stored on the component is
                            // used, so the card still shows its last known data.
                            initAdapter(mComponent.getContentVo());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Returns so that the manual-mode setup below does not replace the server-mode
            // adapters.
            return;
        }
        /*
         * 数据源 1:服务端拉数
         * 0:手动模式
         * */
        long categoryId = PortalCache.getInstance().getSortNewsId(mComponent.getElementId());
        // Restores the category last chosen for this element. index stays 0 (the first category)
        // when nothing was saved (id 0 or less) or the saved id is no longer listed. For example,
        // a saved id of 42 with categories [7, 42, 9] gives index 1.
        int index = 0;
        if (categoryId > 0) {
            for (int i = 0; i < mComponent.getConfigVo().getNewsDs().size(); i++) {
                if (mComponent.getConfigVo().getNewsDs().get(i).getCategoryId() == categoryId) {
                    index = i;
                    break;
                }
            }
        }
        // get(index) needs a non-empty list. For data source 0, the early return at the top
        // ensures one.
        currentCategory = mComponent.getConfigVo().getNewsDs().get(index);
        if (currentCategory != null) {
            // showNews paints the stored news for the category at once, and getNews then asks the
            // server for a fresh page.
            showNews(currentCategory.getCategoryId());
            getNews(currentCategory.getCategoryId());
        }
        final NewsSortAdapter sortAdapter = new NewsSortAdapter(mContext, R.layout.layout_portal_sort_news_item, mComponent.getConfigVo().getNewsDs());
        sortAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // A tap moves the highlight and redraws the list for the tapped category. showNews
                // also saves it as this element's remembered choice.
                sortAdapter.setSelectIndex(position);
                currentCategory = (ConfigVo.NewsDsBean) item;
                if (currentCategory != null) {
                    showNews(currentCategory.getCategoryId());
                    getNews(currentCategory.getCategoryId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        // The initial highlight matches the restored index, so the chip and the list agree.
        sortAdapter.setSelectIndex(index);
        rvType.setAdapter(sortAdapter);
        // Reveals the card once both adapters are set.
        setHide(false, rvNews);
    }

    /**
     * Builds the category row for server mode from the response's category map (id to name), then
     * shows the restored or first category. It hides the card when the response, its categories or
     * its items are missing or empty.
     */
    private void initAdapter(PortalContentVo contentVo){
        if(contentVo == null || CollectionsUtil.isEmpty(contentVo.getCategories()) || CollectionsUtil.isEmpty(contentVo.getItems())){
            setHide(true, rvNews);
            return;
        }
        List<ConfigVo.NewsDsBean> categories = new ArrayList<>();
        // The row takes the map's key order. The keys array below comes from the same keySet, so a
        // row position and an array index point to the same category.
        for(Long l : contentVo.getCategories().keySet()){
            ConfigVo.NewsDsBean bean = new ConfigVo.NewsDsBean();
            bean.setCategoryId(l);
            bean.setCategoryName(contentVo.getCategories().get(l));
            categories.add(bean);
        }

        final NewsSortAdapter sortAdapter = new NewsSortAdapter(mContext, R.layout.layout_portal_sort_news_item, categories);
        sortAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {

                sortAdapter.setSelectIndex(position);
                // Saves the tapped id, so the list filter and the remembered choice use the same
                // category.
                dsCategoryId = ((ConfigVo.NewsDsBean) item).getCategoryId();
                showDsNews(dsCategoryId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        sortAdapter.setSelectIndex(0);
        rvType.setAdapter(sortAdapter);

        long categoryId = PortalCache.getInstance().getSortNewsId(mComponent.getElementId());
        int index = 0;
        // The same restore as in manual mode, but over the map keys. For example, a saved id of 9
        // with keys [7, 9] gives index 1. An id that is not found keeps index 0.
        Long[] keys = contentVo.getCategories().keySet().toArray(new Long[]{});
        if (categoryId > 0) {
            for (int i = 0; i < keys.length; i++) {
                // keys[i] is a Long compared with a long, so it is unboxed and compared by value,
                // not by reference.
                if (keys[i] == categoryId) {
                    index = i;
                    break;
                }
            }
        }
        dsCategoryId = keys[index];
        showDsNews(dsCategoryId);
    }

    @SuppressLint("CheckResult")
    private void getNews(long categoryId) {
        PortalServiceApiWrapper.getInstance().getSortNews(1, mComponent.getConfigVo().getShowItemNum(), categoryId)
                .compose(TransformUtils.scheduleIo())
                .subscribe(new DisposableObserver<List<ItemDTOVo>>() {
                    @Override
                    public void onNext(@NonNull List<ItemDTOVo> vos) {
                        if (currentCategory != null) {
                            showNews(currentCategory.getCategoryId());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves the category as this element's choice, then reloads the list from shared preferences
     * under "portal_sort_news" + id + "-1-" + showItemNum. For example, category 12 with
     * showItemNum 5 reads "portal_sort_news12-1-5". An empty or missing entry shows the empty
     * view.
     */
    private void showNews(long categoryId) {
        PortalCache.getInstance().saveSortNewsId(mComponent.getElementId(), categoryId);
        mContentList.clear();
        Type type = new TypeToken<List<ItemDTOVo>>() {}.getType();
        List<ItemDTOVo> list = SharePrefsManager.getInstance().getBean("portal_sort_news" + categoryId + "-1-" + mComponent.getConfigVo().getShowItemNum(), type);
        if (CollectionsUtil.isNotEmpty(list)) {
            emptyView.setVisibility(View.GONE);
            mContentList.addAll(list);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // The layout request is posted so it runs after the adapter refresh, letting the list
        // re-measure its height for the new item count.
        rvNews.post(()-> rvNews.requestLayout());
    }

    /**
     * Server-mode redraw: keeps, in order, only the items whose category matches, up to pageSize.
     * For example, pageSize 3 with five matching items keeps the first three, and items in other
     * categories are skipped.
     */
    private void showDsNews(long categoryId) {
        PortalCache.getInstance().saveSortNewsId(mComponent.getElementId(), categoryId);
        PortalContentVo portalContentVo = PortalCache.getInstance().getContent(mComponent.toAppRequest());
        mContentList.clear();
        if (CollectionsUtil.isNotEmpty(portalContentVo.getItems())) {
            for( ItemDTOVo item : portalContentVo.getItems()){
                if(item.getCategory() == categoryId && mContentList.size() < mComponent.getPageSize()){
                    mContentList.add(item);
                }
            }
        }
        if(CollectionsUtil.isNotEmpty(mContentList)){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        rvNews.post(()-> rvNews.requestLayout());
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        // The full list opens only when clickChildMore allows it and the card is in manual mode.
        // In server mode the "more" view does nothing here.
        if(clickChildMore(mContext) && mComponent.getDataSource() == 0){
            PortalSortNewsActivity.startActivity(mContext, mComponent, currentCategory);
        }
    }
}
