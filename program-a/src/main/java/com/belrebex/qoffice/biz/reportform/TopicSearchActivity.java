/*
 * Loads every report of every department and type once, through getReportDept(2), into one flat
 * list, then filters it by title each time the search text changes. Matches are rebuilt as views
 * inside a LinearLayout with TopicListFragment.item instead of through an adapter. Text typed
 * before the load finishes shows nothing until the load calls show itself.
 */
package com.belrebex.qoffice.biz.reportform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.reportform.data.ReportManagerImp;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;
import com.belrebex.qoffice.biz.reportform.ui.TopicListFragment;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索报表：按标题查找各部门、各类型的报表
 */
public class TopicSearchActivity extends AppBaseActivity {

    /**
     * All reports across departments and types, filled once by the load in onCreate.
     */
    private final List<ReportTypeVo.Report> mReports = new ArrayList<>();
    private LinearLayout mList;
    private EditText mSearchEt;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TopicSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        mList = findViewById(R.id.search_list);
        mSearchEt = findViewById(R.id.search_et);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the results on every edit of the search text.
                show();
            }
        });
        mCompositeSubscription.add(ReportManagerImp.getInstance().getReportDept(2)
                .compose(TransformUtils.schedule())
                .subscribe(depts -> {
                    // Flattens departments, then types, then reports, so a search sees every
                    // report.
                    for (ReportDeptVo dept : depts) {
                        for (ReportTypeVo type : dept.getTypeList()) {
                            mReports.addAll(type.getReports());
                        }
                    }
                    // Applies any text typed while the data was loading.
                    show();
                }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg))));
    }

    private void show() {
        // Old results are cleared first, so emptying the field also empties the list.
        mList.removeAllViews();
        String key = mSearchEt.getText().toString().trim();
        // An empty or blank query shows no results rather than every report.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (ReportTypeVo.Report report : mReports) {
            // A case-sensitive substring match: "sales" finds "Q1 sales" but not "Sales".
            if (report.title.contains(key)) {
                mList.addView(TopicListFragment.item(this, report));
            }
        }
    }
}
