/*
 * Authentication listener that converts each AuthResult to JSON and sends it to the web page's
 * JavaScript callback named by callbackId, using the controller's mWebview.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.setting.authentication.AuthResult;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationListener;

class AuthResultSender implements AuthenticationListener {

    final SchemaController schemaController;
    final String callbackId;

    AuthResultSender(SchemaController schemaController, String callbackId) {
        this.schemaController = schemaController;
        this.callbackId = callbackId;
    }

    @Override
    public void authResult(AuthResult authResult) {
        // No result is filtered out; success and failure codes reach JavaScript alike.
        ResponeUtil.callJsNew(schemaController.mWebview, callbackId, CommonUtils.toJson(authResult));
    }
}
