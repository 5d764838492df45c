package com.belrebex.qoffice.biz.setting;

import com.belrebex.base.core.AppBaseActivity;

/**
 * A settings screen: it shows the stored values each time it comes to the front and stores what
 * the user changed when it leaves.
 */
public abstract class BasicSettingActivity extends AppBaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        loadPreference();
    }

    @Override
    protected void onPause() {
        super.onPause();
        savePreference();
    }

    protected abstract void loadPreference();

    protected abstract void savePreference();
}
