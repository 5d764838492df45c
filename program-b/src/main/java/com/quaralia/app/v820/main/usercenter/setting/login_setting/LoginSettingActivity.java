/*
 * Shows a screen where the user turns a default login ou on or off and picks one entry from a
 * list. onCreate inflates the binding, wires the views in initView, and then creates the
 * presenter, which starts the first load. The presenter reports back through displayViewData with
 * a parsed LoginSettingBean, or with null on failure. The switch and the adapter's row clicks send
 * their changes through the same presenter.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.factory.PoolHolder;
import app.theme.ContentStatusHolder;
import app.ui.binding2.LoginSettingBinding;

/**
 * 登录设置界面(域设置)
 *
 */
@Route(path = "/activity/loginSettingActivity")
public class LoginSettingActivity extends FrmBaseActivity {
    public LoginSettingBinding binding;
    public LoginSettingPresenter presenter;
    public PartInfoAdapter partInfoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginSettingBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        // initView has to run first: it registers the search bar holder and creates the adapter,
        // and displayViewData uses both of them once the presenter answers.
        initView();
        initPresenter();
    }

    public void initPresenter() {
        presenter = new LoginSettingPresenter(this, pageControl);
        presenter.getDefaultSecondOuListV8();
    }

    public void initView() {
        setTitle(getString(R.string.setting_login));
        pageControl.getNavBar().hide();
        // The root stays hidden until displayViewData runs, so the form does not appear before the
        // first result or failure.
        binding.getRoot().setVisibility(View.GONE);
        // This holder is what displayViewData later hides on success, or fills with the failure
        // icon and text on error.
        pageControl.setSearchBar(new ContentStatusHolder(pageControl, binding.statusLayout, binding.baseContentLayout));
        RecyclerView ouList = binding.ouList;
        ouList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null bean, so it reports zero rows until displayViewData
        // supplies one.
        partInfoAdapter = (PartInfoAdapter) PoolHolder.adapterPool.create("PartInfoAdapter", getContext(), null);
        ouList.setAdapter(partInfoAdapter);
        // Turning the switch on only reveals the list, and nothing is saved until a row is tapped.
        // Turning it off hides the list and saves a null id. setChecked in displayViewData also
        // fires this listener whenever it changes the state.
        binding.notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.ouList.setVisibility(View.VISIBLE);
            } else {
                binding.ouList.setVisibility(View.GONE);
                presenter.updateDefaultSecondOuV8(null);
            }
        });
        // The tag is the ouguid that onBindViewHolder stored on the row. A tag that is not a
        // String, such as a null ouguid, sends nothing.
        partInfoAdapter.setListener(v -> {
            Object tag = v.getTag();
            if (tag instanceof String) {
                presenter.updateDefaultSecondOuV8((String) tag);
            }
        });
        // Tapping the status area retries the load. The presenter's in-flight flag drops taps
        // while a request is pending.
        binding.statusLayout.setOnClickListener(v -> presenter.getDefaultSecondOuListV8());
    }

    public void displayViewData(LoginSettingBean loginSettingBean) {
        binding.getRoot().setVisibility(View.VISIBLE);
        if (loginSettingBean == null) {
            pageControl.getSearchBar().setButtonText(R.mipmap.load_icon_shibai, getString(R.string.setting_data_error));
        } else {
            pageControl.getSearchBar().hide();
            // Only the exact string "1" turns the feature on. Null or any other value counts as
            // off.
            boolean isOpenDefault = TextUtils.equals("1", loginSettingBean.getIsopendefault());
            binding.notificationSwitch.setChecked(isOpenDefault);
            if (isOpenDefault) {
                binding.ouList.setVisibility(View.VISIBLE);
            } else {
                binding.ouList.setVisibility(View.GONE);
            }
            if (partInfoAdapter != null) {
                partInfoAdapter.setBean(loginSettingBean);
                partInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    public LoginSettingBinding getBinding() {
        return binding;
    }

    public PartInfoAdapter getPartInfoAdapter() {
        return partInfoAdapter;
    }

    public LoginSettingPresenter getPresenter() {
        return presenter;
    }
}
