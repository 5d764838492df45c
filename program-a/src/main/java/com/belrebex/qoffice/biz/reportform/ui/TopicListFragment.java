/*
 * Lists the reports of one ReportTypeVo as tappable text rows inside a vertical scroll view. Each
 * tap opens ReportDetailActivity with that report's title and id. The type travels through the
 * fragment arguments as a Serializable under "type", so instances are meant to come from
 * newInstance.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;

/**
 * 一个报表类型下的报表；点击打开报表详情
 */
public class TopicListFragment extends Fragment {

    public static TopicListFragment newInstance(ReportTypeVo type) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        // The type has to be Serializable to go into the Bundle, which is why ReportTypeVo and its
        // Report implement it.
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on the arguments that newInstance sets. A fragment created any other way has no
        // arguments to read here.
        ReportTypeVo type = (ReportTypeVo) getArguments().getSerializable("type");
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        for (ReportTypeVo.Report report : type.getReports()) {
            list.addView(item(getContext(), report));
        }
        return scroll;
    }

    /**
     * 报表的一行，点击打开详情
     */
    public static TextView item(Context context, ReportTypeVo.Report report) {
        TextView item = new TextView(context);
        // 14 dp converted to pixels, used as the padding on all four sides.
        int padding = CommonUtils.dp2px(14);
        item.setPadding(padding, padding, padding, padding);
        item.setText(report.title);
        // The listener uses the context passed in, so a caller of this static helper decides which
        // context starts ReportDetailActivity.
        item.setOnClickListener(v -> ReportDetailActivity.startActivity(context, report.title, report.id));
        return item;
    }
}
