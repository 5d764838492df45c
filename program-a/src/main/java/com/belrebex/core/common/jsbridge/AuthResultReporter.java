/*
 * Authentication listener that serializes each AuthResult to JSON and passes it to the page's
 * JavaScript callback identified by callbackId, through the controller's web view.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.setting.authentication.AuthResult;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationListener;

class AuthResultReporter implements AuthenticationListener {

    final SchemaController schemaController;
    final String callbackId;

    AuthResultReporter(SchemaController schemaController, String callbackId) {
        this.schemaController = schemaController;
        this.callbackId = callbackId;
    }

    @Override
    public void authResult(AuthResult authResult) {
        // Every result is forwarded as-is, whatever its code.
        ResponeUtil.callJsNew(schemaController.mWebview, callbackId, CommonUtils.toJson(authResult));
    }
}
