package com.belrebex.qoffice.biz.workbench.systemcalendar;

import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;

/**
 * The screen of a phone-calendar event.
 */
public interface SystemCalendarDetailView {

    void onGetDetailSuccess(SystemCalendarVo vo);
}
