package com.belrebex.qoffice.biz.enterpriseserve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeActivity;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MyInfoViewHolder;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.AuthListActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.upgrade.UpgradeUtil;
import com.belrebex.uban.R;

/**
 * The "me" tab of the main screen (menu type 1/4): the logged-in user (the portal's my-info card)
 * and the entries to the profile, the QR business card, app grants, feedback and the settings,
 * which show when a newer version waits. Entries that need an account ask a guest to log in first.
 */
public class MyselfFragment extends Fragment implements View.OnClickListener {

    private MyInfoViewHolder mInfoHolder;
    private TextView mSettingDot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        mInfoHolder = new MyInfoViewHolder(getActivity(), view.findViewById(R.id.my_info));
        mSettingDot = view.findViewById(R.id.my_setting_dot);
        int[] entries = {R.id.my_detail, R.id.my_card, R.id.my_auth, R.id.my_feedback, R.id.my_setting};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The nickname and the update may have changed on the screens opened from here.
        mInfoHolder.setPortalComponent(true);
        if (UpgradeUtil.showUpgradeRedDot()) {
            UpgradeVerDetail detail = SharePrefsManager.getInstance().getBean("newversionupgradeinfo", UpgradeVerDetail.class);
            mSettingDot.setText(getString(R.string.me_a24_setting_new_version, detail.getAppVersion()));
            mSettingDot.setVisibility(View.VISIBLE);
        } else {
            mSettingDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_setting) {
            SettingActivity.startActivity(getActivity());
            return;
        }
        if (!AccountManager.getInstance().isRealLogin()) {
            LoginActivity.startActivity(getActivity(), () -> mInfoHolder.setPortalComponent(true));
            return;
        }
        if (id == R.id.my_detail) {
            MySelfDetailActivity.startActivity(getActivity());
        } else if (id == R.id.my_card) {
            ShowCodeActivity.startActivity(getActivity());
        } else if (id == R.id.my_auth) {
            AuthListActivity.startActivity(getActivity());
        } else if (id == R.id.my_feedback) {
            FeedbackActivity.startActivity(getActivity());
        }
    }
}
