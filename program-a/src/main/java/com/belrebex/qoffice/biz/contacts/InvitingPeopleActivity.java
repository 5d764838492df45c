/*
 * Entry screen with three actions for one organisation or one of its departments: add a member
 * through AppCommonUtils, open InviteActivity for inactive members, or share an invitation text
 * through the system chooser.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

/**
 * Invites people into a department of an organisation: add a member (typed, by phone number or from
 * the phone's contacts), invite the department's members who are not active yet, or share an
 * invitation through another app.
 */
public class InvitingPeopleActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId, long deptId, String deptName) {
        Intent intent = new Intent(context, InvitingPeopleActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        intent.putExtra("deptName", deptName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_people);
        initBack();
        // orgId falls back to -1 and deptId to 0 when absent; 0 stands for the whole organisation
        // in the steps below.
        long orgId = getIntent().getLongExtra("orgId", -1);
        long deptId = getIntent().getLongExtra("deptId", 0);
        String deptName = getIntent().getStringExtra("deptName");
        // The organisation name serves both as the heading fallback, used when deptId is 0 or
        // deptName is null, and in the share text.
        String orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
        ((TextView) findViewById(R.id.title)).setText(R.string.inviting_people_to_join_org_title);
        ((TextView) findViewById(R.id.inviting_dept)).setText(getString(R.string.people_a29b_invite_into,
                deptId == 0 || deptName == null ? orgName : deptName));
        findViewById(R.id.inviting_add).setOnClickListener(v -> AppCommonUtils.addPeople(this, orgId, deptId, deptName));
        findViewById(R.id.inviting_inactive).setOnClickListener(v -> {
            // Department 0 opens the organisation-wide list; any other id is passed as a
            // one-element array so InviteActivity also walks its sub-departments.
            if (deptId == 0) {
                InviteActivity.startActivity(this, orgId);
            } else {
                InviteActivity.startActivity(this, orgId, new long[]{deptId});
            }
        });
        // The shared text is filled with the current user's name and the organisation name.
        findViewById(R.id.inviting_share).setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.people_a29b_invite_text,
                        AccountManager.getInstance().getName(), orgName)), getString(R.string.people_a29b_invite_share))));
    }
}
