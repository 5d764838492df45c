/*
 * Keeps the organization's restricted departments and users in two lists, mBranchVoList and
 * mUserVoList, and sends both in full on every change. loadList leads to showList, which builds
 * the rows and fills both lists. Picking on a selection screen replaces the matching list, and
 * tapping a row removes it after a confirm dialog. Each change sends both lists through
 * setOrgShield, and updateSuccess rebuilds the rows from them.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.circle.adapter.RestrictAdapter;
import com.belrebex.qoffice.biz.circle.model.RestrictVO;
import com.belrebex.qoffice.biz.circle.presenter.RestrictAdminView;
import com.belrebex.qoffice.biz.circle.presenter.RestrictPresenter;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class CircleRestrictActivity extends AppBaseActivity<RestrictPresenter> implements RestrictAdminView {

    @BindView(R.id.rv_restrict)
    RecyclerView mRvRestrict;

    private RestrictAdapter mAdapter;
    /**
     * Current department set: filled by showList, replaced by result 1000 and shrunk by row
     * removal.
     */
    private ArrayList<IBranchVo> mBranchVoList = new ArrayList<>();
    /**
     * Current user set: filled by showList, replaced by result 1001 and shrunk by row removal.
     */
    private ArrayList<UserVo> mUserVoList = new ArrayList<>();

    /**
     * Displayed rows, replaced as a whole by showList and updateSuccess.
     */
    private List<RestrictVO> datas = new ArrayList<>();
    /**
     * Holds the most recently opened removal dialog so that its confirm handler can dismiss it.
     */
    private CommonDialog delDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, CircleRestrictActivity.class);
        context.startActivity(intent);
    }


    @Override
    public RestrictPresenter createPresenter() {
        return new RestrictPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_restrict);
        ButterKnife.bind(this);
        initBack();
        mRvRestrict.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RestrictAdapter(this, R.layout.item_restrict, datas);
        mRvRestrict.setAdapter(mAdapter);
        // A tap asks for confirmation before the row is removed.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<RestrictVO>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, RestrictVO restrictVO, int position) {
                delDialog = new CommonDialog(CircleRestrictActivity.this, new CommonDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Type 2 rows are departments and all other rows are users. A BranchVo or
                        // UserVo is rebuilt from the row and removed with List.remove, which
                        // matches by equals. Both lists are then submitted even if nothing
                        // matched.
                        if (restrictVO.getType() == 2) {
                            BranchVo branchVo = new BranchVo(AccountManager.getInstance().getCurrentOrgId(), restrictVO.getDeptId(), restrictVO.getName());
                            mBranchVoList.remove(branchVo);
                        } else {
                            UserVo userVo = new UserVo(Long.valueOf(restrictVO.getUid()), restrictVO.getName());
                            mUserVoList.remove(userVo);
                        }
                        getPresenter().setOrgShield(mUserVoList, mBranchVoList);
                        delDialog.dismiss();
                    }
                });
                delDialog.setTitle(getString(R.string.del_filter_word_hint));
                delDialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, RestrictVO restrictVO, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        // Requests the current restrictions; the reply arrives in showList.
        getPresenter().loadList();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing intent changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            List<IBranchVo> branchVoList;
            List<UserVo> userVoList;
            switch (requestCode) {
                // Code 1000 is the department picker opened by addDepts, and 1001 is the user
                // picker opened by addUsers. The picked list replaces the old one completely, so
                // picking nobody clears every entry of that kind.
                case 1000:
                    branchVoList = IntentWrapper.getExtra(data, "userList");
                    mBranchVoList.clear();
                    if (!CollectionsUtil.isEmpty(branchVoList)) {
                        mBranchVoList.addAll(branchVoList);
                    }
                    // Both lists are sent together so that the other kind stays as it was.
                    getPresenter().setOrgShield(mUserVoList, mBranchVoList);
                    break;
                case 1001:
                    userVoList = IntentWrapper.getExtra(data, "userList");
                    mUserVoList.clear();
                    if (!CollectionsUtil.isEmpty(userVoList)) {
                        mUserVoList.addAll(userVoList);
                    }
                    getPresenter().setOrgShield(mUserVoList, mBranchVoList);
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.add_user_layout)
    public void addUsers() {
        // With no users yet, the person picker opens with no preselection; otherwise the receiver
        // picker opens with the current users. In both calls the trailing 1001 matches the user
        // case in onActivityResult.
        if (CollectionsUtil.isEmpty(mUserVoList)) {
            SelectPersonActivity.startOrgActivityForResult(this, 1,
                    1000, 0, AccountManager.getInstance().getCurrentOrgId(),
                    AccountManager.getInstance().getCurrentOrgName(), 1, null, 1001);
        } else {
            SelectReceiverActivity.startCommonActivityForResult(this, 1,
                    1000, 0, AccountManager.getInstance().getCurrentOrgId(),
                    AccountManager.getInstance().getCurrentOrgName(), 1, mUserVoList,
                    1001);
        }

    }

    @OnClick(R.id.add_dept_layout)
    public void addDepts() {
        // The current departments are passed in, and the trailing 1000 matches the department case
        // in onActivityResult.
        SelectDepartActivity.startActivity(this, AccountManager.getInstance().getCurrentOrgId(), mBranchVoList, 0,
                1000);
    }


    @Override
    public void showList(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> pair) {
        // Departments are listed before users. Each entry becomes a row and is also added to the
        // shared lists, so later edits start from the loaded state.
        List<WQShieldUserInfo> userList = pair.first;
        List<WQShieldDeptInfo> deptList = pair.second;
        List<RestrictVO> data = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(deptList)) {
            for (WQShieldDeptInfo dept : deptList) {
                RestrictVO vo = new RestrictVO();
                vo.setType(2);
                vo.setDeptId(dept.getDeptId());
                vo.setName(dept.getName());
                data.add(vo);
                // Built with the current org id, the same way row removal builds it, so that the
                // two can match.
                BranchVo branchVo = new BranchVo(AccountManager.getInstance().getCurrentOrgId(), dept.getDeptId(), dept.getName());
                mBranchVoList.add(branchVo);
            }
        }

        if (CollectionsUtil.isNotEmpty(userList)) {
            for (WQShieldUserInfo userInfo : userList) {
                RestrictVO vo = new RestrictVO();
                vo.setType(1);
                vo.setUid(userInfo.getUid());
                vo.setName(userInfo.getName());
                data.add(vo);
                // The uid is turned into a long for UserVo.
                UserVo userVo = new UserVo(Long.valueOf(userInfo.getUid()), userInfo.getName());
                mUserVoList.add(userVo);
            }
        }
        // datas is replaced and then handed to the adapter.
        datas = data;
        mAdapter.setData(datas);
    }

    @Override
    public void updateSuccess() {
        // Rebuilds rows from the two lists instead of from a server reply, turning each user's
        // long uid back into a string. If both lists are empty, no rows are shown.
        List<RestrictVO> data = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(mBranchVoList)) {
            for (IBranchVo dept : mBranchVoList) {
                RestrictVO vo = new RestrictVO();
                vo.setType(2);
                vo.setDeptId(dept.getDepartmentId());
                vo.setName(dept.getName());
                data.add(vo);
            }
        }
        if (CollectionsUtil.isNotEmpty(mUserVoList)) {
            for (UserVo userInfo : mUserVoList) {
                RestrictVO vo = new RestrictVO();
                vo.setType(1);
                vo.setUid(String.valueOf(userInfo.uid));
                vo.setName(userInfo.name);
                data.add(vo);
            }
        }
        datas = data;
        mAdapter.setData(datas);
    }
}
