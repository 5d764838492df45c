/*
 * Collects one department name and saves it through AdminManager, calling editDept when isEdit is
 * set and addDept otherwise. startActivity packs the four extras that onCreate reads back under
 * the same keys. The save button validates the trimmed name, builds the Completable and passes it
 * to AdminForms.submit. AdminForms.submit shows progress, toasts and closes on success, and shows
 * the "department taken" text when the server answers 409.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.uban.R;

import io.reactivex.Completable;

/**
 * Adds a department under deptId, or (isEdit) edits deptId itself (opened from AdminOrgStructActivity).
 * deptName is the parent's name when adding and the department's own when editing.
 */
public class AddOrEditDeptmentActivity extends SwipeBackActivity {

    /**
     * The extra keys here must match the getters in onCreate; a renamed key silently falls back to
     * that getter's default.
     */
    public static void startActivity(Context context, long orgId, long deptId, String deptName, boolean isEdit) {
        Intent intent = new Intent(context, AddOrEditDeptmentActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit_name);
        initBack();
        // A missing orgId reads as -1 and a missing deptId as 0; neither is checked before it is
        // sent to the server.
        long orgId = getIntent().getLongExtra("orgId", -1);
        long deptId = getIntent().getLongExtra("deptId", 0);
        String deptName = getIntent().getStringExtra("deptName");
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        EditText nameEt = findViewById(R.id.edit_name);
        nameEt.setHint(R.string.people_a29b_dept_name_hint);
        ((TextView) findViewById(R.id.title)).setText(isEdit ? R.string.a6_admin_edit_dept : R.string.a6_admin_add_dept);
        // Editing pre-fills the field with the current name; adding leaves it empty and puts the
        // parent's name into the label instead.
        if (isEdit) {
            nameEt.setText(deptName);
        } else {
            ((TextView) findViewById(R.id.edit_label)).setText(getString(R.string.people_a29b_dept_parent, deptName));
        }
        TextView save = findViewById(R.id.title_action);
        save.setVisibility(TextView.VISIBLE);
        save.setOnClickListener(v -> {
            // The text is trimmed first, so a name of only spaces counts as empty and is refused
            // before any request.
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toast(R.string.people_a29b_name_empty);
                return;
            }
            AdminManager manager = new AdminManager();
            // Both calls take the same arguments, but deptId means the renamed department when
            // editing and the new one's parent when adding.
            Completable change = isEdit ? manager.editDept(orgId, deptId, name) : manager.addDept(orgId, deptId, name);
            AdminForms.submit(this, change, R.string.people_a29b_dept_taken);
        });
    }
}
