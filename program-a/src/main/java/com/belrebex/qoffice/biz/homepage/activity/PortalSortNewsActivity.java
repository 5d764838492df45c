/*
 * Lists the news of one category of a sorted news card, with a horizontal strip of the card's
 * categories on top. The starting category arrives as JSON alongside the card. Picking another
 * category in the strip swaps mCategory and reloads from page 1, and load fetches sorted news by
 * category id instead of the card's data source.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.qoffice.biz.homepage.adapter.NewsSortAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalNewsCustomAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalNewsTextAdapter;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.util.List;

/**
 * 门户分类新闻卡片的全部新闻：上方切换分类，下方分页列出所选分类的新闻
 */
public class PortalSortNewsActivity extends PortalListActivity {
    /**
     * Category whose news is listed; load reads it for every page.
     */
    private ConfigVo.NewsDsBean mCategory;

    public static void startActivity(Context context, AppPortalElementVo component, ConfigVo.NewsDsBean category) {
        Intent intent = new Intent(context, PortalSortNewsActivity.class);
        intent.putExtra("component", CommonUtils.toJson(component));
        intent.putExtra("category", CommonUtils.toJson(category));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must be read before super.onCreate, which already loads page 1 through load and so
        // needs the category.
        mCategory = Jsons.fromJson(getIntent().getStringExtra("category"), ConfigVo.NewsDsBean.class);
        super.onCreate(savedInstanceState);
        // Without a card or its categories, the strip is not set up, but the list still shows the
        // page the base class loaded.
        if (mComponent == null || mComponent.getConfigVo() == null || CollectionsUtil.isEmpty(mComponent.getConfigVo().getNewsDs())) {
            return;
        }
        List<ConfigVo.NewsDsBean> categories = mComponent.getConfigVo().getNewsDs();
        RecyclerView rvType = findViewById(R.id.rv_type);
        rvType.setVisibility(View.VISIBLE);
        rvType.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        NewsSortAdapter sortAdapter = new NewsSortAdapter(this, R.layout.layout_portal_sort_news_item, categories);
        // Marks the strip entry whose category id matches the one passed in. With no match, no
        // index is set here, and with several matches the last one wins.
        for (int i = 0; i < categories.size(); i++) {
            if (mCategory != null && categories.get(i).getCategoryId() == mCategory.getCategoryId()) {
                sortAdapter.setSelectIndex(i);
            }
        }
        sortAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Reloading page 1 clears the previous category's items once the new page arrives.
                sortAdapter.setSelectIndex(position);
                mCategory = (ConfigVo.NewsDsBean) item;
                loadPage(1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        rvType.setAdapter(sortAdapter);
    }

    @Override
    protected CommonAdapter<ItemDTOVo> createAdapter(List<ItemDTOVo> items) {
        // Cards that show images get image-and-text rows using the card's digest and image
        // position settings; all other cards get title-and-date rows.
        if (mComponent != null && mComponent.isShowImage()) {
            PortalNewsCustomAdapter adapter = new PortalNewsCustomAdapter(this, items);
            adapter.setShowDigest(mComponent.isShowDigest());
            adapter.setImgPos(mComponent.getImgPos());
            return adapter;
        }
        return new PortalNewsTextAdapter(this, R.layout.layout_portal_news_text_item, items);
    }

    @Override
    protected Observable<List<ItemDTOVo>> load(int page) {
        // A missing category is sent as id 0.
        return PortalServiceApiWrapper.getInstance().getSortNews(page, PAGE_SIZE, mCategory != null ? mCategory.getCategoryId() : 0);
    }
}
