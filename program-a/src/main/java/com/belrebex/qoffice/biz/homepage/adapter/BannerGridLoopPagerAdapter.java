/*
 * Lays out each page of a looping banner as a grid of up to three rows by three columns of images,
 * and each image opens its item's action when tapped. The caller sets the cell size through the
 * constructor and the column count through setColumnRow, then passes one inner list per page to
 * setData. getView fills the grid for a page. getRealCount gives the page count and also shows or
 * hides the pager and its hint dots to match the data.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class BannerGridLoopPagerAdapter extends LoopPagerAdapter {
    private Context mContext;
    private RollPagerView viewPager;
    /**
     * The outer list holds the pages and each inner list holds the items shown on one page, in
     * row-major order.
     */
    private ArrayList<ArrayList<Customize>> customizes = null;
    private LayoutInflater inflater;
    private int row;
    private int column;
    private int width;
    private double ratio = 0.75;

    /**
     * The width is in pixels and applies to every cell. A ratio greater than zero sets the cell
     * height as width times ratio.
     */
    public BannerGridLoopPagerAdapter(RollPagerView viewPager, Context context, int width, double ratio) {
        super(viewPager);
        this.viewPager = viewPager;
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.width = width;
        this.ratio = ratio;
    }

    /**
     * Only column affects the layout in getView. The grid has three columns, so values above 3
     * show all three.
     */
    public void setColumnRow(int column, int row) {
        this.row = row;
        this.column = column;
    }

    public void setData(ArrayList<ArrayList<Customize>> customizes) {
        this.customizes = customizes;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final ArrayList<Customize> customizes = this.customizes.get(position);
        View view = inflater.inflate(R.layout.layout_portal_banner_grid_item, null);

        // The view ids are fixed as a three-by-three grid, so a page never shows more than nine
        // items.
        int[][] ids = {{R.id.sdv_pic1, R.id.sdv_pic2, R.id.sdv_pic3},
                {R.id.sdv_pic4, R.id.sdv_pic5, R.id.sdv_pic6},
                {R.id.sdv_pic7, R.id.sdv_pic8, R.id.sdv_pic9}};

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                SimpleDraweeView pic = view.findViewById(ids[i][j]);
                // Cells in columns at or past the configured count are hidden without being sized.
                // For example, with column 2, the third cell of every row is hidden.
                if (j >= column) {
                    pic.setVisibility(View.GONE);
                    continue;
                }
                pic.getLayoutParams().width = this.width;
                // For example, width 200 with ratio 0.75 gives a height of 150 px. A ratio of zero
                // or less falls back to a fixed height of 75 dp.
                if (this.ratio > 0) {
                    pic.getLayoutParams().height = (int) (this.width * this.ratio);
                } else {
                    pic.getLayoutParams().height = CommonUtils.dp2px(75);
                }
                pic.requestLayout();

                // The item index is row times column plus column position. With column 2, row 1
                // and column position 0 map to item 2. Cells past the end of the page's list are
                // hidden, so a short last page leaves its trailing cells empty.
                if (customizes.size() > i * column + j) {
                    pic.setVisibility(View.VISIBLE);
                    final Customize item = customizes.get(i * column + j);
                    CommonUtils.setImgUrl(pic, item.getImgUrl());
                    pic.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            CommonRedirectActivity.startActivity(mContext, item.getAction());
                        }
                    });
                } else {
                    pic.setVisibility(View.GONE);
                }

            }
        }

        return view;
    }

    /**
     * This is called for its side effects as well as its count. An empty or null list hides the
     * whole pager. A single page hides the hint indicator, since there is nothing to page through.
     */
    @Override
    public int getRealCount() {
        // 设置顶部焦点提示
        if (CollectionsUtil.isEmpty(customizes)) {
            viewPager.setVisibility(View.GONE);
            return 0;
        } else {
            viewPager.setVisibility(View.VISIBLE);

            if (customizes.size() == 1) {
                viewPager.setHintViewVisibility(View.GONE);
            } else {
                viewPager.setHintViewVisibility(View.VISIBLE);
            }
            return customizes.size();
        }
    }

}
