/*
 * Authentication listener that does not reply to the page. When the result code equals 100, it
 * opens AuthenticationResultActivity with the result's name and ID number.
 */
package com.belrebex.core.common.jsbridge;

import com.belrebex.qoffice.biz.setting.authentication.AuthResult;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationListener;
import com.belrebex.qoffice.biz.setting.authentication.AuthenticationResultActivity;

class AuthenticationResultListener implements AuthenticationListener {
    final SchemaController schemaController;

    AuthenticationResultListener(SchemaController schemaController) {
        this.schemaController = schemaController;
    }

    @Override
    public void authResult(AuthResult authResult) {
        // Any other code is ignored, with no screen and no JavaScript reply.
        if (authResult.code == 100) {
            AuthenticationResultActivity.startActivity(schemaController.mContext, authResult.name, authResult.idNum);
        }
    }
}
