package com.belrebex.qoffice.biz.workbench.meetremind.presenter;

import com.belrebex.base.core.LoadDataView;

/**
 * The screen that reminds members of a meeting at once.
 */
public interface ForceRemindView extends LoadDataView {

    /** The members were reminded. */
    void onImmediateWarnSuccess();
}
