/*
 * Sends each authentication result to the page as JSON under the stored callback id, using the
 * controller's web view as it stands at the moment the result is delivered.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.setting.authentication.AuthResult;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationListener;

class AuthResultReporter implements AuthenticationListener {
    final String callbackId;
    final MiniController controller;

    AuthResultReporter(MiniController controller, String callbackId) {
        this.controller = controller;
        this.callbackId = callbackId;
    }

    public void authResult(AuthResult authResult) {
        // The whole AuthResult object is serialized, so the page receives every field that
        // CommonUtils.toJson writes for it.
        ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, CommonUtils.toJson(authResult));
    }
}
