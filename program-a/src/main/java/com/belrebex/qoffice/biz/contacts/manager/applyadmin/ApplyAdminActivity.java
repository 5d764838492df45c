/*
 * Lets the user apply to be an admin, or recommend someone else as admin, of the organisation
 * passed in, or of a department when a positive deptId comes with it. The static starters put the
 * ids into the intent. onCreate reads them back, picks the title and rule texts by whether deptId
 * is positive, and wires both buttons to ask. ask collects text in a dialog and hands it to a
 * Request lambda that builds the server call, with a progress dialog shown until the call
 * completes or fails. The help entry opens a web page for the organisation.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.RollPagerBtnView;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import io.reactivex.Completable;

/**
 * Applies to be an admin of an organisation or of one of its departments (deptId), or recommends
 * someone to be one: each asks for a few words in a dialog and goes to the server; the rules of the
 * role are shown, the help page is one tap away.
 */
public class ApplyAdminActivity extends SwipeBackActivity {

    TextView title;
    TextView mBtnHelp;
    CustomizedButton mBtnApply;
    TextView tvRule;
    CustomizedButton mBtRecommend;
    RollPagerBtnView rollPagerView;

    /**
     * -1 when the intent carries no orgId; it is passed unchanged to the server calls and to the
     * help page.
     */
    private long orgId;
    /**
     * 0, the default, means organisation level; any positive value switches the title, the rule
     * text and the recommend call to department level.
     */
    private long deptId;

    public static void startActivity(Context context, long orgId) {
        // groupId 0 and deptId 0 give the organisation-level screen.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_admin);
        ButterKnife.bind(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        deptId = getIntent().getLongExtra("deptId", 0);
        title.setText(deptId > 0 ? R.string.people_a29b_apply_dept_admin : R.string.admin_apply);
        tvRule.setText(deptId > 0 ? R.string.people_a29b_dept_admin_rule : R.string.people_a29b_org_admin_rule);
        IContactManager contacts = ServiceManager.getInstance().getContactManager();
        // Applying always goes through applyDeptAdmin, with deptId 0 at organisation level;
        // recommending chooses recommendDeptAdmin or recommendAdmin by deptId and sends the typed
        // text as the person recommended.
        mBtnApply.setOnClickListener(v -> ask(R.string.people_a29b_apply_reason, R.string.people_a29b_applied,
                reason -> contacts.applyDeptAdmin(orgId, deptId, reason)));
        mBtRecommend.setOnClickListener(v -> ask(R.string.people_a29b_recommend_who, R.string.people_a29b_recommended,
                who -> deptId > 0 ? contacts.recommendDeptAdmin(who, orgId, deptId, "")
                        : contacts.recommendAdmin("", orgId, who)));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_help) {
            CommonWebViewActivity.startActivity(this, Constants.URL_ADMIN_HELP_CENTER, orgId);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Turns the trimmed dialog text into the Completable to run, so one ask method serves both
     * buttons.
     */
    private interface Request {
        Completable send(String words);
    }

    /** Asks for the words in a dialog (hint), sends them and says done. */
    private void ask(int hint, int done, Request request) {
        View view = LayoutInflater.from(this).inflate(com.belrebex.push.R.layout.dialog_edittext_layout, null);
        EditText wordsEt = view.findViewById(com.belrebex.push.R.id.editText);
        wordsEt.setHint(hint);
        CommonDialog dialog = new CommonDialog(this);
        // Keeps the dialog open when confirm is pressed; it is dismissed by hand further down, and
        // only once there is text.
        dialog.setDismissDisable(true);
        dialog.setConfirmListener(() -> {
            String words = wordsEt.getText().toString().trim();
            // Empty or whitespace-only input is ignored and the dialog stays up.
            if (TextUtils.isEmpty(words)) {
                return;
            }
            dialog.dismiss();
            showProgressDialog();
            // Held in mCompositeSubscription with the activity's other subscriptions; the progress
            // dialog is hidden on both outcomes.
            mCompositeSubscription.add(request.send(words).compose(TransformUtils.completablesSchedule())
                    .subscribe(() -> {
                        hideProgressDialog();
                        toast(done);
                    }, e -> {
                        hideProgressDialog();
                        // Error code 409 shows the already-applied text; any other code shows the
                        // message that came with the error.
                        ErrorCodeUtil.handleAdminError(e, (code, msg) ->
                                toast(code == 409 ? getString(R.string.people_a29b_applied_before) : msg));
                    }));
        });
        // The hint text also serves as the dialog title, with an empty first argument.
        dialog.setTitle("", getString(hint));
        dialog.setView(view);
        dialog.show();
    }
}
