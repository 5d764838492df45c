/*
 * Displays a user's profile and handles edits through a presenter taken by name from
 * PoolHolder.presenterPool. After start, the presenter fills the header through applyFilter and
 * the detail rows through setFilterValues. saveFilter opens the edit page for one row and waits
 * for a result. onActivityResult then passes the returned key and text to the presenter's
 * updateInfo.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.app.presenter.PersonalInfoPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.FilterContract;
import app.factory.PoolHolder;
import app.ui.binding2.PersonalInfoActivityBinding;

import java.util.Map;

/**
 * Personal info ("/activity/personalinfo"): head, name, department, title, mobile and the editable
 * rows the presenter adds (office, short and home numbers, email). A row opens
 * "/activity/personalinfoedit"; its result updates that row.
 */
@Route(path = "/activity/personalinfo")
public class PersonalInfoActivity extends FrmBaseActivity implements FilterContract {

    /**
     * Request code shared by saveFilter and onActivityResult; results arriving with any other code
     * are ignored.
     */
    public static final int REQUEST_EDIT = 1;

    public PersonalInfoActivityBinding binding;

    public IPersonalInfo.IPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonalInfoActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.user_info_title));
        presenter = (IPersonalInfo.IPresenter) PoolHolder.presenterPool.create("PersonalInfoPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void applyFilter(String headUrl, String displayName, String ouName) {
        binding.tvName.setText(displayName);
        binding.tvDept.setText(ouName);
        // The avatar placeholder shows the name's last character, so "Admin" gives "n". A null or
        // empty name leaves the placeholder blank.
        binding.tvHead.setText(displayName == null || displayName.isEmpty() ? "" : displayName.substring(displayName.length() - 1));
        // With no URL nothing is loaded, and the image view keeps whatever it already had.
        if (headUrl != null && !headUrl.isEmpty()) {
            com.bumptech.glide.Glide.with(this).load(headUrl).into(binding.ivHead);
        }
    }

    @Override
    public void setFilterValues(Map<String, String> map) {
        // A null map returns early, so no rows are added and the existing values stay.
        if (map == null) {
            return;
        }
        binding.tvTitle.setText(map.get("title"));
        // The mobile number is shown only after passing through the presenter's getEntryptInfo,
        // not taken straight from the map.
        binding.tvPhone.setText(presenter.getEntryptInfo(map.get("mobile")));
        binding.tvSex.setText(map.get("sex"));
        // The presenter builds the extra rows inside llParent, the same container onActivityResult
        // later hands to updateInfo.
        presenter.addUserInfo(binding.llParent, map);
    }

    @Override
    public void saveFilter(Map<String, String> row, String value) {
        // The row's tag and title travel with the current value, and the returned "key" is how the
        // result finds the matching row again.
        PageRouter.getsInstance().build("/activity/personalinfoedit")
                .withString("key", row.get(PersonalInfoPresenter.KEY_TAG))
                .withString("text", value)
                .withString("title", row.get(PersonalInfoPresenter.KEY_TITLE))
                .navigation(this, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, missing data or an empty key leaves the rows unchanged; the returned
        // text itself may still be null.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("key"))) {
            presenter.updateInfo(binding.llParent, data.getStringExtra("key"), data.getStringExtra("text"));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base activity's own teardown runs.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
