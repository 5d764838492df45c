/*
 * Shows a list of permission rows, all checked at first, and lets the user go on only once every
 * row is checked; the refuse button closes the page. onCreate fills the row data, then builds the
 * views and hands that data to the adapter. The adapter's check callbacks keep a list of unchecked
 * row positions, and that list turns the agree button on or off. Agreeing asks for the phone
 * permissions from AppConfig when any is missing. Once the permission check passes, either at once
 * or in onRequestPermissionsResult, openNextPage picks the next screen by comparing a stored
 * version with the app's version name and closes this page.
 */
package com.quaralia.app.v820.openbox.privacy_auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.factory.PoolHolder;
import app.util.AppConfig;
import app.common.ConfigStore;
import app.common2.AppUtils;
import app.common.util.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// 已废弃的引导访问界面
@Deprecated
@Route(path = "/activity/accessPermissionsActivity")
public class AccessPermissionsActivity extends FrmBaseActivity implements View.OnClickListener {

    public Button agreeButton;
    public TextView refuseButton;
    public RecyclerView permissionList;
    public PermissionAdapter adapter;
    public Context context;

    /**
     * Holds the positions of rows the adapter reports as unchecked; the agree button is clickable
     * only while it is empty.
     */
    public LinkedList<Integer> selectedPositions;

    /**
     * Row data read by the adapter under the keys icon, name and hint; it must be filled before
     * initView passes it to the adapter.
     */
    public List<Map<String, Object>> permissionItems;

    public void initData() {
        // 准备权限信息数据（可换成自定义实体类）
        permissionItems = new ArrayList<>();
        // 第一项
        Map<String, Object> map1 = new HashMap<>();
        map1.put("icon", R.mipmap.permissions_icon);  // 权限项头像
        map1.put("name", "内存权限");  // 权限项名称
        map1.put("hint", "\u8fd9\u91cc\u662f\u63cf\u8ff0\u4fe1\u606f\uff0c\u8fd9\u91cc\u662f\u63cf\u8ff0\u4fe1\u606f,\u8fd9\u91cc\u662f\u63cf\u8ff0\u4fe1\u606f,\u8fd9\u91cc\u662f\u63cf\u8ff0\u4fe1\u606f,\u8fd9\u91cc\u662f\u63cf\u8ff0\u4fe1\u606f\u8fd9\u91cc\u662f\u63cf\u8ff0\u4fe1\u606f,\u8fd9\u91cc\u662f\u63cf\u8ff0\u4fe1\u606f");  // 权限项描述

        permissionItems.add(map1);

        // 第二项
        Map<String, Object> map2 = new HashMap<>();
        map2.put("icon", R.mipmap.permissions_icon);  // 权限项头像
        map2.put("name", "状态权限");  // 权限项名称
        map2.put("hint", "这里是描述信息，这里是描述信息");  // 权限项描述

        permissionItems.add(map2);

        // 第三项
        Map<String, Object> map3 = new HashMap<>();
        map3.put("icon", R.mipmap.permissions_icon);  // 权限项头像
        map3.put("name", "内存权限");  // 权限项名称
        map3.put("hint", "这里是描述信息，这里是描述信息");  // 权限项描述

        permissionItems.add(map3);

    }

    public void initView() {
        pageControl.getNavBar().hide();

        selectedPositions = new LinkedList<>();

        permissionList = (RecyclerView) findViewById(R.id.rv_permission_content);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        refuseButton = (TextView) findViewById(R.id.bt_nogree);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

        // 按名称获取适配器实例
        adapter = (PermissionAdapter) PoolHolder.adapterPool.create("PermissionAdapter", this);

        // An empty list of unchecked positions matches the adapter here, since setItems starts
        // every row as checked.
        adapter.setItems(permissionItems);
        // 设置监听器处理反馈事件
        adapter.setOnItemCheckListener((position, isChecked) -> {
            if (isChecked) {
                // indexOf boxes the position and compares by value, and the match is then removed
                // by index; calling remove(position) directly would pick the int overload and drop
                // whatever entry sits at that index instead.
                int index = selectedPositions.indexOf(position);
                if (index != -1) {
                    selectedPositions.remove(index);
                }
            } else {
                // An unchecked row is recorded. For example, unchecking rows 0 and 2 leaves [0,
                // 2], and checking row 0 again leaves [2], so the button stays grey.
                selectedPositions.add(Integer.valueOf(position));
            }

            if (selectedPositions.isEmpty()) {
                agreeButton.setClickable(true);
                agreeButton.setBackgroundResource(R.drawable.wpl_tb_agree_blue);
            } else {
                agreeButton.setClickable(false);
                agreeButton.setBackgroundResource(R.drawable.wpl_bt_agree_grey);
            }
        });
        // 配置RecyclerView
        permissionList.setLayoutManager(new LinearLayoutManager(this));
        permissionList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view == agreeButton) {
            //先调用权限弹窗授权再跳转
            onAgreeClick();
        } else if (view == refuseButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_access_permissions_activity);
        // Kept for the PermissionUtils calls in onAgreeClick and onRequestPermissionsResult.
        context = this;
        // initData must run before initView, because initView hands permissionItems to the
        // adapter; setLayout must come first so the findViewById calls in initView find their
        // views.
        initData();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 一些权限授权处理
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the request sent by onAgreeClick are handled. The next page opens only
        // when PermissionUtils.hasPermissions accepts the returned permissions; otherwise the page
        // stays open.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            try {
                if (PermissionUtils.hasPermissions(context, permissions)) {
                    openNextPage();
                }

            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the permission check is printed and also leaves
                // the page open.
                e.printStackTrace();
            }
        }
    }

    public void onAgreeClick() {
        // When the permissions are already held, no dialog is shown and the flow goes straight on.
        // Otherwise the answer arrives in onRequestPermissionsResult with
        // PermissionUtils.REQUEST_CODE.
        if (!PermissionUtils.hasPermissions(context, AppConfig.phonePermissions)) {
            PermissionUtils.requestPermissions(context, AppConfig.phonePermissions, PermissionUtils.REQUEST_CODE);
        } else {
            openNextPage();
        }
    }


    public void openNextPage() {
        String currentVersion = ConfigStore.instance.getString("current_version");
        String appVersion = AppUtils.getVersionName(this);
        // Only a non-empty stored version that exactly equals the installed version name goes to
        // the init screen. A missing, empty or different stored version sends the user to the
        // guide screen with isInitData set to true.
        if (!TextUtils.isEmpty(currentVersion) && TextUtils.equals(currentVersion, appVersion)) {
            PageRouter.getsInstance().build("/activity/initActivity").navigation();
        } else {
            PageRouter.getsInstance().build("/activity/guideActivity").withBoolean("isInitData", true).navigation();
        }
        finish();
        // Called after finish, so this page slides out to the left while the next one slides in
        // from the right.
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
    }

}
