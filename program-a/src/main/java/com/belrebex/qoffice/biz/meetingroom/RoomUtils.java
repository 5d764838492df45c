package com.belrebex.qoffice.biz.meetingroom;

import com.belrebex.base.core.utils.SharePrefsManager;

public class RoomUtils {

    //会议室管理员身份，按组织保存
    public static int getRoomAdminStatus(long orgId) {
        return SharePrefsManager.getInstance().getInt("room_admin_status" + orgId, 0);
    }
}
