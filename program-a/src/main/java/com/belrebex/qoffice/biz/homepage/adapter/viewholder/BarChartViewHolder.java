/*
 * Shows component data as a grouped bar chart. The constructor sets touch, zoom, grid, description
 * and legend options once per holder. In setPortalComponent, the first item's cols are the
 * category titles, and each later item becomes one bar series whose cols getFloatValue turns into
 * bar heights. Fewer than two items hides the card. A tap on tv_more opens the config URL through
 * CommonRedirectActivity when clickChildMore returns true.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class BarChartViewHolder extends BasePortalViewHolder {

    @BindView(R.id.bar_chart)
    BarChart chart;

    private Context mContext;

    public BarChartViewHolder(Context context, View view) {
        super(view);

        this.mContext = context;
        ButterKnife.bind(this, view);

        // Pinch and double-tap zoom are off, while axis scaling, touch and tap highlighting stay
        // on.
        chart.setPinchZoom(false);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setTouchEnabled(true);

        chart.setDrawBarShadow(false);

        // 是否绘制背景色.是下的陪衬背景色.而不是让整个chart背景色变化
        chart.setDrawGridBackground(false);

        YAxis leftAxis = chart.getAxisLeft();
        // 绘制纵向方格线
        leftAxis.setDrawGridLines(false);

        // 描述文字是否显示
        Description description = chart.getDescription();
        description.setEnabled(false);
        //底部的自定义标签图标
        Legend mLegend = chart.getLegend();
        // The legend sits below the plot, left-aligned in one row, outside the drawing area.
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //左对齐显示
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setDrawInside(false);
        mLegend.setYEntrySpace(20f);
        mLegend.setTextSize(10);
    }

    @Override
    public void setPortalComponent(boolean isFeel) {
        if( !TextUtils.isEmpty("com.galsania.yiyang") ){
            hide();
            return;
        }

        if (mComponent.getContentVo() != null) {
            List<ItemDTOVo> items = mComponent.getContentVo().getItems();
            // The first item is only a header row, so at least two items are needed for one
            // series.
            if (CollectionsUtil.isNotEmpty(items) && items.size() >= 2) {
                final List<String> titles = items.get(0).getCols();

                // Series i takes colors[i % 10]. Since i starts at 1, the first series uses
                // c_chart_2; series 10 wraps to c_chart_1, and series 11 repeats c_chart_2.
                int[] colors = new int[]{com.belrebex.base.R.color.c_chart_1, com.belrebex.base.R.color.c_chart_2,
                        com.belrebex.base.R.color.c_chart_3, com.belrebex.base.R.color.c_chart_4,
                        com.belrebex.base.R.color.c_chart_5, com.belrebex.base.R.color.c_chart_6,
                        com.belrebex.base.R.color.c_chart_7, com.belrebex.base.R.color.c_chart_8,
                        com.belrebex.base.R.color.c_chart_9, com.belrebex.base.R.color.c_chart_10};

                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

                for (int i = 1; i < items.size(); i++) {
                    ItemDTOVo item = items.get(i);
                    ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
                    if (CollectionsUtil.isNotEmpty(item.getCols())) {
                        for (int j = 0; j < item.getCols().size(); j++) {
                            // Each x position is the column index, which matches the header title
                            // at the same index.
                            entries.add(new BarEntry(j, getFloatValue(item.getCols().get(j))));
                        }
                    }
                    // create a dataset and give it a name
                    BarDataSet set1 = new BarDataSet(entries, item.getName());
                    set1.setDrawIcons(false);
                    set1.setColor(mContext.getResources().getColor(colors[i % colors.length]));
                    set1.setDrawValues(false);
                    dataSets.add(set1);
                }


                // With groupSpace 0.1 below, n series take n × (barWidth + barSpace) + 0.1 = 0.9 +
                // 0.1 = 1 x unit per group. With 3 series, barWidth is 0.225 and barSpace is
                // 0.075.
                float barSpace = 0.9f / dataSets.size() * 0.25f;
                float barWidth = 0.9f / dataSets.size() * 0.75f;

                // create a data object with the datasets
                BarData data = new BarData(dataSets);
                data.setValueTextSize(10);
                data.setBarWidth(barWidth);
                // set data
                chart.setData(data);

                // 图表X轴

                XAxis xAxis = chart.getXAxis();

                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                xAxis.setDrawGridLines(false);
                // 设置x轴间距
                xAxis.setGranularity(1);

                // 让一个轴上的标签计数。
                final int count = titles.size();
                // Labels are centred so that each title sits under the middle of its one-unit
                // group.
                xAxis.setLabelCount(count);
                xAxis.setCenterAxisLabels(true);
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {

                        // A negative value gives an empty label; the modulo keeps larger values
                        // inside the list, so with 4 titles, value 4 shows the first title.
                        int index = (int) value;
                        if (index < 0) return "";
                        return titles.get(index % titles.size());
                    }
                });
                // The axis spans 0 to the title count, so group k, starting at 0, covers k to k +
                // 1.
                xAxis.setAxisMinimum(0);
                xAxis.setAxisMaximum(titles.size());
                // groupBars must come after setData and setBarWidth, because it repositions bars
                // already on the chart.
                chart.groupBars(0, 0.1f, barSpace);
                chart.animateY(500);
            } else {
                hide();
            }
        } else {
            hide();
        }
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked(View view) {
        // The config URL opens only when clickChildMore returns true and a config exists.
        if (clickChildMore(mContext)) {
            if (mComponent.getConfigVo() == null) {
                return;
            }
            CommonRedirectActivity.startActivity(mContext, mComponent.getConfigVo().getUrl());
        }

    }

}
