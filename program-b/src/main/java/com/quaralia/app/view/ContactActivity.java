/*
 * Hosts a ContactFragment in a FrameLayout built in code. The title follows the type extra: 1
 * means my department, and any other value means the top organization. Back is first offered to
 * the fragment's locateParentOu, and the activity closes only when that returns false.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.fragment.ContactFragment;

/**
 * 组织架构（type 0）或我的部门（type 1）：承载一个 ContactFragment，返回键先回到上级部门。
 */
@Route(path = "/activity/contact")
public class ContactActivity extends FrmBaseActivity {

    public ContactFragment contactFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets findFragmentById locate a fragment the manager restored after
        // recreation.
        container.setId(R.id.fl_container);
        setLayout(container);
        int type = getIntent().getIntExtra("type", 0);
        setTitle(getString(type == 1 ? R.string.choose_person_mydept : R.string.org_topou));
        // After recreation the restored fragment is reused, so a second one is not added on top of
        // it.
        contactFragment = (ContactFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (contactFragment == null) {
            contactFragment = ContactFragment.newInstance(type, getIntent().getStringExtra("ouguid"), getIntent().getStringExtra("ouname"), true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, contactFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // locateParentOu returning true means the fragment moved up a level and consumed the
        // press.
        if (contactFragment != null && contactFragment.locateParentOu()) {
            return;
        }
        super.onBackPressed();
    }
}
