/*
 * Lists the member's wage slips for the current org. On create it asks once whether a wage
 * password exists and, if not, shows a prompt dialog. On each resume it reloads and redraws the
 * list, and tapping a row sends the slip through the password screen before its detail.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.DialogContentVo;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.salarynote.SalaryBrief;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.passward.SettingActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.widget.DialogActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 工资条列表: the member's wage slips; a slip opens after the wage password, which is set first.
 */
public class WageListActivity extends AppBaseActivity {

    private LinearLayout mList;
    private TextView mEmpty;

    public static void start(Context context) {
        Intent intent = new Intent(context, WageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_list);
        mList = findViewById(R.id.wage_list);
        mEmpty = findViewById(R.id.wage_empty);
        findViewById(com.belrebex.push.R.id.back).setOnClickListener(v -> finish());
        // The title button leads to the wage settings.
        findViewById(R.id.title_btn).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        mCompositeSubscription.add(ServiceManager.getInstance().getWageManager().checkFirstLogin()
                .compose(TransformUtils.schedule())
                .subscribe(first -> {
                    // True means no password is set yet, so the prompt appears; a set password
                    // leaves the screen as it is.
                    if (first) {
                        DialogActivity.startActivityForWage(this, new DialogContentVo("", getString(R.string.wage_pwd_too_old),
                                getString(com.belrebex.base.R.string.confirm), getString(com.belrebex.base.R.string.cancel)));
                    }
                }, this::onError));
    }

    /** The list is loaded each time the user comes back to it (a slip deleted on its detail leaves it). */
    @Override
    protected void onResume() {
        super.onResume();
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // orgId is read once here and carried into show, so each row opens its slip in the org it
        // was listed for.
        mCompositeSubscription.add(ServiceManager.getInstance().getWageManager().getSalaryList(orgId)
                .compose(TransformUtils.schedule())
                .subscribe(list -> show(orgId, list), this::onError));
    }

    private void onError(Throwable throwable) {
        // Errors end as a toast of the handled message.
        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> toast(msg));
    }

    private void show(long orgId, List<SalaryBrief> list) {
        // Rows are rebuilt from scratch, so repeated resumes don't stack duplicates.
        mList.removeAllViews();
        // The empty view shows only for an empty list; the list layout stays, just without rows.
        mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        for (SalaryBrief salary : list) {
            // Inflated against mList for its layout parameters but not attached, since addView
            // below attaches it.
            View row = getLayoutInflater().inflate(R.layout.item_wage, mList, false);
            ((TextView) row.findViewById(R.id.wage_title)).setText(salary.getTitle());
            ((TextView) row.findViewById(R.id.wage_time)).setText(getString(R.string.wage_send_time, TimeUtils.formatToMinute(salary.getCreateMs())));
            // Opens the password screen with the slip's org and id, not the detail itself.
            row.setOnClickListener(v -> InputPasswardActivity.startToDetail(this, orgId, salary.getId()));
            mList.addView(row);
        }
    }
}
