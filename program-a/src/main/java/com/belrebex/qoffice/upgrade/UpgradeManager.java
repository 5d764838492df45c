/*
 * Asks the upgrade service about a newer version of this app and emits the answer through an
 * Observable. checkUpdate fills an UpgradeVerDetail through BaasAppUpgradeClient, caches and
 * prefetches any gallery images, and on success saves the detail under "newversionupgradeinfo",
 * where FileDownloadUtils and UpgradeUtil read it back.
 */
package com.belrebex.qoffice.upgrade;

import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.FrescoUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.protocol.baasappupgrade.BaasAppUpgradeClient;
import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;
import com.belrebex.qoffice.YbApplication;

import io.reactivex.Observable;

/**
 * 用于检查自身服务端app
 */
public class UpgradeManager extends BaseManager {
    public static final String APP_ID = "baas";//默认baas


    public Observable<UpgradeVerDetail> checkUpdate() {
        return Observable.create(emitter -> {
            // When the connection check returns false, the whole body is skipped.
            if (isThereInternetConnection(emitter)) {
                // While any download is in flight the check is skipped, and the observable emits
                // nothing at all: no value, error or completion.
                if (CollectionsUtil.isEmpty(FileDownloadUtils.DOWNLOADING_IDS)) {
                    UpgradeVerDetail detail = new UpgradeVerDetail();
                    // detail is filled in by the call, and a returned code of 0 is treated as
                    // success below; "1.2.1" is the same version string UpgradeUtil compares
                    // against.
                    int code = BaasAppUpgradeClient.get().checkVersion(APP_ID,
                            0, "1.2.1", detail);
                    // Images are stored under a key ending in the version, such as
                    // upgrade_version_images1.3.0, and prefetched before the success check, so
                    // this happens even when an error follows.
                    if (!TextUtils.isEmpty(detail.getAppVersion()) && CollectionsUtil.isNotEmpty(detail.getGuiImages())) {
                        //保存图集
                        SharePrefsManager.getCommonInstance().setBean("upgrade_version_images" + detail.getAppVersion(), detail.getGuiImages());
                        //预热
                        for (String url : detail.getGuiImages()) {
                            FrescoUtils.downLoadImg(Uri.parse(url), YbApplication.getInstance());
                        }
                    }
                    // A zero code with no download URL still ends in an error, carrying code 0.
                    if (code == 0 && !TextUtils.isEmpty(detail.getDownloadUrl())) {
                        // Saved before emitting, so the download step that follows can read it
                        // back.
                        SharePrefsManager.getInstance().setBean("newversionupgradeinfo", detail);
                        emitter.onNext(detail);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new AceException(code));
                    }
                }
            }
        });

    }
}
