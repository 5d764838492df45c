/*
 * Lets the user switch the current organization from a list. onCreate fills the list from
 * AccountManager.mergeOrg, keeping only industryType 0 orgs, and marks the current one. Tapping a
 * different org updates AccountManager, refetches customizations, records the latest org id, posts
 * a sticky EventOrgChange and returns RESULT_OK, while tapping the current org just closes the
 * screen. A successful EventOrgLoaded reloads the list.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.SelectOrgAdapter;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectOrgActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.select_list)
    ListView selectList;

    /**
     * The adapter shares this list, so it is cleared and refilled in place rather than replaced.
     */
    List<OrganizationVo> mOrgList = new ArrayList<>();
    private SelectOrgAdapter adapter;
    private long currentOrgId;

    /**
     * Request code sent by the one-argument startActivity; the other overload lets the caller
     * choose its own.
     */
    public static final int CHANGE_ORG = 1002;

    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectOrgActivity.class), CHANGE_ORG);
    }

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectOrgActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.setPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_select_org);
        ButterKnife.bind(this);
        List<OrganizationVo> orgs = AccountManager.getInstance().mergeOrg();
        if (CollectionsUtil.isNotEmpty(orgs)) {
            for (OrganizationVo vo : orgs) {
                if (vo.industryType == 0) {
                    mOrgList.add(vo);
                }
            }
        }
        adapter = new SelectOrgAdapter(this, mOrgList);
        // The highlighted org comes from getCurrentOrgIdForEDU, and the same value is later
        // compared against taps.
        currentOrgId = AccountManager.getInstance().getCurrentOrgIdForEDU();
        adapter.setSelect(currentOrgId);
        selectList.setAdapter(adapter);
        selectList.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the list instead of throwing from mOrgList.get.
        if (position < 0 || position >= mOrgList.size()) {
            return;
        }

        OrganizationVo vo = mOrgList.get(position);
        long orgId = vo.id;
        if (currentOrgId != orgId) {
            String currentAvatar = AccountManager.getInstance().getCurrentOrgAvatar(currentOrgId);
            String selectAvatar = AccountManager.getInstance().getCurrentOrgAvatar(orgId);
            // Posts a conversation change when either org has an avatar. For example, an empty
            // current avatar and a non-empty selected one still post; only two empty avatars skip
            // it.
            if (!TextUtils.isEmpty(currentAvatar) || !TextUtils.isEmpty(selectAvatar)) {
                EventBus.getDefault().post(new EventConversationChange(""));
            }

            AccountManager.getInstance().setCurrentOrgId(orgId);
            ServiceManager.getInstance().getCustomizeManager().getCustomizesFromNet(-1, true);

            // Records the org under a key chosen by industryType; 0 and 1 each have a key, and any
            // other type stores nothing.
            if (vo.industryType == 0) {
                SharePrefsManager.getInstance().putLong("latest_normal_org_id", orgId);
            } else if (vo.industryType == 1) {
                SharePrefsManager.getInstance().putLong("latest_edu_org_id", orgId);
            }

            EventBus.getDefault().postSticky(new EventOrgChange());
            setResult(RESULT_OK);
        }

        // Finishes on every valid tap; tapping the current org sets no result, so the caller gets
        // the default RESULT_CANCELED.
        finish();

    }

    @OnClick({com.belrebex.push.R.id.back, sansec.saas.R.id.title})
    @Override
    public void onClick(View v) {
        // The title is bound to this handler too, but only the back id acts.
        if (v.getId() == com.belrebex.push.R.id.back) {
            finish();
        }
    }

    public void onEventMainThread(EventOrgLoaded event) {
        // Refills the list with every merged org, without the industryType filter that onCreate
        // applies; the null adapter check skips events that arrive before onCreate has built the
        // adapter.
        if (event.isSuccess && adapter != null) {
            mOrgList.clear();
            List<OrganizationVo> vos = AccountManager.getInstance().mergeOrg();
            if (vos != null) {
                mOrgList.addAll(vos);
            }
            adapter.notifyDataSetChanged();
        }

    }
}
