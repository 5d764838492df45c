package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.LoadDataView;

/**
 * The screen that writes a work-circle post.
 */
public interface PublishWCView extends LoadDataView {

    void onPublishSuccess();

    default void publishSuccess() {
        onPublishSuccess();
    }

    default void dismissLoading() {
        hideLoading();
    }
}
