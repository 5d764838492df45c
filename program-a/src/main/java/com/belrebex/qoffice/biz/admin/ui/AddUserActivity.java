/*
 * Builds a new user from a form. The chosen departments live in depts, in display order: the first
 * is shown in deptTv and the others as extra rows. The picker screens report back through
 * onActivityResult, which refills depts or the name and phone fields. submit checks the name, an
 * eleven-digit mobile starting with 1, and at least one department. It then maps depts to
 * departmentIds and passes save()'s Completable to AdminForms.submit. save is the hook
 * EditUserActivity overrides to reuse the whole form for editing.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.R;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a user to a branch by typing the user's data (or picking a phone contact): name, mobile, the
 * departments (the branch it was opened on first) and, under "more", the user's number. Whether it
 * worked comes back as a toast; the department screens reload on the event the change posts.
 */
public class AddUserActivity extends SwipeBackActivity {

    /**
     * These request codes tell onActivityResult which picker a result came from.
     */
    static final int REQUEST_PHONE = 1;
    static final int REQUEST_DEPT = 2;

    TextView tvTitle;
    EditText nameEt;
    EditText phoneEt;
    TextView deptTv;
    LinearLayout llContainer;
    EditText mEtSequence;
    EditText etShortNumber;
    EditText etVirtualNumber;
    View numberLayout;

    /**
     * orgId falls back to -1 when the extra is missing; it is passed both to the department picker
     * and to the server call.
     */
    protected long orgId;
    /**
     * The list is typed IBranchVo, but every reader casts its entries to BranchVo, so only
     * BranchVo instances may be put in. Index 0 is the department shown as the main one.
     */
    protected final ArrayList<IBranchVo> depts = new ArrayList<>();
    protected final AdminManager adminManager = new AdminManager();

    public static void startActivity(Context context, long orgId, long branchId, String branchName) {
        Intent intent = new Intent(context, AddUserActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        ButterKnife.bind(this);
        orgId = getIntent().getLongExtra("orgId", -1);
        // The opening department is added only when a branchId extra is present; EditUserActivity
        // starts without one, so its list stays empty until the member's record loads.
        if (getIntent().hasExtra("branchId")) {
            depts.add(new BranchVo(orgId, getIntent().getLongExtra("branchId", 0), getIntent().getStringExtra("branchName")));
        }
        showDepts();
    }

    /**
     * Rebuilds the display from scratch on each call. For example, with three departments the
     * first goes to deptTv and two rows are inflated into llContainer.
     */
    protected void showDepts() {
        deptTv.setText(depts.isEmpty() ? "" : ((BranchVo) depts.get(0)).name);
        llContainer.removeAllViews();
        for (int i = 1; i < depts.size(); i++) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_admin_extra_dept, llContainer, false);
            row.setText(((BranchVo) depts.get(i)).name);
            llContainer.addView(row);
        }
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.select_phone_layout) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PHONE);
        } else if (id == R.id.select_dept_layout || id == R.id.ll_add_dept) {
            // The picker gets a copy of the current selection, so its changes reach depts only
            // through onActivityResult.
            SelectDepartActivity.startActivity(this, orgId, new ArrayList<>(depts), 0, REQUEST_DEPT);
        } else if (id == R.id.ll_permission) {
            // Each tap toggles the number section between shown and gone.
            numberLayout.setVisibility(numberLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.bt_submit) {
            submit();
        }
    }

    void onBack(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_DEPT) {
            List<BranchVo> picked = IntentWrapper.getExtra(data, "userList");
            // A missing or empty result keeps the current departments, so the picker can never
            // clear the selection.
            if (picked != null && !picked.isEmpty()) {
                depts.clear();
                depts.addAll(picked);
                showDepts();
            }
        } else if (requestCode == REQUEST_PHONE && data.getData() != null) {
            // The projection order fixes the column indices: 0 is the display name and 1 is the
            // number. Try-with-resources closes the cursor.
            try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    nameEt.setText(cursor.getString(0));
                    // Every non-digit is stripped. For example, "138-0013 8000" becomes
                    // "13800138000", which passes the mobile check in submit.
                    phoneEt.setText(cursor.getString(1).replaceAll("[^0-9]", ""));
                }
            }
        }
    }

    private void submit() {
        String name = nameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(R.string.people_a29b_name_empty);
            return;
        }
        // matches tests the whole string: "1" followed by exactly ten digits. "13800138000"
        // passes; "+8613800138000" fails.
        if (!phone.matches("1\\d{10}")) {
            toast(R.string.people_a29b_phone_wrong);
            return;
        }
        if (depts.isEmpty()) {
            toast(R.string.people_a29b_dept_empty);
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (IBranchVo vo : depts) {
            ids.add(((BranchVo) vo).departmentId);
        }
        // The phone-taken string is what AdminForms.submit shows when the server answers 409.
        AdminForms.submit(this, save(ids, name, phone, etVirtualNumber.getText().toString().trim()), R.string.people_a29b_phone_taken);
    }

    /**
     * Adding always sends an empty title; EditUserActivity overrides this method to resend the
     * member's existing title instead.
     */
    protected Completable save(List<Long> deptIds, String name, String phone, String virtualCode) {
        return adminManager.addUser(orgId, deptIds, name, phone, "", virtualCode);
    }
}
