/*
 * Screen for an organization the user could not join, titled with its name and offering two
 * actions: contacting the organization's admin or calling the assistant. start passes orgId and
 * orgName as extras, and onCreate reads them before binding the views.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.uban.R;

public class OrgProblemActivity extends SwipeBackActivity {

    @BindView(sansec.saas.R.id.title)
    TextView title;
    @BindView(R.id.connect_admin)
    TextView connectAdmin;
    @BindView(R.id.connect_service)
    TextView connectService;
    private long orgId;
    private String orgName;

    public static void start(Context context, long orgId, String orgName) {
        Intent intent = new Intent(context, OrgProblemActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 stands for a missing orgId and is passed on unchanged to ContactAdminActivity.
        orgId = getIntent().getLongExtra("orgId", -1);
        orgName = getIntent().getStringExtra("orgName");
        setContentView(R.layout.activity_org_problem);
        // Binding must follow setContentView, because the title view is used right after.
        ButterKnife.bind(this);
        initBack();
        title.setText(orgName);
    }

    /**
     * Both buttons share this handler; clicks on any other id do nothing.
     */
    @OnClick({R.id.connect_admin, R.id.connect_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_admin:
                ContactAdminActivity.startActivity(this, orgId);
                break;
            case R.id.connect_service:
                AppCommonUtils.callAssistant(this);
                break;
        }
    }
}
