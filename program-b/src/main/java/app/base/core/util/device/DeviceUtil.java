package app.base.core.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

import app.common.util.ScreenUtils;

/**
 * Network and device facts for the network-state log: connection kind, carrier and app version.
 */
public class DeviceUtil {

    /**
     * 0 no network, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 another network (5G, or not mobile): the codes of
     * {@link ScreenUtils#getNetworkClass} as the network-state log counts them.
     */
    public static int getAPNType(Context context) {
        int networkClass = ScreenUtils.getNetworkClass(context);
        return networkClass == -1 ? 0 : networkClass == 0 ? 5 : networkClass;
    }

    /**
     * The SIM's carrier: 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 none or another.
     */
    public static int getOperateType(Context context) {
        return ScreenUtils.getOperatorType(context);
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
