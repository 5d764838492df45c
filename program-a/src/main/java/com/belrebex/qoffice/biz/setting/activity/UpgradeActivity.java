/*
 * Shows the app upgrade details stored in shared preferences and, when the download control is
 * tapped, starts an APK download through FileDownloadUtils. It picks a diff package over the full
 * package when it can. loadPreference reads the stored UpgradeVerDetail into upgradeInfo and shows
 * its version and change log. downloadAndInstall works from that same field, so it does nothing
 * until loadPreference has stored a non-null bean.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.upgrade.FileDownloadUtils;
import com.belrebex.uban.R;

import java.io.File;

public class UpgradeActivity extends BasicSettingActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UpgradeActivity.class));
    }

    @BindView(R.id.tvNewVersion)
    TextView tvVersion;

    @BindView(R.id.tvUpgradeContent)
    TextView tvContent;

    private UpgradeVerDetail upgradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_setting);
        ButterKnife.bind(this);
        initBack();
    }

    @Override
    protected void loadPreference() {
        // getBean may give null when nothing is stored under this key; the check below then leaves
        // both text views as they are.
        upgradeInfo = SharePrefsManager.getInstance().getBean("newversionupgradeinfo", UpgradeVerDetail.class);
        if (upgradeInfo != null) {
            tvVersion.setText(upgradeInfo.getAppVersion());
            // The stored change log holds line breaks as the two characters backslash and n, so
            // "fix a\nfix b" written that way becomes two real lines on screen.
            String content = upgradeInfo.getChangeLog().replace("\\n","\n");
            tvContent.setText(content);
        }
    }

    @Override
    protected void savePreference() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.setting_upgrade_download)
    void downloadAndInstall() {
        if (upgradeInfo != null) {
            ToastUtil.show(this, getString(com.belrebex.base.R.string.start_download));
            String downloadFileName = "com.galsania.yiyang_" + upgradeInfo.getAppVersion() + ".apk";
            String downloadFileURL = upgradeInfo.getDownloadUrl();
            // 1 means a full package and 0 means a diff package; the value is mapped to the mode
            // argument of downloadApk at the end.
            int fullUpdate = 1; //默认全量更新
            String s=  getPackageResourcePath();
            //如果可以进行差分且原有安装包路径存在
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(upgradeInfo.getDiffUrl()) && new File(s).exists()) {
                // This branch runs only when the installed package path is non-empty and exists on
                // disk and a diff URL is present. The diff file name carries no .apk suffix.
                downloadFileName = "com.galsania.yiyang_1.2.1_" + upgradeInfo.getAppVersion();
                downloadFileURL = upgradeInfo.getDiffUrl();
                fullUpdate = 0;
            }

            String title = getResources().getString(sansec.saas.R.string.app_name) + upgradeInfo.getAppVersion();
            // The last argument is 2 for a diff download and 1 for a full download, so fullUpdate
            // 0 gives 2 and 1 gives 1.
            FileDownloadUtils.downloadApk(this, downloadFileURL, downloadFileName, title, fullUpdate == 0 ? 2 : 1);
        }
    }
}
