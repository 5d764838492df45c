package com.quaralia.ejs.h5applets.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.common.ConfigStore;
import app.common2.ToastUtils2;
import app.service2.ServiceLocator;
import floatwindow.control.AppletLauncher;

@Deprecated
public class ShortcutTargetActivity extends FrmBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 当前的targetIntent
        Intent intent = getIntent();
        if (intent != null) {
            String appid = intent.getStringExtra("appid");
            // With the main screen alive the applet opens directly; otherwise the appid is stored
            // under "midevik_intention" and the launcher activity is started so the app can open it.
            if (ServiceLocator.getService(ICommonInfoProvider.class).isMainActivityAlive()) {
                AppletLauncher.launchApplet(pageControl.getContext(), "h5://" + appid);
            } else {
                // 主界面未存活，记录appid后重新跳转到首页进行打开
                ConfigStore.instance.putString("midevik_intention", appid);
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                try {
                    ApplicationInfo ai = getPackageManager()
                            .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    // Component names come from the application metadata keys "launcer_act" and
                    // "packName". A missing key or metadata bundle throws here, and the catch
                    // turns that into a long toast.
                    Object activityName = ai.metaData.get("launcer_act");
                    Object packageName = ai.metaData.get("packName");
                    mainIntent.setComponent(new ComponentName(packageName.toString(), activityName.toString()));
                    startActivity(mainIntent);
                } catch (Exception e) {
                    ToastUtils2.showLongToast("打开小程序失败，请检查PACKAGE_NAME及launcer_act配置是否正确!");
                }
            }

        }
        // Reached whether or not an intent was present, so the shortcut leaves no screen of its
        // own behind.
        finish();
    }
}
