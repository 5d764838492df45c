/*
 * Renders a picture grid card. bindCard reads a JSON array stored in ConfigStore under the card's
 * id, decodes it into CardGridBean items and hands them to a new CardGridAdapter. The adapter sits
 * in a vertical staggered grid of one or two columns. When the card has a title, a header with
 * that title and an optional "more" link is shown above the grid. Tapping a cell or the "more"
 * link opens the matching address through ContextHelper. initView runs from every constructor, so
 * the views exist before bindCard is called.
 */
package com.quaralia.workarea.ybs.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galsania.yiyang.R;
import com.quaralia.workarea.ybs.adapter.CardGridAdapter;
import com.quaralia.workarea.ybs.bean.CardBean;
import com.quaralia.workarea.ybs.bean.CardGridBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.util.ContextHelper;
import app.common.ConfigStore;
import app.wechat.MiniProgramLauncher;

import java.util.List;

/**
 * 图片宫格卡片视图
 */
public class GridPhotoCardView extends LinearLayout {

    public RecyclerView recyclerView;
    public TextView moreText;
    public TextView titleText;
    public RelativeLayout topBar;

    public GridPhotoCardView(Context context) {
        super(context);
        initView(context);
    }

    public GridPhotoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GridPhotoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The inflated layout must contain rv_grid, tv_title, tv_more and topbar, because bindCard
     * uses all four without null checks.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ly_grid_card, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_grid);
        titleText = findViewById(R.id.tv_title);
        moreText = findViewById(R.id.tv_more);
        topBar=findViewById(R.id.topbar);
    }

    /**
     * Nothing is shown when the stored string for the card id is empty; the header appears only if
     * a title exists.
     */
    public void bindCard(CardBean cardBean) {
        String infoStr = ConfigStore.INSTANCE.getString(cardBean.getCardID());
        if (!TextUtils.isEmpty(infoStr)) {
            if (!TextUtils.isEmpty(cardBean.getTitle())) {
                // topBar and moreText are only ever made visible here, never hidden again. Their
                // starting visibility comes from the layout, and a later bind without a title
                // leaves an earlier header showing.
                topBar.setVisibility(View.VISIBLE);
                titleText.setText(cardBean.getTitle());
                if (!TextUtils.isEmpty(cardBean.getAllUrl())) {
                    moreText.setVisibility(View.VISIBLE);
                    moreText.setOnClickListener(view -> {
                        // getAllUrl is read at tap time from the cardBean captured when the card
                        // was bound.
                        ContextHelper.getInstance().openUrl(getContext(), cardBean.getAllUrl());
                    });
                }
            }
            // The stored string must be a JSON array, otherwise this throws.
            JsonArray jsonArray = JsonParser.parseString(infoStr).getAsJsonArray();
            // Gson converts the parsed array into the target list type. Items that lack a field
            // keep that field's default value.
            List<CardGridBean> banners2 = MiniProgramLauncher.INSTANCE.getGson().fromJson(jsonArray, new TypeToken<List<CardGridBean>>() {
            }.getType());
            if (banners2 != null) {
                // One item fills the full width, any other count uses two columns.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(banners2.size() == 1 ? 1 : 2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // Each bind creates a fresh adapter and layout manager and replaces the earlier
                // ones, so binding twice does not add items on top of the old ones.
                CardGridAdapter adapter = new CardGridAdapter(getContext(), banners2);
                adapter.setOnItemClickListener((adapter1, itemView, position) -> {
                    // The position indexes banners2, the same list the adapter shows.
                    ContextHelper.getInstance().openUrl(getContext(), banners2.get(position).getPageurl());
                });
                recyclerView.setAdapter(adapter);
            }
        }
    }

}
