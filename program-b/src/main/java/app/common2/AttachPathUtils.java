/*
 * Deprecated builders of per-user attachment paths on the shared external storage root. The root
 * is the storage directory plus the package name. A folder named from the current login id is
 * added, then "Attach" and an optional sub-folder, and each path ends with a separator.
 */
package app.common2;

import android.os.Environment;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.AppContext;
import app.service2.ServiceLocator;

import java.io.File;

/**
 * 附件路径工具
 * @deprecated
 */
@Deprecated
public class AttachPathUtils {
    /**
     * 附件默认存储位置
     */
    public static String getAttachDir() {
        return getAttachDirByName("");
    }

    public static String getAttachDirByName(String sub) {
        return getUserAttachDir() + "Attach" + File.separator +
                (TextUtils.isEmpty(sub) ? "" : (sub + File.separator));
    }

    public static String getExternalRootDir() {
        return Environment.getExternalStorageDirectory().getPath() +
                File.separator + AppUtils.getPackageName(AppContext.getApplication()) + File.separator;
    }

    /**
     * 账户绑定的附件存储区
     */
    public static String getUserAttachDir() {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        // An empty login id maps to the "Vistor" folder. Any other id is passed through
        // PinyinUtils.toPinyin, so the folder name is derived from the id.
        String login_id = provider.getUserInfo().optString("loginid");
        if (TextUtils.isEmpty(login_id)) {
            login_id = "Vistor";
        } else {
            login_id = PinyinUtils.toPinyin(login_id);
        }

        return getExternalRootDir() + login_id + File.separator;
    }
}
