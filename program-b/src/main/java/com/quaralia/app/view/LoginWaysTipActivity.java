/*
 * Shows a list of other ways to proceed when login cannot continue, chosen by the ways integer in
 * the intent (default 1). initData reads that value and the administrator's name and phone from
 * ConfigStore. initView picks a title and up to three entries and adds one
 * OtherLoginWayTipItemView row per entry to the container. Both the navigation bar's left button
 * and btnOut close the screen with result 101, and results under request code 1001 are relayed to
 * the caller.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.widget.view.OtherLoginWayTipItemView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.LoginWaysTipActivityBinding;
import app.common.ConfigStore;
import app.phone.CallHelper;

import java.util.ArrayList;

@Route(path = "/activity/loginwaystip")
public class LoginWaysTipActivity extends FrmBaseActivity {

    public int waysType = 1;
    public String adminName = "", adminPhone = "";
    public LoginWaysTipActivityBinding binding;

    public void initData() {
        if (pageControl.getActivity().getIntent() != null) {
            waysType = pageControl.getActivity().getIntent().getIntExtra("ways", 1);
            pageControl.getActivity().getIntent().getStringExtra("loginid");
            // Read here because initView uses them to decide whether to add the administrator
            // contact row.
            adminName = ConfigStore.Companion.getString("admin");
            adminPhone = ConfigStore.Companion.getString("adminphone");
        }
    }

    public void initView() {
        pageControl.getNavBar().hideLine();
        pageControl.getNavBar().getViewHolder().leftButton.setVisibility(View.VISIBLE);
        pageControl.getNavBar().getViewHolder().leftButton.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getNavBar().getViewHolder().leftButton.setOnClickListener(view -> {
            setResult(101);
            finish();
        });

        // Icons are chosen by list position, so the third icon goes to whatever entry is third; no
        // case adds more than three entries, which keeps the index within this array.
        int[] iconArray = new int[]{R.mipmap.login_ways_tip_icon_one, R.mipmap.login_ways_tips_icon_two, R.mipmap.login_ways_tips_icon_three};
        ArrayList<String> list = new ArrayList<>();
        if (waysType == 3) {
            binding.tvTipTitle.setText(getString(R.string.phone_unbind));
            list.add(getString(R.string.check_phone));
            list.add(getString(R.string.change_other_login_way));
        } else if (waysType == 4) {
            binding.tvTipTitle.setText(getString(R.string.choose_deal_ways));
            list.add(getString(R.string.change_pwd_by_admin));
            // "phone" is a marker, not display text: the loop below replaces it with the
            // administrator's contact row. The marker is added when either the name or the phone
            // is set.
            if (!TextUtils.isEmpty(adminName) || !TextUtils.isEmpty(adminPhone)) {
                list.add("phone");
            }
        } else if (waysType == 5) {
            // Same entries as case 4; only the title differs.
            binding.tvTipTitle.setText(getString(R.string.choose_deal_ways_findpwd));
            list.add(getString(R.string.change_pwd_by_admin));
            if (!TextUtils.isEmpty(adminName) || !TextUtils.isEmpty(adminPhone)) {
                list.add("phone");
            }
        } else if (waysType == 2) {
            binding.tvTipTitle.setText(R.string.login_no_face_tip);
            list.add(getString(R.string.change_other_login_way));
            list.add(getString(R.string.retry_after_edit_personal_info));
        } else {
            // Any other value, including the default 1, leaves the title as laid out and lists all
            // three general options.
            list.add(getString(R.string.change_other_login_way));
            list.add(getString(R.string.retry_after_edit_personal_info));
            list.add(getString(R.string.change_pwd_by_admin));
        }
        for (int i = 0; i < list.size(); i++) {
            OtherLoginWayTipItemView otherLoginWayTipItemView = new OtherLoginWayTipItemView(this);
            if (TextUtils.equals(list.get(i), "phone")) {
                // Shows the name followed by the number in the colored font; with only the name
                // set, the row shows the name and a bare "+86 ".
                otherLoginWayTipItemView.setTipText(Html.fromHtml(adminName + " <font color='#2463E0'>+86 " + adminPhone + "</font>"));
                otherLoginWayTipItemView.hideIconText();
                // The call icon and its click handler are added only when a phone number exists.
                if (!TextUtils.isEmpty(adminPhone)) {
                    otherLoginWayTipItemView.setRightIconRes(R.mipmap.search_btn_phone);
                    otherLoginWayTipItemView.setRightIconClick(view -> CallHelper.callNumber(pageControl.getContext(), adminPhone));
                }
            } else {
                otherLoginWayTipItemView.setTipText(list.get(i));
                otherLoginWayTipItemView.setIconRes(iconArray[i]);
            }
            binding.llOtherWaysContainer.addView(otherLoginWayTipItemView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays results from screens opened under 1001: 100 with its data and 101 without, each
        // closing this page; other results leave it open.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                setResult(resultCode, data);
                finish();
            } else if (resultCode == 101) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginWaysTipActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left);
        initData();
        initView();
        initBackListener();
    }

    public void initBackListener() {
        binding.btnOut.setOnClickListener(view -> {
            setResult(101);
            finish();
        });
    }

}
