/*
 * Shows one visit. onCreate takes the organization and visit ids from the intent and loads the
 * visit through VisitorManager. On success it fills the status, the code and one label/value row
 * per non-empty field; a failed load only shows a toast.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.visitsrvstruct.VisitDetail;
import com.belrebex.qoffice.biz.visitor.VisitStatusUtils;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.uban.R;

/**
 * 访客详情: the visitor, host, time, address, purpose, status and the visitor's code.
 */
public class VisitorDetailActivity extends AppBaseActivity {

    /**
     * Opens the detail of a visit in the given organization.
     */
    public static void start(Context context, long orgId, long visitDetailId, String code) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("visitDetailId", visitDetailId);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * This overload puts no orgId extra, so onCreate reads 0 and the visit is looked up in the
     * user's current organization.
     */
    public static void start(Context context, long visitDetailId, String code, int position) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("visitDetailId", visitDetailId);
        intent.putExtra("code", code);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_detail);
        findViewById(com.belrebex.push.R.id.back).setOnClickListener(v -> finish());
        // A missing extra reads as 0; for orgId that makes getVisitDetail use the current
        // organization.
        long orgId = getIntent().getLongExtra("orgId", 0);
        long did = getIntent().getLongExtra("visitDetailId", 0);
        // On failure ErrorCodeUtil turns the error into a message shown as a toast, and the screen
        // is not closed.
        mCompositeSubscription.add(new VisitorManager().getVisitDetail(orgId, did)
                .compose(TransformUtils.schedule())
                .subscribe(this::show, throwable -> ErrorCodeUtil.handleVisitor(throwable,
                        (code, msg) -> ToastUtil.show(this, msg))));
    }

    /**
     * Status text and colour both come from the visit type. The rows are cleared first, so calling
     * this again replaces them instead of appending.
     */
    private void show(VisitDetail visit) {
        TextView status = findViewById(R.id.tv_status);
        status.setText(VisitStatusUtils.getStringByStatus(this, visit.getVisitType()));
        status.setTextColor(VisitStatusUtils.getColorByStatus(this, visit.getVisitType()));
        ((TextView) findViewById(R.id.tv_code)).setText(visit.getVerificationCode());
        LinearLayout rows = findViewById(R.id.visit_rows);
        rows.removeAllViews();
        row(rows, R.string.people_a29b_name_hint, visit.getName());
        row(rows, R.string.people_a29b_phone_hint, visit.getPhone());
        row(rows, R.string.visitor_company, visit.getCompany());
        row(rows, R.string.visitor_car, visit.getCarNum());
        row(rows, R.string.visitor_identity, visit.getIdentity());
        row(rows, R.string.visitor_host, visit.getHostName());
        // Both ends are formatted to the minute and joined with " - ", so this value is never
        // empty and the time row always shows.
        row(rows, R.string.visitor_time, TimeUtils.formatToMinute(visit.getStartTime()) + " - " + TimeUtils.formatToMinute(visit.getEndTime()));
        row(rows, R.string.visitor_address, visit.getAddress());
        row(rows, R.string.visitor_purpose, visit.getPurpose());
    }

    /**
     * Skips null or empty values, so a visit without a company or car simply has fewer rows.
     */
    private void row(LinearLayout rows, int label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Inflated against rows without attaching, so it gets LinearLayout params; addView
        // attaches it.
        View row = getLayoutInflater().inflate(R.layout.item_wb_detail_row, rows, false);
        ((TextView) row.findViewById(R.id.wb_label_tv)).setText(label);
        ((TextView) row.findViewById(R.id.wb_value_tv)).setText(value);
        rows.addView(row);
    }
}
