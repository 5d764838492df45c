/*
 * Shows the upgrade red dot only when a saved detail has a version string unequal to "1.2.1"; this
 * is plain inequality, not an ordering.
 */
package com.belrebex.qoffice.upgrade;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;

public class UpgradeUtil {
    /*有更新的情况下，更多中的red dot显示*/
    public static boolean showUpgradeRedDot() {
        UpgradeVerDetail detail = SharePrefsManager.getInstance().getBean("newversionupgradeinfo", UpgradeVerDetail.class);
        return detail != null && !"1.2.1".equals(detail.getAppVersion());
    }
}
