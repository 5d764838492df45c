/*
 * Sends analytics dots. Each send method fills a DotInfoDTO with platform, version, app id, device
 * id, current time and an event id with its placeholders substituted. It then hands the DTO to
 * sendDot, which wraps the client call in a Completable that is subscribed after the shared
 * scheduling transformer. sendAnalyticsDot does nothing for a logged-out user, while
 * sendAnalyticsDotWithLogin returns early only when login is required and the user is logged out;
 * otherwise it sends without org id or uid. init stores the project and app ids in
 * AnalyticsConstants statics.
 */
package com.belrebex.core.utils;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.base.core.utils.AnalyticsConstants;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.protocol.baasanalysis.BaasAnalysisClient;
import com.belrebex.protocol.baasanalysis.DotInfoDTO;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.service.AnalyticsService;

import io.reactivex.Completable;

import java.util.Calendar;

@RouterService(interfaces = AnalyticsService.class, key = "app", singleton = true)
public class AnalyticsManager implements AnalyticsService {

    private static AnalyticsManager sInstance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static AnalyticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsManager();
        }
        return sInstance;
    }

    @Override
    public void sendAnalyticsDot(String eventId) {
        // An empty from makes the "appId" placeholder vanish from the event id.
        sendAnalyticsDot(eventId, "");
    }

    @Override
    public void sendAnalyticsDot(String eventId, boolean isNeedLogin) {
        sendAnalyticsDotWithLogin(eventId, isNeedLogin);
    }

    public void sendAnalyticsDot(String eventId, String from) {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        DotInfoDTO dto = new DotInfoDTO();
        dto.setPlatform(2);
        dto.setAppVersion("1.2.1");
        dto.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        dto.setDeviceId(CommonUtils.getImei(YbApplication.getInstance()));
        dto.setTriggerTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
        // Every literal "appId" in eventId becomes from, and every "projectId" becomes the
        // configured project id; with from "home" and project id "p1", "appId_projectId_open"
        // becomes "home_p1_open".
        dto.setEventId(eventId.replace("appId", from)
                .replace("projectId", AnalyticsConstants.getProjectId()));
        dto.setAppId(AnalyticsConstants.getAppId());
        dto.setUidStr(AccountManager.getInstance().getUserId());
        // A user id that is not a decimal long leaves uid unset, while uidStr above still carries
        // the raw text.
        try {
            dto.setUid(Long.parseLong(AccountManager.getInstance().getUserId()));
        } catch (Exception e) {
        }

        sendDot(dto).compose(TransformUtils.completablesSchedule())
                .subscribe();
    }

    public void sendAnalyticsDotWithLogin(String eventId, boolean isNeedLogin) {
        if (isNeedLogin && !AccountManager.getInstance().isLogin()) {
            return;
        }

        DotInfoDTO dto = new DotInfoDTO();
        dto.setPlatform(2);
        dto.setAppVersion("1.2.1");
        dto.setAppId(AnalyticsConstants.getAppId());
        dto.setDeviceId(CommonUtils.getImei(YbApplication.getInstance()));
        dto.setTriggerTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
        dto.setEventId(eventId.replace("projectId", AnalyticsConstants.getProjectId()));
        // When login is not required, org id and uid are not set at all.
        if (isNeedLogin) {
            dto.setOrgId(AccountManager.getInstance().getCurrentOrgId());
            try {
                dto.setUid(Long.parseLong(AccountManager.getInstance().getUserId()));
            } catch (Exception e) {
            }
        }

        sendDot(dto).compose(TransformUtils.completablesSchedule())
                .subscribe();
    }

    private Completable sendDot(DotInfoDTO dto) {
        return Completable.create(emitter -> {
            // The return code only reaches the log; the Completable completes whatever its value.
            int ret = BaasAnalysisClient.get().dotByClient(dto);
            LogUtil.e("AnalyticsManager",  ret + " " + "event:" + dto.getEventId() );
            emitter.onComplete();
        });

    }

    public void init(String strAnalyticsProjectId, String strAPPID) {
        AnalyticsConstants.AnalyticsProjectId = strAnalyticsProjectId;
        AnalyticsConstants.appId = strAPPID;
    }


}
