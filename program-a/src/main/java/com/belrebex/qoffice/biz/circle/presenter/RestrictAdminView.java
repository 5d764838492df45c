package com.belrebex.qoffice.biz.circle.presenter;

import android.util.Pair;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;

import java.util.List;

/**
 * The circle managers' list of members and departments who do not see the circle.
 */
public interface RestrictAdminView extends LoadDataView {

    void showList(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> pair);

    void updateSuccess();
}
