/*
 * Shows the users currently gagged and mirrors their uids in the static uidList, which other
 * classes can read. onCreate clears uidList, attaches a ForbidUserAdapter and asks the presenter
 * to load. The presenter answers through showForbidList and delOrgUserGag, which update datas, the
 * adapter and uidList together. The add button opens SelectPersonActivity for the current
 * organisation, and each new intent reloads the list.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.adapter.ForbidUserAdapter;
import com.belrebex.qoffice.biz.circle.presenter.ForbidAdminView;
import com.belrebex.qoffice.biz.circle.presenter.ForbidTalkAdminPresenter;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ForbidMainActivity extends AppBaseActivity<ForbidTalkAdminPresenter> implements ForbidAdminView {
    @BindView(R.id.rv_forbid_users)
    RecyclerView mRvForbidUsers;
    /**
     * Being static, this list is shared by every instance and outlives each one; onCreate clears
     * it and every load rebuilds it.
     */
    public static List<String> uidList = new ArrayList<>();

    List<WQGagUserInfo> datas = new ArrayList<>();
    ForbidUserAdapter mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForbidMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ForbidTalkAdminPresenter createPresenter() {
        return new ForbidTalkAdminPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbid_main);
        ButterKnife.bind(this);
        // Clearing here stops uids left by an earlier instance from lingering before the first
        // load returns.
        uidList.clear();
        mRvForbidUsers.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ForbidUserAdapter(this,R.layout.item_forbid_user,datas);
        mRvForbidUsers.setAdapter(mAdapter);

        getPresenter().loadForbidUsers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each new intent delivered to this running instance triggers a fresh load instead of
        // reusing datas.
        getPresenter().loadForbidUsers();
    }

    @OnClick(R.id.add_layout)
    public void addUser() {
        // Opens the person picker scoped to the current organisation id.
        SelectPersonActivity.startCommonActivity(this, AccountManager.getInstance().getCurrentOrgId()
                , 17, 1, 1, 0, 1);
    }

    @OnClick(R.id.back)
    public void clickBack() {
        finish();
    }

    @Override
    public void showForbidList(List<WQGagUserInfo> datas) {
        // Replaces the list reference, so later removals act on the presenter's list.
        this.datas = datas;
        mAdapter.setData(this.datas);
        // uids are cleared before appending, so loading twice in one instance keeps one copy of
        // each uid.
        uidList.clear();
        for (WQGagUserInfo wqGagUserInfo : datas) {
            uidList.add(wqGagUserInfo.getUid());
        }
    }

    @Override
    public void addOrgUserGag(WQGagUserInfo info) {

    }

    @Override
    public void delOrgUserGag(WQGagUserInfo info) {
        // Removes the entry equal to info, then its uid as a string, keeping datas and uidList in
        // step.
        datas.remove(info);
        mAdapter.setData(datas);
        uidList.remove(info.getUid());
    }
}
