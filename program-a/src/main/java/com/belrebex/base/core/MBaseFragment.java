package com.belrebex.base.core;

import com.belrebex.base.core.exception.ApiException;
import com.belrebex.component.util.ToastUtil;

/**
 * Fragment of the older screens: short messages and the end of a request.
 */
public class MBaseFragment<P extends Presenter> extends BaseFragment<P> {

    public void toast(String content) {
        if (getContext() != null) {
            ToastUtil.show(getContext(), content);
        }
    }

    public void toast(int content) {
        if (getContext() != null) {
            toast(getString(content));
        }
    }

    /**
     * A request failed: hides the loading dialog and shows the message.
     */
    public void onException(ApiException exception) {
        hideLoading();
        if (exception != null) {
            toast(exception.getMessage());
        }
    }

    /**
     * A request ended, with or without success.
     */
    public void onFinish() {
    }
}
