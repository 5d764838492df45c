/*
 * A deprecated screen that only sets the permission-setting layout when created, with no data or
 * logic beyond the base activity.
 */
package com.quaralia.ejs.h5applets.view;

import android.os.Bundle;

import com.quaralia.ejs.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

@Deprecated
public class Epth5AppletsPermissionSettingActivity extends FrmBaseActivity {

    /**
     * 创建
     *
     * @param savedInstanceState 实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.midevik_permission_setting_activity);
    }
}
