/*
 * Hosts one full-screen fragment outside the main tab screen, chosen by an int "tab" extra: either
 * the contacts tab or the workbench container with a back button. It also acts as the
 * org-structure click listener, opening a department's structure page or a member's detail page,
 * and forwards activity results to the hosted fragment.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.orgstruct.BaseOrgStructFtagment;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;

public class OutsideActivity extends SwipeBackActivity implements BaseOrgStructFtagment.OnFragmentInteractionListener {

    private Fragment currentFragment;

    /**
     * Only 0 selects contacts; any other value, such as 3, opens the workbench container.
     */
    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, OutsideActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        // A missing extra defaults to 0, so a plain intent shows the contacts tab.
        int tab = getIntent().getIntExtra("tab", 0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (tab == 0) {
            currentFragment = ContactsTab.newInstance(true);
        } else {
            currentFragment = SdContainerFragment.newInstance();
            ((SdContainerFragment) currentFragment).setShowBack(true);
        }
        // The fragment goes into the common_webview_fragment container of the shared layout.
        fragmentTransaction.replace(R.id.common_webview_fragment, currentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBranchItemClick(BaseOrgStructFtagment myColleaguesFragment, OrgViewItem item) {
        // type 1: department, type 2: member
        if (item.type == 1) {
            // A department opens under the account's current org id, not an org id carried by the
            // item.
            OrgStructActivity.startActivity(this,
                    AccountManager.getInstance().getCurrentOrgId(),
                    item.branchVo.departmentId, item.branchVo.name);
        } else if (item.type == 2) {
            DataClick.onEvent(EventConstant.org_contactdetails_click);
            // A member opens with the member's own orgId, and uid is turned into a String by
            // concatenating it with an empty string; items of any other type are ignored.
            PersonDetailActivity.startActivity(this,
                    item.userVo.orgId,
                    item.userVo.uid + "",
                    item.userVo.name,
                    item.userVo.mobile,
                    SourceEnum.SOURCE_CONTACTS,
                    "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Hands each result to invokeOnActivityResult together with the hosted fragment, after
            // the base class has seen it.
            invokeOnActivityResult(currentFragment, requestCode, resultCode, data);
        }
    }
}
