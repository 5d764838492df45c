/*
 * Shows the devices returned by the login manager's guard-device request in a ListView with a
 * fixed header and footer. onCreate sets up the list and adapter first. Then, if the network is
 * up, it shows a progress dialog and asks for the devices, and the callback hides the dialog on
 * both success and error. Only devices with a non-empty IMEI are appended to deviceList, after
 * which the adapter is told to refresh.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.setting.adapter.CommonlyDevicesAdapter;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class GuardDevicesActivity extends SwipeBackActivity {
    /**
     * Filled only by the request callback. It starts empty, so the list shows just the header and
     * footer until data arrives.
     */
    private ArrayList<GuardDevice> deviceList = new ArrayList<>();
    private CommonlyDevicesAdapter adapter;
    private ListView lvGuardDevices;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, GuardDevicesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guard_devices);
        // Header and footer go in before setAdapter, because on older Android versions ListView
        // rejects addHeaderView once an adapter is set.
        initViews();
        adapter=new CommonlyDevicesAdapter(this,deviceList);
        lvGuardDevices.setAdapter(adapter);
        // With no network the request is never sent, so the progress dialog shows only with it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            ServiceManager.getInstance().getLoginManager().getGuardDevice(new DefaultCallback<ArrayList<GuardDevice>>(this) {
                @Override
                public void onException(int code, String error) {
                    GuardDevicesActivity.this.hideProgressDialog();
                    // After hiding the dialog, error reporting is left to DefaultCallback.
                    super.onException(code, error);
                }

                @Override
                public void onDataSuccess(ArrayList<GuardDevice> guardDevices) {
                    GuardDevicesActivity.this.hideProgressDialog();
                    // A null or empty result adds nothing and skips the refresh. TextUtils.isEmpty
                    // drops devices whose IMEI is null or "".
                    if (guardDevices != null && guardDevices.size() > 0) {
                        for (GuardDevice guardDevice : guardDevices) {
                            if (!TextUtils.isEmpty(guardDevice.getImei())) {
                                deviceList.add(guardDevice);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        initBack();
    }

    private void initViews() {
        lvGuardDevices = (ListView) findViewById(R.id.device_list_view);
        //为设备列表添加自定义的头部和底部
        View headerView = LayoutInflater.from(this).inflate(com.belrebex.base.R.layout.guard_device_list_header, null);
        View footerView = LayoutInflater.from(this).inflate(com.belrebex.base.R.layout.guard_device_list_footer, null);

        lvGuardDevices.addHeaderView(headerView);
        lvGuardDevices.addFooterView(footerView);
    }

}
