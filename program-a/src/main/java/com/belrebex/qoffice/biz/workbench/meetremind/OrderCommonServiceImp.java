package com.belrebex.qoffice.biz.workbench.meetremind;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.router.service.OrderCommonService;

/**
 * The meeting invitee statuses that common code (MeetStatusAdapter) reads: 3 is a refusal, as
 * MeetMembersStatusActivity sorts the members.
 */
@RouterService(interfaces = OrderCommonService.class, key = "app", singleton = true)
public class OrderCommonServiceImp implements OrderCommonService {

    @Override
    public int getPersonRefuseStatus() {
        return 3;
    }
}
