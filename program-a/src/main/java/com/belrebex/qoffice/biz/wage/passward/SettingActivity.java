package com.belrebex.qoffice.biz.wage.passward;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.belrebex.base.core.AppBaseActivity;

/**
 * Wage-slip settings: reset or recover the wage password, other settings.
 */
public class SettingActivity extends AppBaseActivity {
    RelativeLayout reSetPassword;
    RelativeLayout forgetPassword;
    LinearLayout otherSetting;
}

