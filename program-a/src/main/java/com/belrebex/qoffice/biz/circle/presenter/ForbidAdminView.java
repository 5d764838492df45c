package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;

import java.util.List;

/**
 * The circle managers' list of members who may not post or comment for a while.
 */
public interface ForbidAdminView extends LoadDataView {

    void showForbidList(List<WQGagUserInfo> datas);

    void addOrgUserGag(WQGagUserInfo info);

    void delOrgUserGag(WQGagUserInfo info);
}
