/*
 * Base for the portal's "more" list screens. onCreate reads the card from the JSON extra
 * "component", builds the list, asks the subclass for its adapter and loads page 1, and reaching
 * the end of the list loads the next page through loadPage. Subclasses pick the row adapter and
 * may override load to fetch from another source, while loadPage owns paging, list contents and
 * the empty view.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户卡片“更多”打开的全部内容：按卡片的数据源分页取内容（滑到底取下一页），点击打开内容
 */
abstract class PortalListActivity extends AppBaseActivity {
    static final int PAGE_SIZE = 20;

    protected AppPortalElementVo mComponent;
    /**
     * The adapter holds this same list, so loadPage changes it in place and then notifies the
     * adapter.
     */
    protected final List<ItemDTOVo> mItems = new ArrayList<>();
    protected CommonAdapter<ItemDTOVo> mAdapter;
    protected AutoLoadRecyclerView mRvList;
    private View mEmptyView;
    /**
     * Last page that loaded successfully; it stays 0 until the first page arrives.
     */
    private int mPage;

    @Override
    public int provideLayout() {
        return R.layout.activity_portal_a23b_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mComponent = Jsons.fromJson(getIntent().getStringExtra("component"), AppPortalElementVo.class);
        ((TextView) findViewById(R.id.title_tv)).setText(mComponent != null ? mComponent.getElementName() : "");
        mEmptyView = findViewById(R.id.portal_empty_view);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvList.addItemDecoration(new PortalDivider(this));
        // The adapter is built after mComponent is set, so a subclass can read the card's display
        // options while building it.
        mAdapter = createAdapter(mItems);
        mRvList.setAdapter(mAdapter);
        // Load more always asks for the page after the last successful one, so a page that failed
        // is requested again on the next try.
        mRvList.setLoadMoreListener(() -> loadPage(mPage + 1));
        if (mComponent != null) {
            loadPage(1);
        }
    }

    protected abstract CommonAdapter<ItemDTOVo> createAdapter(List<ItemDTOVo> items);

    /** 一页内容，默认取卡片数据源的内容 */
    protected Observable<List<ItemDTOVo>> load(int page) {
        // The request is built from the card's own data source with paging added. A response with
        // no item list becomes an empty page, which ends paging. This needs mComponent, which
        // onCreate checks before the first load.
        AppRequest request = mComponent.toAppRequest();
        request.setCurrentPage(page);
        request.setPageSize(PAGE_SIZE);
        return PortalServiceApiWrapper.getInstance().getPortalContent(request)
                .map(content -> content.getItems() != null ? content.getItems() : new ArrayList<>());
    }

    protected void loadPage(int page) {
        mRvList.setLoading(true);
        mCompositeSubscription.add(load(page)
                .compose(TransformUtils.schedule())
                .subscribe(items -> {
                    // Page state changes only on success. Page 1 replaces the list, while later
                    // pages are appended. A full page means more may follow: with a page size of
                    // 20, 20 items keep load more on and 7 items end it.
                    mPage = page;
                    if (page == 1) {
                        mItems.clear();
                    }
                    mItems.addAll(items);
                    mRvList.setHasMore(items.size() >= PAGE_SIZE);
                    mRvList.setLoading(false);
                    mAdapter.setLoadMoreFinish(items.size() < PAGE_SIZE);
                    mAdapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    mRvList.setLoading(false);
                    ErrorCodeUtil.handleCommon(throwable, (code, msg) -> showError(msg));
                }));
    }
}
