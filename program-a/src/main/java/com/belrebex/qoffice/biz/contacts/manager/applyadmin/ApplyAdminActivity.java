package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.RollPagerBtnView;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import java.util.List;

import io.reactivex.Completable;

/**
 * Applies to be an admin of an organisation or of one of its departments ("deptId"), with a
 * reason, or recommends a colleague picked from the organisation.
 */
public class ApplyAdminActivity extends SwipeBackActivity {
    private static final int REQUEST_RECOMMEND = 1;

    TextView title;
    TextView mBtnHelp;
    CustomizedButton mBtnApply;
    TextView tvRule;
    CustomizedButton mBtRecommend;
    RollPagerBtnView rollPagerView;

    private long mOrgId;
    private long mDeptId;
    private EditText mReason;

    public static void startActivity(Context context, long orgId) {
        startActivity(context, 0, orgId, 0);
    }

    public static void startActivity(Context context, long orgId, long deptId) {
        startActivity(context, 0, orgId, deptId);
    }

    public static void startActivity(Context context, long groupId, long orgId, long deptId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra("groupid", groupId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_apply_admin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrgId = getIntent().getLongExtra("orgId", 0);
        mDeptId = getIntent().getLongExtra("deptId", 0);
        mReason = findViewById(R.id.apply_reason);
        title.setText(mDeptId > 0 ? R.string.apply_admin_dept_title : R.string.apply_admin_title);
        mBtnApply.setOnClickListener(v -> apply());
        mBtRecommend.setOnClickListener(v -> SelectPersonActivity.startOrgActivityForResult(this, 1, 1, 0, mOrgId, "", 1, null, REQUEST_RECOMMEND));
    }

    private void apply() {
        send(ServiceManager.getInstance().getContactManager().applyDeptAdmin(mOrgId, mDeptId, mReason.getText().toString().trim()));
    }

    private void send(Completable request) {
        showProgressDialog();
        mCompositeSubscription.add(request.compose(TransformUtils.completablesSchedule()).subscribe(() -> {
            hideProgressDialog();
            ToastUtil.show(this, getString(R.string.apply_admin_sent));
            finish();
        }, e -> {
            hideProgressDialog();
            ToastUtil.show(this, e instanceof AceException && ((AceException) e).getCode() == 409
                    ? getString(R.string.apply_admin_again) : e.getMessage());
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<UserVo> users = resultCode == RESULT_OK && data != null ? IntentWrapper.getExtra(data, "userList") : null;
        if (requestCode == REQUEST_RECOMMEND && users != null && !users.isEmpty()) {
            String contacts = users.get(0).getUid();
            String reason = mReason.getText().toString().trim();
            send(mDeptId > 0 ? ServiceManager.getInstance().getContactManager().recommendDeptAdmin(contacts, mOrgId, mDeptId, reason)
                    : ServiceManager.getInstance().getContactManager().recommendAdmin(reason, mOrgId, contacts));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_help) {
            CommonWebViewActivity.startActivity(this, Constants.URL_ADMIN_HELP_CENTER);
        } else {
            super.onClick(view);
        }
    }
}
