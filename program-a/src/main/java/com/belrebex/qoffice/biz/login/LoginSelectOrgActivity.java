/*
 * Lets the user pick which organization to enter after login. The organizations come from the
 * "orgList" extra or, when that is missing or empty, from a fetch by user id that fills the same
 * list and refreshes the adapter. A tap on an item, either back control, and an empty or failed
 * fetch all leave through onBackPressed. onBackPressed submits the current org id with
 * firstSelectOrg, opens MainActivity and finishes. A tap stores the tapped organization as the
 * current one before leaving.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.adapter.LoginSelectOrgAdapter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class LoginSelectOrgActivity extends AppBaseActivity {
    /**
     * Filled in place both from the extra and from the async fetch; notifyDataSetChanged then
     * updates the list view.
     */
    List<OrganizationVo> mOrgList = new ArrayList<>();
    @BindView(R.id.select_list)
    ListView selectList;
    @BindView(com.belrebex.uban.R.id.select_title)
    TitleTopBar selectTitle;
    private LoginSelectOrgAdapter mAdapter;

    /**
     * Passes no list, so onCreate fetches the organizations itself.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginSelectOrgActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The list travels as a Serializable extra, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void startActivity(Activity activity, ArrayList<OrganizationVo> orgList) {
        Intent intent = new Intent(activity, LoginSelectOrgActivity.class);
        intent.putExtra("orgList", orgList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectTitle.setTitle(R.string.select_company);

        Intent intent = getIntent();
        ArrayList<OrganizationVo> orgList = (ArrayList<OrganizationVo>) intent.getSerializableExtra("orgList");
        if (CollectionsUtil.isNotEmpty(orgList)) {
            mOrgList.addAll(orgList);
        } else {
            final String uid = AccountManager.getInstance().getUserId();
            // An empty result or an error leaves at once through onBackPressed, submitting
            // whichever org id is already current.
            mCompositeSubscription.add(ServiceManager.getInstance().getBaasOrgManager().getOrgMapByUid(Long.valueOf(uid))
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<List<OrganizationVo>>() {
                        @Override
                        public void onNext(List<OrganizationVo> list) {
                            if (list.size() > 0) {
                                mOrgList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                onBackPressed();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onBackPressed();
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));

        }

        mAdapter = new LoginSelectOrgAdapter(this, mOrgList);
        selectList.setAdapter(mAdapter);

        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An out-of-range position still leaves the screen, but without changing the
                // current organization.
                if (position >= 0 && position < mOrgList.size()) {
                    OrganizationVo organizationVo = mOrgList.get(position);
                    AccountManager.getInstance().setCurrentOrgId(organizationVo.id);
                }
                onBackPressed();
            }
        });
    }

    @OnClick(com.belrebex.push.R.id.back)
    void onBackClick() {
        onBackPressed();
    }

    /**
     * Replaces the default back behaviour: super is not called, and finish closes the screen after
     * MainActivity is started. subscribe() starts the org request without handling its result.
     */
    @Override
    public void onBackPressed() {
        ServiceManager.getInstance().getLoginManager().firstSelectOrg(AccountManager.getInstance().getCurrentOrgId()).subscribe();

        MainActivity.startActivity(this, true);

        finish();
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_select_org;
    }

}
