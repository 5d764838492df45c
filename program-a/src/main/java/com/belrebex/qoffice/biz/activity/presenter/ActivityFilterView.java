/*
 * What ActivityFilterPresenter calls with the loaded activity types.
 */
package com.belrebex.qoffice.biz.activity.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;

import java.util.List;

public interface ActivityFilterView extends LoadDataView {
    void onGetTypeList(List<ActivityTypeVO> list);
}
