/*
 * Reuses the add-user form to edit an existing member. super.onCreate builds the form, and with no
 * branchId extra the department list starts empty. getPersonDetail then loads the person's
 * records, and show keeps only those for this orgId. The save override sends the shared submit
 * flow to editUser with the stored uid and title. The delete button asks for confirmation, then
 * calls delUser and closes on success.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import io.reactivex.Completable;

import java.util.List;

/**
 * Edits a member of an organisation (admin console): the add-user form filled with the member's
 * name, mobile, departments and number, saved in place, and a button that removes the member from the
 * organisation.
 */
public class EditUserActivity extends AddUserActivity {

    /**
     * The member's id, parsed in onCreate from the string extra and sent with every edit and
     * delete.
     */
    private long uid;
    /**
     * Holds the member's current title so editUser resends it unchanged; it stays "" until the
     * record loads.
     */
    private String title = "";

    /**
     * The uid travels as a String extra and is parsed back to a long in onCreate.
     */
    public static void startActivity(Context context, long orgId, String uid) {
        Intent intent = new Intent(context, EditUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(R.string.people_a29b_edit_user);
        // Parsing happens after super.onCreate, so the inherited form is already built when uid is
        // set.
        uid = Long.parseLong(getIntent().getStringExtra("uid"));
        View delete = findViewById(R.id.bt_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(v -> confirmDelete());
        mCompositeSubscription.add(ServiceManager.getInstance().getContactManager().getPersonDetail(String.valueOf(uid), null)
                .compose(TransformUtils.schedule())
                .subscribe(this::show, e -> ErrorCodeUtil.handleCommon(e, (code, msg) -> toast(msg))));
    }

    /**
     * Each record for this org adds one department. The name, mobile and number fields are
     * overwritten each time, so the last matching record's values remain. Two records in this org,
     * for departments A and B, give depts [A, B].
     */
    private void show(List<UserVo> records) {
        depts.clear();
        for (UserVo vo : records) {
            if (vo.orgId != orgId) {
                continue;
            }
            nameEt.setText(vo.name);
            phoneEt.setText(vo.mobile);
            etVirtualNumber.setText(vo.virtualCode);
            // A null title is stored as "" so save never passes null.
            title = vo.title == null ? "" : vo.title;
            depts.add(new BranchVo(orgId, vo.departmentId, vo.departName));
        }
        showDepts();
    }

    @Override
    protected Completable save(List<Long> deptIds, String name, String phone, String virtualCode) {
        return adminManager.editUser(orgId, uid, deptIds, name, phone, title, virtualCode);
    }

    private void confirmDelete() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("", getString(R.string.people_a29b_delete_user_confirm, nameEt.getText().toString()));
        dialog.setConfirmText(getString(com.belrebex.base.R.string.delete));
        // A successful delete closes the screen without a toast; a failure toasts the server's
        // message and stays open.
        dialog.setConfirmListener(() -> mCompositeSubscription.add(adminManager.delUser(orgId, uid)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(this::finish, e -> ErrorCodeUtil.handleAdminError(e, (code, msg) -> toast(msg)))));
        dialog.show();
    }
}
